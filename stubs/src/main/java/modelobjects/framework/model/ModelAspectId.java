// Stand-in for the model-objects GUI library (modelobjects.framework.model): names one aspect (property) of a model.
package modelobjects.framework.model;

import java.util.HashMap;
import java.util.Map;

public final class ModelAspectId
{
    private static final Map ids = new HashMap();

    private final String name;

    private ModelAspectId(String name)
    {
        this.name = name;
    }

    /** One id per name, so ids compare by identity as well as by equals. */
    public static synchronized ModelAspectId forName(String name)
    {
        ModelAspectId id = (ModelAspectId)ids.get(name);
        if (id == null)
        {
            id = new ModelAspectId(name);
            ids.put(name, id);
        }
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }
}
