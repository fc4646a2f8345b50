// Stand-in for the model-objects GUI library (modelobjects.framework.model): one model object seen through its
// descriptor; the edit framework reads and writes aspects and validates through it.
package modelobjects.framework.model;

import java.beans.PropertyVetoException;

public class ModelObjectAdapter
{
    protected Object modelObject;
    protected ModelDescriptor modelDescriptor;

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

    public Object getAspectValue(ModelAspectId aspectId) throws NoSuchAspectException
    {
        return modelDescriptor.getModelAspectAdapter(aspectId).getAspectValue(modelObject, this);
    }

    public void setAspectValue(ModelAspectId aspectId, Object newValue)
        throws NoSuchAspectException, PropertyVetoException
    {
        modelDescriptor.getModelAspectAdapter(aspectId).setAspectValue(modelObject, newValue, this);
    }

    public boolean isReadonlyAspect(ModelAspectId aspectId) throws NoSuchAspectException
    {
        return modelDescriptor.getModelAspectAdapter(aspectId).isReadonlyAspect();
    }

    /** Called when edits to an existing model are applied; throw to refuse them. */
    public void validateModel() throws ModelValidationException
    {
    }

    /** Called when a new model is applied; throw to refuse it. */
    public void validateNewModel() throws ModelValidationException
    {
    }

    /** Called before a model is deleted; throw to refuse the deletion. */
    public void validateModelDeletion() throws ModelValidationException
    {
    }
}
