/*
 * Stand-in for the monitoring agent SDK's MsgFieldTransportEvaluator (com.actional.lg.interceptor.sdk):
 * offers the transport headers of a message (names lower-cased) as message fields of an interaction.
 */
package com.actional.lg.interceptor.sdk;

import java.util.HashMap;
import java.util.Map;

public class MsgFieldTransportEvaluator
{
    private final Map m_headers;

    public MsgFieldTransportEvaluator(Map headers)
    {
        m_headers = new HashMap(headers);
    }

    Map getHeaders()
    {
        return m_headers;
    }
}
