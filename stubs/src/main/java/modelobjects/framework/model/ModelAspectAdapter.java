// Stand-in for the model-objects GUI library (modelobjects.framework.model): reads and writes one aspect of a model object.
package modelobjects.framework.model;

import java.beans.PropertyVetoException;

public abstract class ModelAspectAdapter
{
    private final ModelAspectId aspectId;

    public ModelAspectAdapter(ModelAspectId aspectId, Class aspectType)
    {
        this.aspectId = aspectId;
    }

    public ModelAspectId getModelAspectId()
    {
        return aspectId;
    }

    public boolean isReadonlyAspect()
    {
        return false;
    }

    protected abstract Object getAspectValue(Object modelObject, ModelObjectAdapter modelObjectAdapter);

    protected abstract void setAspectValue(Object modelObject, Object newValue, ModelObjectAdapter modelObjectAdapter)
        throws PropertyVetoException;
}
