// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): the named attributes of a plug-in
// or factory (TYPE, DISPLAY_TYPE, CONFIG_VERSION, ...).
package com.bradetec.ma.plugin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PluginAttributes
{
    private final Map values = new LinkedHashMap();

    /** Puts each {name, value} pair. */
    public void put(Object[][] pairs)
    {
        for (int i = 0; i < pairs.length; i++)
        {
            values.put(pairs[i][0], pairs[i][1]);
        }
    }

    public void putAll(Map map)
    {
        if (map != null)
        {
            values.putAll(map);
        }
    }

    public Object get(Object name)
    {
        return values.get(name);
    }

    public void set(Object name, Object value)
    {
        values.put(name, value);
    }

    public Set keySet()
    {
        return values.keySet();
    }

    private String string(String name)
    {
        Object v = values.get(name);
        return v == null ? null : v.toString();
    }

    public String getType()
    {
        return string("TYPE");
    }

    public String getDisplayType()
    {
        return string("DISPLAY_TYPE");
    }

    public String getConfigVersion()
    {
        return string("CONFIG_VERSION");
    }

    public String getProductVersion()
    {
        if (values.get("PRODUCT_VERSION") != null)
        {
            return string("PRODUCT_VERSION");
        }
        Object v = values.get("PRODUCT_VERSIONS");
        if (v instanceof String[])
        {
            String[] versions = (String[])v;
            return versions.length == 0 ? null : versions[0];
        }
        return null;
    }

    public String getPluginRevision()
    {
        return string("PLUGIN_REVISION");
    }

    /** The component state kept in the STATE attribute. */
    public ComponentState getState()
    {
        Object v = values.get("STATE");
        return new ComponentState(v instanceof Number ? ((Number)v).intValue() : ComponentState.UNKNOWN);
    }

    public boolean isTrue(String name)
    {
        Object v = values.get(name);
        return Boolean.TRUE.equals(v) || "true".equals(v);
    }
}
