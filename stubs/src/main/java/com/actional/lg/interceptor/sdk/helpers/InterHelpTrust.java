/*
 * Stand-in for the monitoring agent SDK's InterHelpTrust (com.actional.lg.interceptor.sdk.helpers): the
 * trust-zone check of a received call. Here a call is trusted unless the correlation header it came
 * with could not be read.
 */
package com.actional.lg.interceptor.sdk.helpers;

import com.actional.lg.interceptor.sdk.ServerInteraction;

public class InterHelpTrust
{
    private InterHelpTrust()
    {
    }

    public static boolean checkTrust(ServerInteraction si)
    {
        return si.isTrusted();
    }
}
