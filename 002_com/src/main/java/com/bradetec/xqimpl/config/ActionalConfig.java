package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IActionalConfig;

/**
 * Whether a container reports to the monitoring agent (the interceptor) and whether it
 * reports message payloads too.
 */
public class ActionalConfig implements IActionalConfig
{
    /**
     * Both flags start false, so a new configuration reports nothing until they are set.
     */
    private boolean m_interceptorEnabled;
    /**
     * This flag is stored apart from the interceptor flag, and nothing here ties the two together.
     */
    private boolean m_payloadReportingEnabled;

    public boolean isInterceptorEnabled()
    {
        return m_interceptorEnabled;
    }

    public void setInterceptorEnabled(boolean flag)
    {
        m_interceptorEnabled = flag;
    }

    public boolean isPayloadReportingEnabled()
    {
        return m_payloadReportingEnabled;
    }

    public void setPayloadReportingEnabled(boolean flag)
    {
        m_payloadReportingEnabled = flag;
    }
}
