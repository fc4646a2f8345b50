/*
 * Stand-in for the monitoring agent SDK's StabilizerSwitch (com.actional.lg.interceptor.sdk): the
 * mitigation switches that the agent's policies turn on. Here a switch is on when the system property
 * "actional.stabilizer.<name>" is "true".
 */
package com.actional.lg.interceptor.sdk;

public class StabilizerSwitch
{
    private StabilizerSwitch()
    {
    }

    public static boolean getBooleanValue(String switchName)
    {
        return Boolean.getBoolean("actional.stabilizer." + switchName);
    }
}
