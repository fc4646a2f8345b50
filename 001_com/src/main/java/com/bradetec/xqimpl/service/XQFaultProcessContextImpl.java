/*
 * Exposes the details of where a fault arose as read-only getters over the inherited parameter
 * set. Each getter reads one SonicXQ.FaultSource parameter with type argument 1 through getParams.
 * Nothing here writes these values, so they appear only if whoever built the parameters set them.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQFaultProcessContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;

/**
 *  Fault Process Context
 */

public class XQFaultProcessContextImpl extends XQProcessContextImpl implements XQFaultProcessContext
{
    /**
     * Takes the service context as well because the inherited continuation lookup needs it.
     */
    public XQFaultProcessContextImpl(XQParameters p, XQServiceContext serviceContext)
    {
        super(p, serviceContext);
    }

    public String getFaultSourceTopProcessName()
    {
        // Returns whatever getParameter yields for a missing key; no default is supplied.
        return getParams().getParameter("SonicXQ.FaultSource.TopLevelProcessName", 1);
    }

    public String getFaultSourceProcessName()
    {
        return getParams().getParameter("SonicXQ.FaultSource.ProcessName", 1);
    }

    public String getFaultSourceStepName()
    {
        return getParams().getParameter("SonicXQ.FaultSource.ProcessStep", 1);
    }

    public String getFaultSourceHostName()
    {
        return getParams().getParameter("SonicXQ.FaultSource.HostName", 1);
    }

    public String getFaultSourceServiceName()
    {
        return getParams().getParameter("SonicXQ.FaultSource.ServiceName", 1);
    }

    public String getFaultSourceContainerName()
    {
        return getParams().getParameter("SonicXQ.FaultSource.ContainerName", 1);
    }

    public String getFaultName()
    {
        return getParams().getParameter("SonicXQ.FaultSource.FaultName", 1);
    }

    public String getFaultCode()
    {
        return getParams().getParameter("SonicXQ.FaultSource.FaultCode", 1);
    }

    public String getFaultMessage()
    {
        return getParams().getParameter("SonicXQ.FaultSource.FaultMessage", 1);
    }
}
