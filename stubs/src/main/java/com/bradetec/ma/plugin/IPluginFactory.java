// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): makes the plug-ins of one type;
// a root factory also lists the factories of the child types.
package com.bradetec.ma.plugin;

import java.util.Map;

public interface IPluginFactory
{
    PluginAttributes getAttributes();

    IPluginFactory[] getChildFactories();

    IPlugin createPlugin(IPluginContext pluginContext, String name, String productVersion, Map attributes)
        throws Exception;

    IPlugin newInstance(IPluginContext pluginContext, String name, Map attributes) throws Exception;
}
