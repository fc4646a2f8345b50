// Stand-in for the model-objects GUI library (modelobjects.framework.model): one model object seen through its
// descriptor; the edit framework reads and writes aspects and validates through it.
package modelobjects.framework.model;

public class ModelObjectAdapter
{
    private Object modelObject;
    private final ModelDescriptor modelDescriptor;

    public ModelObjectAdapter(Object modelObject, ModelDescriptor modelDescriptor)
    {
        this.modelObject = modelObject;
        this.modelDescriptor = modelDescriptor;
    }

    public Object getModelObject()
    {
        return modelObject;
    }

    public ModelDescriptor getModelDescriptor()
    {
        return modelDescriptor;
    }

    public Object getAspectValue(ModelAspectId aspectId) throws Exception
    {
        return modelDescriptor.getModelAspectAdapter(aspectId).getAspectValue(modelObject, this);
    }

    public void setAspectValue(ModelAspectId aspectId, Object newValue) throws Exception
    {
        modelDescriptor.getModelAspectAdapter(aspectId).setAspectValue(modelObject, newValue, this);
    }

    /** Called when edits to an existing model are applied; throw to refuse them. */
    public void validateModel() throws ModelValidationException
    {
    }

    /** Called when a new model is applied; by default validated as an existing one. */
    public void validateNewModel() throws ModelValidationException
    {
        validateModel();
    }

    /** Called before a model is deleted; throw to refuse the deletion. */
    public void validateModelDeletion() throws ModelValidationException
    {
    }
}
