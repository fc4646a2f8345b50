// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): the running domain the runtime
// plug-ins talk to through JMX.
package com.bradetec.ma.plugin;

import javax.management.MBeanServerConnection;

public interface IRuntimeContext
{
    MBeanServerConnection getMBeanServer();

    IPluginFactory getPluginFactory(String type, String configVersion, String productVersion);
}
