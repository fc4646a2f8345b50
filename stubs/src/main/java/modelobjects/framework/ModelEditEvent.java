// Stand-in for the model-objects GUI library (modelobjects.framework): a model was created, edited or deleted.
package modelobjects.framework;

import java.util.EventObject;

public class ModelEditEvent extends EventObject
{
    private final Object modelObject;

    public ModelEditEvent(Object source, Object modelObject)
    {
        super(source);
        this.modelObject = modelObject;
    }

    public Object getModelObject()
    {
        return modelObject;
    }
}
