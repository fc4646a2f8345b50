// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): a plug-in for a running
// component, whose operations it invokes.
package com.bradetec.ma.plugin;

public interface IRuntimePlugin extends IPlugin
{
    Object invokeAction(String methodName, Object[] params, String[] signature);
}
