// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): base of the runtime plug-in
// factories; child factories are made once, on first request.
package com.bradetec.ma.plugin;

import java.util.Map;

public abstract class AbstractRuntimePluginFactory implements IRuntimePluginFactory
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

    public IPlugin newInstance(IPluginContext pluginContext, String name, Map attributes) throws Exception
    {
        return null;
    }
}
