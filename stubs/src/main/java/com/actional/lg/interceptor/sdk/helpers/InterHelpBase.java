/*
 * Stand-in for the monitoring agent SDK's InterHelpBase (com.actional.lg.interceptor.sdk.helpers): writes
 * the correlation header that travels with a call and reads it on the receiving side, so that the
 * receiving server interaction joins the caller's flow.
 * Header form: "flow=<id>;op=<id>;chain=<id>" and, when asked for, ";peer=<address called>".
 */
package com.actional.lg.interceptor.sdk.helpers;

import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.ServerInteraction;

import java.util.HashMap;
import java.util.Map;

public class InterHelpBase
{
    private InterHelpBase()
    {
    }

    public static String writeHeader(Interaction caller, boolean withPeerAddr)
    {
        String header = "flow=" + caller.getFlowID() + ";op=" + caller.getOpID() + ";chain=" + caller.getChainID();
        if (withPeerAddr && caller.getPeerAddr() != null)
            header += ";peer=" + caller.getPeerAddr();
        return header;
    }

    /**
     * Joins the server interaction to the flow named by the header, as a child of the caller.
     * @throws IllegalArgumentException if the header names no flow or no calling operation
     */
    public static void readHeader(String header, ServerInteraction si)
    {
        Map fields = new HashMap();
        String[] pairs = header.split(";");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                fields.put(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1).trim());
        }
        if (fields.get("flow") == null || fields.get("op") == null)
            throw new IllegalArgumentException("Not a correlation header: " + header);

        String flow = (String) fields.get("flow");
        String chain = fields.containsKey("chain") ? (String) fields.get("chain") : flow;
        si.joinFlow(flow, (String) fields.get("op"), chain);
        si.setCalleeAddress((String) fields.get("peer"));
    }
}
