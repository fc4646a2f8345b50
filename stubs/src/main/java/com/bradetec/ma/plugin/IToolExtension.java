// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): an extension the console starts
// and stops with a tool.
package com.bradetec.ma.plugin;

public interface IToolExtension
{
    void init(IPluginContext pluginContext) throws Exception;

    void destroy() throws Exception;
}
