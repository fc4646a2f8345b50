/*
 * Presents a process step's routing and tracking state as typed properties backed by one
 * XQParameters object. Every getter and setter reads or writes a named parameter, so changes are
 * visible to anyone holding the same parameters. Scalar values are stored as text under type
 * argument 1 and parsed on read; addresses, address sets and properties are stored as objects
 * under type argument 3. The service context is kept only to build process continuations.
 * getStepAddress combines the current process and step names into a routing address for another
 * step.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.itinerary.continuation.ItineraryContinuationHelper;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.XQProcessStepRoutingAddressImpl;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 *  Process Context For Service
 */

public class XQProcessContextImpl implements XQProcessContext
{
    /**
     * The only backing store; getParams exposes it to subclasses such as the fault context.
     */
    private XQParameters m_params;
	/**
	 * Null when the one-argument constructor is used, in which case getProcessContinuation passes
	 * null on.
	 */
	private XQServiceContext m_serviceCtx;

    public XQProcessContextImpl(XQParameters p)
    { m_params = p; }

	public XQProcessContextImpl(XQParameters p, XQServiceContext serviceContext)
	{
		this(p);
		m_serviceCtx = serviceContext;
	}
    
    /**
     *  @see com.bradetec.xq.XQProcessContext#getName
     */
    public String getName()
    { return m_params.getParameter("SonicXQ.ProcessName", 1); }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getDescription
     */
    public String getDescription()
    { return m_params.getParameter("SonicXQ.ProcessDesc", 1); }

    /**
     * A missing parameter gives 0, but text that is not an integer throws NumberFormatException
     * instead of defaulting.
     */
    public int getQoS()
    {
        String param;
        int qos = 0;

        if ((param = m_params.getParameter("SonicXQ.process.qos", 1)) != null)
            qos = Integer.parseInt(param);

        return qos;
    }
    
    /**
     *  @see com.bradetec.xq.XQProcessContext#getQualityofService
     */
    public XQQualityofService getQualityofService()
    {
        String param;
        // Returns null rather than a default level when the parameter is missing.
        XQQualityofService qos = null;

        // The same parameter as getQoS, read as the level's numeric code.
        if ((param = m_params.getParameter("SonicXQ.process.qos", 1)) != null)
            qos = XQQualityofService.valueOf(Integer.parseInt(param));

        return qos;
    }
    
    /**
     *  @see com.bradetec.xq.XQProcessContext#getRMEAddress
     */
    public XQAddress getRMEAddress()
    { return (XQAddress)m_params.getParameterObject("SonicXQ.process.RMEAddress", 3); }
    
    public void setRMEAddress(XQAddress rmeAddress)
    { m_params.setParameterObject("SonicXQ.process.RMEAddress", 3, rmeAddress); }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getFaultAddress
     */
    public XQAddress getFaultAddress()
    { return (XQAddress)m_params.getParameterObject("SonicXQ.process.faultAddress", 3); }
    
    public void setFaultAddress(XQAddress faultAddress)
    { m_params.setParameterObject("SonicXQ.process.faultAddress", 3, faultAddress); }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getEventAddress
     */
    public XQAddress getEventAddress()
    { return (XQAddress)m_params.getParameterObject("SonicXQ.process.eventAddress", 3); }
    
    public void setEventAddress(XQAddress eventAddress)
    { m_params.setParameterObject("SonicXQ.process.eventAddress", 3, eventAddress); }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getTrackingLevel
     */
    public int getTrackingLevel()
    {
        String param;
        int trackingLevel = 0;
        // Same parsing rule as getQoS: missing gives 0 and malformed text throws.
        if ((param = m_params.getParameter("SonicXQ.process.trackingLevel", 1)) != null)
            trackingLevel = Integer.parseInt(param);

        return trackingLevel;
    }
    
    /**
     * Stored as decimal text, so getTrackingLevel reads back the same number.
     */
    public void setTrackingLevel(int newLevel)
    { m_params.setParameter("SonicXQ.process.trackingLevel", 1, String.valueOf(newLevel)); }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getTrackingID
     */
    public String getTrackingID()
    { return m_params.getParameter("SonicXQ.process.trackingID", 1);	}
    
    public void setTrackingID(String newID)
    { m_params.setParameterObject("SonicXQ.process.trackingID", 1, newID); }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getTTL
     */
    public long getTTL()
    {
        String param;
        long ttl = 0;

        // The TTL is kept as decimal text: missing gives 0, and setTTL writes it back the same
        // way.
        if ((param = m_params.getParameter("SonicXQ.process.TTL", 1)) != null)
            ttl = Long.parseLong(param);

        return ttl;
    }

    public void setTTL(long newTTL)
    {
        m_params.setParameter("SonicXQ.process.TTL", 1, String.valueOf(newTTL));
    }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getTimestamp
     */

    public long getTimestamp()
    {
        String param;
        long timestamp = 0;

        // This class has no setter for the timestamp; the value comes from whoever filled the
        // parameters, and is 0 when missing.
        if ((param = m_params.getParameter("SonicXQ.process.timestamp", 1)) != null)
            timestamp = Long.parseLong(param);

        return timestamp;
    }
    
    /**
     *  @see com.bradetec.xq.XQProcessContext#getStepName
     */
    public String getStepName()
    { return m_params.getParameter("SonicXQ.ProcessStep", 1); }
    
    /**
     *  @see com.bradetec.xq.XQProcessContext#getStepType
     */
    public int getStepType()
    {
        int stepType = 0;

        String stepTypeStr = m_params.getParameter("SonicXQ.ProcessStepType", 1);

        if (stepTypeStr != null)
        {
            // Unlike the other numeric getters, malformed text is ignored and the step type stays
            // 0.
            try
            {
                stepType = Integer.parseInt(stepTypeStr);
            }
            catch (Exception e)
            {
            	// By design, do nothing.
            }
        }
        return stepType;
    }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getNextAddresses
     */
    public Iterator<XQAddress> getNextAddresses()
    {
        HashSet<XQAddress> nextAddrs =
            (HashSet<XQAddress>)m_params.getParameterObject(
                "SonicXQ.ProcessNext", 3);

        // The caller iterates over a copy, so later changes to the stored set do not disturb the
        // iterator. A missing set returns null, not an empty iterator.
        if (nextAddrs != null)
        {
            HashSet<XQAddress> clonedSet =(HashSet<XQAddress>)nextAddrs.clone();
            return clonedSet.iterator();
        }

        return null;
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getStepAddress
     */
    public XQAddress getStepAddress(String stepName) throws Exception
    {
        // A null or empty name gives null. A colon is rejected because colons separate the
        // qualifying parts of a full step name.
        if (stepName == null || stepName.length() == 0)
            return null;

        if (stepName.indexOf(":") != -1)
        {
            throw new Exception(("Step name cannot contain ':' character."));
        }

        String currentProcessName = m_params.getParameter("SonicXQ.ProcessName",
                1);

        String topProcessName = m_params.getParameter("SonicXQ.TopLevelProcessName",
                1);

        String fullStepName = m_params.getParameter("SonicXQ.ProcessStep",
                1);

        // reconstruct a new fully qualified step name

        if (fullStepName != null)
        {
            // Keeps the current step's qualifier and replaces its last segment: current step
            // Main:Sub:Validate with stepName Route gives Main:Sub:Route. When there is no colon,
            // or the only one is at index 0, the bare stepName is used.
            int lastColonIndex = fullStepName.lastIndexOf(":");

            if (lastColonIndex > 0)
                fullStepName = fullStepName.substring(0, lastColonIndex + 1) + stepName;
            else
                fullStepName = stepName;
        }
        else
            fullStepName = stepName;

        // When no top-level name is set, the current process name is used as the top.
        if (topProcessName == null)
            topProcessName = currentProcessName;

        return new XQProcessStepRoutingAddressImpl(topProcessName, fullStepName, currentProcessName, stepName);
    }

    /**
     *  @see com.bradetec.xq.XQProcessContext#getTopProcessName
     */
    public String getTopProcessName()
    {
        return m_params.getParameter("SonicXQ.TopLevelProcessName", 1);
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getExitEndpoints
     */
    public Iterator<XQAddress> getExitEndpoints()
    {
        // these should never be null, if they are for some reason, consider this an error
        HashSet<XQAddress> exitEndpoints =(HashSet<XQAddress>)m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
        // Iterates a copy, as getNextAddresses does, so removing through the iterator does not
        // change the stored exit set.
        exitEndpoints = (HashSet<XQAddress>)exitEndpoints.clone();
        return exitEndpoints.iterator();
    }

    public void setExitAddresses(Set<XQAddress> addresses)
    {
        m_params.setParameterObject("SonicXQ.process.exitEndpoints", 3, addresses);
	}

    /**
     * Unlike getExitEndpoints, this returns the stored set itself, so changes to it alter the
     * context's exit endpoints.
     */
    public Set<XQAddress> getExitAddresses()
    {
        return (Set<XQAddress>)m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
    }

    /**
     * Adds to the stored set in place, so a set must already be stored under this parameter.
     */
    public void addExitEndpoint(XQAddress address)
	{
        Set<XQAddress> exitEndpoints = (Set<XQAddress>)m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
        exitEndpoints.add(address);
    }

    public void removeExitEndpoint(XQAddress address) 
    {
        // Edits the stored set in place, and the cast requires it to be a HashSet;
        // removeAllExitEndpoints has the same requirement.
        HashSet<XQAddress> exitEndpoints = (HashSet<XQAddress>)m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
        exitEndpoints.remove(address);    
    }

    public void removeAllExitEndpoints()
    {
        HashSet<XQAddress> exitEndpoints = (HashSet<XQAddress>)m_params.getParameterObject("SonicXQ.process.exitEndpoints", 3);
        exitEndpoints.clear();    
    }
    
    /**
     * @see com.bradetec.xq.XQProcessContext#getInflightProperties
     */
    public Properties getInflightProperties()
    {
    	// Returns the stored Properties object itself, or null when none was set.
    	Properties inflightProps = (Properties)m_params.getParameterObject(
                "SonicXQ.process.InflightProps", 3);
        return inflightProps;
    }
    
    /**
     * @see com.bradetec.xq.XQProcessContext#setInflightProperties
     */
    public void setInflightProperties(Properties params) 
    {
        m_params.setParameterObject("SonicXQ.process.InflightProps", 3, params);
	}
    

	public XQProcessContinuation getProcessContinuation(XQProcessContinuation.Level continuationLevel)
	{
		// Delegates to the itinerary helper with this context's service context and the requested
		// level.
		return ItineraryContinuationHelper.getContinuation(m_serviceCtx, continuationLevel);
	}
	
    public XQParameters getParams()
    {
    	return m_params;
    }
    
}
