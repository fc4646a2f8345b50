// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): base of the configuration plug-in
// factories; child factories are made once, on first request.
package com.bradetec.ma.plugin;

import java.util.Map;

public abstract class AbstractConfigPluginFactory implements IPluginFactory
{
    private final PluginAttributes attributes = new PluginAttributes();
    private IPluginFactory[] childFactories;

    public PluginAttributes getAttributes()
    {
        return attributes;
    }

    public synchronized IPluginFactory[] getChildFactories()
    {
        if (childFactories == null)
        {
            childFactories = createChildFactories();
            if (childFactories == null)
            {
                childFactories = new IPluginFactory[0];
            }
        }
        return childFactories;
    }

    protected IPluginFactory[] createChildFactories()
    {
        return null;
    }

    /** A root factory makes no plug-in of its own. */
    /** A plug-in with this factory's attributes, those given, and the product version. */
    public IPlugin createPlugin(IPluginContext pluginContext, String name, String productVersion, Map attributes)
        throws Exception
    {
        Map all = new java.util.HashMap();
        for (java.util.Iterator i = getAttributes().keySet().iterator(); i.hasNext();)
        {
            Object key = i.next();
            all.put(key, getAttributes().get(key));
        }
        if (attributes != null)
        {
            all.putAll(attributes);
        }
        all.put("PRODUCT_VERSION", productVersion);
        return newInstance(pluginContext, name, all);
    }

    public IPlugin newInstance(IPluginContext pluginContext, String name, Map attributes) throws Exception
    {
        return null;
    }
}
