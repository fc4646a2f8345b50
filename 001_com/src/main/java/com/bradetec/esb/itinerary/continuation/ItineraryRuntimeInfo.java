/*
 * Adapts a ProcessInstanceProps object to the XQRuntimeProcess interface: each getter reads from
 * the wrapped props and each setter writes into it, so changes made here show up in the same props
 * that package code gets through getProcessInstanceProps. Instances start with empty props, wrap
 * props passed in, or copy the runtime values of an XQProcessContext plus its top and current
 * process names. The static populateProcessInstanceProps does that copying for any
 * XQRuntimeProcess, and the continuation handler also uses it to build props.
 */
package com.bradetec.esb.itinerary.continuation;

import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQRuntimeProcess;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * XQRuntimeProcess implementation backed by a ProcessInstanceProps object,
 * so that values can be set as well as read.
 */
public class ItineraryRuntimeInfo implements XQRuntimeProcess
{
    /**
     * Set only by the constructors; every read and write in this class goes through this one
     * object.
     */
    private ProcessInstanceProps m_procInstProps = null;
    
    /** Default constructor, starts with empty process instance properties */
    public ItineraryRuntimeInfo() throws IOException
    {
        // Starts from an empty Properties with a null second argument; the IOException that
        // ProcessInstanceProps can throw is passed on to the caller.
        m_procInstProps = new ProcessInstanceProps(new Properties(), null);
    }
    
    /**
     * Keeps the reference it is given, so changes made through this object and through the
     * caller's reference affect the same props.
     */
    public ItineraryRuntimeInfo(ProcessInstanceProps procInstProps)
    {
        m_procInstProps = procInstProps;
    }
    
    /** 
     * Grab the information from the process context 
     */
    
    public ItineraryRuntimeInfo(XQProcessContext procCtx)
    {
        // This constructor declares no checked exceptions, so an IOException from building the
        // empty props is rethrown as IllegalStateException.
        try
        {
            m_procInstProps = new ProcessInstanceProps(new Properties(), null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        // Runtime values are copied first and the process names set afterwards, because
        // populateProcessInstanceProps sets the step name but not the root or current process
        // name.
        populateProcessInstanceProps(m_procInstProps, procCtx);
        m_procInstProps.setRootProcessName(procCtx.getTopProcessName());
        m_procInstProps.setProcessName(procCtx.getName());
    }
    
    /**
     * Package-private so continuation code in this package can reach the backing props, not a
     * copy.
     */
    ProcessInstanceProps getProcessInstanceProps()
    {
        return m_procInstProps;
    }
    
    public XQAddress getEventAddress()
    {
        return m_procInstProps.getTrackingEndpoint();
    }

	public Iterator<XQAddress> getExitEndpoints()
	{
	    return m_procInstProps.getExitAddresses().iterator();
	}
	
	public XQAddress getFaultAddress()
	{
	    return m_procInstProps.getFaultAddress();
	}
	
	public Properties getInflightProperties()
	{
	    return m_procInstProps.getInflightProps();
	}
    
    
    public XQQualityofService getQualityofService()
    {
        return m_procInstProps.getQualityOfService();
    }
    
    public XQAddress getRMEAddress()
    {
        return m_procInstProps.getRMEAddress();
    }
    
    public String getStepName()
    {
        return m_procInstProps.getStepName();
    }

	public long getTTL()
	{
	    return m_procInstProps.getTTL();
	}
	
	public String getTrackingID()
	{
	    return m_procInstProps.getTrackingId();
	}
	
	public int getTrackingLevel()
	{
	    return m_procInstProps.getTrackingLevel();
	}
	
	/* Setters */	
	
	public void addExitEndpoint(XQAddress address)
	{
	    // The exit-endpoint methods change the set returned by getExitAddresses in place and never
	    // call a setter, so they depend on that set being the one the props hold.
	    Set<XQAddress> exits = m_procInstProps.getExitAddresses();
	    exits.add(address);
	}
	
    public void removeAllExitEndpoints()
    {
        Set<XQAddress> exits = m_procInstProps.getExitAddresses();
        exits.clear();
    }
    
    public void removeExitEndpoint(XQAddress address)
    {
        Set<XQAddress> exits = m_procInstProps.getExitAddresses();
        exits.remove(address);
    }
	
    public void setEventAddress(XQAddress eventAddress)
    {
        m_procInstProps.setTrackingEndpoint(eventAddress);
    }
	
	public void setFaultAddress(XQAddress faultAddress)
	{
	    m_procInstProps.setFaultAddress(faultAddress);
	}
	
	public void setInflightProperties(Properties props)
	{
	    m_procInstProps.setInflightProperties(props);
	}
	
	public void setRMEAddress(XQAddress rmeAddress)
	{
	    m_procInstProps.setRMEAddress(rmeAddress);
	}
	
	public void setTTL(long newTTL)
	{
	    m_procInstProps.setTTL(newTTL);
	}

	public void setTrackingID(String newID)
	{
	    m_procInstProps.setTrackingId(newID);
	}

	public void setTrackingLevel(int newLevel)
	{
	    m_procInstProps.setTrackingLevel(newLevel);
	}

    /**
     * Copies all runtime property info to the process instance props.
     */
    static void populateProcessInstanceProps(ProcessInstanceProps procInstProps, XQRuntimeProcess itinRuntime)
    {
        Iterator<XQAddress> iter = itinRuntime.getExitEndpoints();
        Set<XQAddress> exitAddresses = new HashSet<XQAddress>();
        // A null iterator is handled like an empty one, so the props always receive a non-null
        // exit set, empty if the source has no endpoints.
        while ((iter != null) && iter.hasNext())
        {
            exitAddresses.add(iter.next());
        }
    
        procInstProps.setExitAddresses(exitAddresses);
    
        // These values are copied whether or not they are null or negative, which differs from the
        // continuation resume code that skips such values.
        procInstProps.setFaultAddress(itinRuntime.getFaultAddress());
        procInstProps.setRMEAddress(itinRuntime.getRMEAddress());
        procInstProps.setInflightProperties(itinRuntime.getInflightProperties());
    
        procInstProps.setTrackingEndpoint(itinRuntime.getEventAddress());
        procInstProps.setTrackingId(itinRuntime.getTrackingID());
        procInstProps.setTrackingLevel(itinRuntime.getTrackingLevel());
        procInstProps.setTTL(itinRuntime.getTTL());
        procInstProps.setStepName(itinRuntime.getStepName());
    
        // This step runs only when an inflight map exists: the map is set again and then the full
        // set of process props is passed to insertInflightProps.
        Map inflightProps = procInstProps.getInflightProps();
        
        if (inflightProps != null)
        {
            procInstProps.setInflightProperties((Properties)inflightProps);
            procInstProps.insertInflightProps(procInstProps.getAllProcessProps());
        }
    }
}
