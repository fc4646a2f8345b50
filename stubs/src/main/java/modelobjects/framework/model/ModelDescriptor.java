// Stand-in for the model-objects GUI library (modelobjects.framework.model): describes the aspects of one kind of
// model object. Descriptors register under their edit type key, so forms and views find them by key.
package modelobjects.framework.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModelDescriptor
{
    private static final Map registry = new HashMap();

    private final Class modelClass;
    private final Object editTypeKey;
    private final Map aspects = new LinkedHashMap();

    public ModelDescriptor(Class modelClass, Object editTypeKey)
    {
        this.modelClass = modelClass;
        this.editTypeKey = editTypeKey == null ? modelClass : editTypeKey;
        synchronized (registry)
        {
            registry.put(this.editTypeKey, this);
        }
    }

    public static ModelDescriptor forEditTypeKey(Object editTypeKey)
    {
        synchronized (registry)
        {
            return (ModelDescriptor)registry.get(editTypeKey);
        }
    }

    public static void unregisterByType(Object editTypeKey)
    {
        synchronized (registry)
        {
            registry.remove(editTypeKey);
        }
    }

    public Object getEditTypeKey()
    {
        return editTypeKey;
    }

    public void addModelAspectAdapter(ModelAspectAdapter aspectAdapter)
    {
        aspects.put(aspectAdapter.getModelAspectId(), aspectAdapter);
    }

    public ModelAspectAdapter getModelAspectAdapter(ModelAspectId aspectId)
        throws NoSuchAspectException
    {
        ModelAspectAdapter adapter = (ModelAspectAdapter)aspects.get(aspectId);
        if (adapter == null)
        {
            throw new NoSuchAspectException(modelClass.getName() + " has no aspect " + aspectId);
        }
        return adapter;
    }

    public ModelObjectAdapter makeModelObjectAdapter(Object modelObject)
    {
        return new ModelObjectAdapter(modelObject, this);
    }
}
