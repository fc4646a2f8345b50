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
 * Exposes ProcessInstanceProps through the XQRuntimeProcess interface; all getters and setters
 * read and write the wrapped props directly.
 */
public class ItineraryRuntimeInfo implements XQRuntimeProcess
{
	private ProcessInstanceProps m_procInstProps;
	
	public ItineraryRuntimeInfo() throws IOException
	{
		// Create a temp Properties object so we can use ProcessInstanceProps
		m_procInstProps = new ProcessInstanceProps( new Properties(), null );
	}

	public ItineraryRuntimeInfo( ProcessInstanceProps procInstProps ) {	
		// Wraps the given props without copying, so changes through this object affect the process
		// instance's properties.
		m_procInstProps = procInstProps;
	}
	
	public ItineraryRuntimeInfo( XQProcessContext procCtx ) {	
	
		try {
			m_procInstProps = new ProcessInstanceProps( new Properties(), null );
		} catch ( IOException e ) {
			// The IOException from building empty props is rethrown unchecked so this constructor
			// needs no throws clause.
			throw new IllegalStateException( e );
		}
		// Props are filled from the context before the names are set, because populate does not
		// copy the root or process names.
		populateProcessInstanceProps( m_procInstProps, procCtx );
		m_procInstProps.setRootProcessName( procCtx.getTopProcessName() );
		m_procInstProps.setProcessName(procCtx.getName());
	}
			
	/**
	 * Gets the process instance property object
	 */
	ProcessInstanceProps getProcessInstanceProps()
	{
		return m_procInstProps;
	}
	
    /**
     *	This method returns the event address of this process which receives tracking messages.
     *  @return  the event address for this process.
     */
	@Override
	public XQAddress getEventAddress()
	{
		return m_procInstProps.getTrackingEndpoint();
	}

    /**
     *	This method returns an iterator on the exit endpoints of this process
     *  endpoints can be for pub/sub endpoints or p2p endpoints    
     *  @return  the iterator for the exit endpoints for this process.  
     */
	@Override
	public Iterator<XQAddress> getExitEndpoints()
	{
		// Iterator over the live exit set; throws NullPointerException if the props hold no exit
		// set.
		return m_procInstProps.getExitAddresses().iterator();
	}

    /**
     *	This method returns the fault address
     *  @return  the address for the fault endpoint.  
     */
	@Override
	public XQAddress getFaultAddress()
	{
		return m_procInstProps.getFaultAddress();
	}

    /**
     *	This method returns the user's Inflight Properties for the process
     *  @return the user's Inflight properties.  
     */
	@Override
	public Properties getInflightProperties()
	{
		return m_procInstProps.getInflightProps();
	}

    /**
     *	This method returns the QoS used for the current process
     *  @return the QoS used for the message.  
     */
	@Override
	public XQQualityofService getQualityofService()
	{
		return m_procInstProps.getQualityOfService();
	}

    /**
     *	This method returns the RME address for the current process<br>
     *  @return the RME address for the current process.  
     */
	@Override
    public XQAddress getRMEAddress()
    {
    	return m_procInstProps.getRMEAddress();
    }

	/**
	 * @see com.bradetec.xq.XQProcessContext#getStepName()
	 */
	@Override
	public String getStepName()
	{
		return m_procInstProps.getStepName();
	}

    /**
     *	This method returns the process-specific Time To Live in milliseconds.
     *  @return ttl in milliseconds.
     */
	@Override
	public long getTTL()
	{
		return m_procInstProps.getTTL();
	}

    /**
     *	This method returns the conversation ID that this process instance is assigned.
     *  @return  the conversation id
     */
	@Override
	public String getTrackingID()
	{
		return m_procInstProps.getTrackingId();
	}

    /**
     *	This method returns the tracking level for the process instance.
     *  @return the tracking level
     */
	@Override
	public int getTrackingLevel()
	{
		return m_procInstProps.getTrackingLevel();
	}
	
    /**
     *	This method adds an exit endpoint to the current process.
     *  @param address new exit-endpoint address
     */
	@Override
	public void addExitEndpoint(XQAddress address)
	{
		// Edits the props' exit set in place, so the change is visible to every holder of those
		// props.
		Set<XQAddress> exits = m_procInstProps.getExitAddresses();
		exits.add( address );
	}

    /**
     *	This method removes ALL exit endpoints for current process
     */
	@Override
	public void removeAllExitEndpoints()
	{
		Set<XQAddress> exits = m_procInstProps.getExitAddresses();
		exits.clear();
	}

    /**
     *	This method removes an exit endpoint for current process
     *  @param address the XQAddress to be removed
     */
	@Override
	public void removeExitEndpoint(XQAddress address)
	{
		Set<XQAddress> exits = m_procInstProps.getExitAddresses();
		exits.remove( address );
	}

    /**
     * This method sets the event address of this process which receives tracking messages.
     *  @param eventAddress new event address.
     */
	@Override
	public void setEventAddress(XQAddress eventAddress)
	{
		m_procInstProps.setTrackingEndpoint( eventAddress );
	}
	
    /**
     *	This method sets the fault address for the current process
     *  @param faultAddress the new fault endpoint address
     */
	@Override
	public void setFaultAddress(XQAddress faultAddress)
	{
		m_procInstProps.setFaultAddress( faultAddress );
	}

    /**
     *	This method sets the User's Inflight properties for the process.      
     *  @param props Inflight properties
     */
	@Override
	public void setInflightProperties(Properties props)
	{
		m_procInstProps.setInflightProperties( props );
	}
	
    /**
     *	This method sets the RME address for the current process<br> 
     *  @param rmeAddress the new RME address for the current process.  
     */
	@Override
    public void setRMEAddress(XQAddress rmeAddress)
    {
    	m_procInstProps.setRMEAddress( rmeAddress );
    }

    /**
     *	This method sets the process-specific Time To Live in milliseconds.    
     *  @param newTTL new ttl in milliseconds
     */
	@Override
	public void setTTL(long newTTL)
	{
		m_procInstProps.setTTL( newTTL );
	}

    /**
     *	This method sets the conversation ID that this process instance is assigned.
     *  @param newID the new conversation id
     */
	@Override
	public void setTrackingID(String newID)
	{
		m_procInstProps.setTrackingId( newID );
	}
	
    /**
     *	This method sets the tracking level for the process instance.
     *  @param newLevel the new tracking level
     */
	@Override
    public void setTrackingLevel(int newLevel)
    {
    	m_procInstProps.setTrackingLevel( newLevel );
    }
    
    /**
     * Populate the process instance information from the Process runtime information
     *     
     * @param procInstProps
     * @param itinRuntime
     */
    static void populateProcessInstanceProps( ProcessInstanceProps procInstProps, XQRuntimeProcess itinRuntime ) {
    	
    	// A null iterator yields an empty exit set, so the target's exits are always replaced and
    	// never left null.
    	Iterator<XQAddress> iter = itinRuntime.getExitEndpoints();
    	Set<XQAddress> exitAddresses = new HashSet<XQAddress>();
    	while ( iter != null && iter.hasNext() ) {
    		exitAddresses.add( iter.next() );
    	}
    	
		procInstProps.setExitAddresses( exitAddresses );
		procInstProps.setFaultAddress( itinRuntime.getFaultAddress() );
		procInstProps.setRMEAddress( itinRuntime.getRMEAddress() );		
		procInstProps.setInflightProperties(itinRuntime.getInflightProperties());
		procInstProps.setTrackingEndpoint(itinRuntime.getEventAddress());
		procInstProps.setTrackingId(itinRuntime.getTrackingID());
		procInstProps.setTrackingLevel(itinRuntime.getTrackingLevel());		

		procInstProps.setTTL(itinRuntime.getTTL() );
		procInstProps.setStepName(itinRuntime.getStepName());
		
		// 
		// Copy any set user's InFlight properties
		//
		Map inflightProps = procInstProps.getInflightProps();
		// Checks the inflight properties just copied into the target; when they are present, the
		// target's remaining process properties are merged into them as well.
		if ( inflightProps != null ) {
			
			//
			// Save away the user's inflight properties
			//		
			procInstProps.setInflightProperties( (Properties)inflightProps );				
			
			//
			// Now add any other inflight props
			//
			procInstProps.insertInflightProps( procInstProps.getAllProcessProps() );
		}
    }
}
