package com.bradetec.esb.aspects;

/**
 * The settings of one interceptService element: which service (and, within a process, which
 * process and step) an interceptor applies to, the interceptor class and its order.
 */
public class AspectsConfigBean
{
    /**
     * All names stay null until their setters are called; no setter checks, trims or copies its
     * value.
     */
    private String m_serviceName;
    private String m_processName;
    private String m_stepName;
    private String m_interceptorClass;
    /**
     * Zero until setOrder is called, since an int field cannot be null.
     */
    private int m_order;

    public String getServiceName()
    {
        return m_serviceName;
    }

    public void setServiceName(String serviceName)
    {
        m_serviceName = serviceName;
    }

    public String getProcessName()
    {
        return m_processName;
    }

    public void setProcessName(String processName)
    {
        m_processName = processName;
    }

    public String getStepName()
    {
        return m_stepName;
    }

    public void setStepName(String stepName)
    {
        m_stepName = stepName;
    }

    public String getInterceptorClass()
    {
        return m_interceptorClass;
    }

    public void setInterceptorClass(String interceptorClass)
    {
        m_interceptorClass = interceptorClass;
    }

    public int getOrder()
    {
        return m_order;
    }

    public void setOrder(int order)
    {
        m_order = order;
    }
}
