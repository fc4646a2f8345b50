// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): factory of runtime plug-ins.
package com.bradetec.ma.plugin;

public interface IRuntimePluginFactory extends IPluginFactory
{
}
