/*
 * Process-type address (type code 2, handed to the superclass) that owns an XQProcessConfig plus
 * direct references to that config's tracking details and exit-endpoint set, so setters here
 * change the config getProcess returns. A step name can be attached and is checked as
 * colon-separated non-empty components before storage. Tracking and exit data are created lazily
 * when missing, while their getters return null or 0 instead. A single-use flag decides whether
 * getWritableProcessConfig hands out this config or a clone, and fault, RME and TTL values can be
 * overwritten from a process context.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQItineraryConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public class XQProcessAddressImpl extends XQAddressImpl implements XQProcessAddress  {

	private static final long serialVersionUID = 8755180815791428763L;
	public XQItineraryConfig m_stepItinerary;
	public XQProcessConfig m_process;
	/**
	 * Same object as m_process's tracking details whenever set through this class, so edits here
	 * show up in the config.
	 */
	public XQTrackingDetailsConfig m_trackingDetails;
	public Set<XQAddress> m_exitEndpoints;
	
	private Properties m_inflightProps;
	private boolean m_isSingleUseAddress = false; 
    private boolean m_continueAsDynamicProcess = false; 

    public XQProcessAddressImpl(String name, XQProcessConfig process) {
        super(name, 2, process);
        if(process != null) {
        	// Works on a clone of m_config, so setters that change fields of m_process, such as
        	// TTL or the fault endpoint, do not touch the config object passed in.
        	m_process = (XQProcessConfig) ((XQProcessConfig)m_config).clone();
        	m_trackingDetails = m_process.getTrackingDetails();
        	m_exitEndpoints = m_process.getExitEndpoints();
        }
        else {

        	// without a given config, create one so that getProcess() returns a non null value
        	XQConfigManager mgr = XQConfigManager.getInstance(null);
        	m_config = (XQProcessConfig) (m_process = new XQProcessConfig(mgr));
        	
        	// initialized to prevent NPEs when no config object is present
            m_trackingDetails = new XQTrackingDetailsConfig();
            m_exitEndpoints = new HashSet<XQAddress>();
            m_process.setTrackingDetails(m_trackingDetails);
            m_process.setExitEndpoints(m_exitEndpoints);
        }
    }

    public XQProcessAddressImpl(String name, String step, XQProcessConfig process) throws XQAddressNotFoundException {
        this(name, process);
        setStepNameHelper(step);
    }

    private void setStepNameHelper(String step)throws XQAddressNotFoundException {
     
	      setStepName(step);
	}

	/**
	 * Unlike the public constructors, leaves tracking details and exit endpoints null; the lazy
	 * init helpers and null-tolerant getters cover that.
	 */
	protected XQProcessAddressImpl(String name) {
    	super(name, 2, null);

    	XQConfigManager mgr = XQConfigManager.getInstance(null);
    	m_config = (XQProcessConfig) (m_process = new XQProcessConfig(mgr));
    }
    public void setSingleUseAddress(boolean singleUse)
    {
    	m_isSingleUseAddress = singleUse;
    }

    // returns a writable version of the process config; a single use address
    // returns its own config, otherwise a copy is returned
    public XQProcessConfig getWritableProcessConfig() {
    	// A single-use address hands out its live config, so caller changes alter this address;
    	// others get a clone.
    	if(m_isSingleUseAddress)
    		return m_process;
    	return (XQProcessConfig) m_process.clone();
    }

	/**
	 * Validation failures arrive as IllegalArgumentException and leave as
	 * XQAddressNotFoundException with the same message and cause.
	 */
	public void setStepName(String stepName)throws XQAddressNotFoundException {
		  
		  try {
			  checkAndSetStepValue(stepName);			
		  } 		  
		  catch(IllegalArgumentException e) {
			  throw new XQAddressNotFoundException(e.getMessage(), e);
		  }
	}
	
	private void checkAndSetStepValue(String step) {
		
		 // A null step skips all checks and is stored as null.
		 if (step != null) {
	            // any address other than a process address doesn't allow steps
	            if (getType() != 2) {
	                throw new IllegalArgumentException("XQAddress: illegal address - only process address can include a step");
	            }
	            
	            // Delimiters come back as tokens so empty components show up: expectStep is true
	            // at the start and after each ':', and a ':' or the end reached while it is still
	            // true is an error. "a:b" passes; "a:" fails at the end, ":a" and "a::b" fail at a
	            // colon, and "" fails because no token clears expectStep.
	            StringTokenizer tokenizer = new StringTokenizer(step, ":", true);
	            boolean expectStep = true;
	            while (tokenizer.hasMoreTokens()) {
	            	String token = tokenizer.nextToken();
	            	
	            	if (":".equals(token)) {
	            		checkIllegalAddress(expectStep, step);                                    
	                    expectStep = true;
	                    continue;
	            	} 
	            	
	            	// Each component is vetted by isLegalStepName; one rejected component fails
	            	// the whole step string.
	            	if (!isLegalStepName(token)) {	            		
	                    throw new IllegalArgumentException("XQAddress: illegal address - step component is reserved name: '" +
	                                                        step + "'");
	                }
	                
	                expectStep = false;                  
	            } 
	            
	            checkIllegalAddress(expectStep, step);                                    
	        }
	        setStepNameInternal(step);
	}
	
	private void checkIllegalAddress(boolean expectStep, String step)
	{
		if (expectStep) {           
		    // empty step - and if the step is empty then the string cannot be empty (we
		    // have ":" after all).  Therefore - use the original string in the error
		    // message 
		    throw new IllegalArgumentException("XQAddress: illegal address - step " +
		                                     "component is empty: '" + step + "'");
		}
	}
	/**
	 * Quality of service is not stored here: the setter ignores its argument and the getter
	 * returns null.
	 */
	public void setQualityOfService(XQQualityofService qos) {
		// do nothing
		
	}

	public XQQualityofService getQualityofService() {
		return null;
	}

	public String getTrackingID() {
		return m_trackingDetails == null ?  null : m_trackingDetails.getTrackingId();
	}

	/**
	 * Setters create tracking details on first use and attach them to m_process; the getters
	 * return null or 0 instead of creating them.
	 */
	public void setTrackingID(String trackingID) {
		initTrackingIfNecessary();
		m_trackingDetails.setTrackingId(trackingID);
	}
        
    protected void setTrackingDetails(XQTrackingDetailsConfig config) {
    	m_trackingDetails = config;
    	m_process.setTrackingDetails(m_trackingDetails);
    }
    
    /**
     * Returns null rather than an empty iterator when no exit set exists; the add and remove
     * methods create one first.
     */
    public Iterator<XQAddress> getExitEndpoints() {
    	if(m_exitEndpoints == null)
    		return null;
    	
    	return m_exitEndpoints.iterator();
    }

	public void addExitEndpoint(XQAddress address) {
		initExitsIfNecessary();
		m_exitEndpoints.add(address);		
	}

	public void removeExitEndpoint(XQAddress address) {
		initExitsIfNecessary();
		m_exitEndpoints.remove(address);
		
	}

	public void removeAllExitEndpoints() {
		initExitsIfNecessary();
		m_exitEndpoints.clear();
	}

	/**
	 * TTL, RME and fault endpoints live only in m_process, which every constructor creates, so
	 * these need no lazy init.
	 */
	public long getTTL() {
		return m_process.getTimeToLive();
	}

	public void setTTL(long ttl) {
		m_process.setTimeToLive(ttl);
	}

	public int getTrackingLevel() {
		return m_trackingDetails == null ? 0 : m_trackingDetails.getTrackingLevel();
	}

	public void setTrackingLevel(int trackingLevel) {
		initTrackingIfNecessary();
		m_trackingDetails.setTrackingLevel(trackingLevel);
	}

	public XQAddress getEventAddress() {
		return m_trackingDetails ==  null ? null : m_trackingDetails.getEventEndpoint();
	}

	public void setEventAddress(XQAddress eventEndpoint) {
		initTrackingIfNecessary();
		m_trackingDetails.setEventEndpoint(eventEndpoint);
	}

	public XQAddress getRMEAddress() {
		return m_process.getRejectedMessageEndpoint();
	}

	public void setRMEAddress(XQAddress rejectedMessageEndpoint) {
		m_process.setRejectedMessageEndpoint(rejectedMessageEndpoint);
	}

	public XQAddress getFaultAddress() {
		return m_process.getFaultEndpoint();
	}

	public void setFaultAddress(XQAddress faultEndpoint) {
		m_process.setFaultEndpoint( faultEndpoint);	
	}
	
	@Override
	public void setInflightProperties(Properties params)
	{
		m_inflightProps = params;
	}

	@Override
    public Properties getInflightProperties()
	{
		return m_inflightProps;
	}
	
    public XQProcessConfig getProcess() {
    	return m_process;
    }

    /**
     * A whitespace-only step name counts as no step, as does any address that is not an
     * XQProcessAddress.
     */
    public static boolean isStepAddress(XQAddress address) {
        if (!(address instanceof XQProcessAddress)) {
            return false;
        }

    	String step = ((XQProcessAddress)address).getStepName();
        if (step == null || step.trim().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

	private void initExitsIfNecessary() {
		if(m_exitEndpoints != null)
			return;
		
		m_exitEndpoints = new HashSet<XQAddress>();
		m_process.setExitEndpoints(m_exitEndpoints);
	}
	
	private void initTrackingIfNecessary() {
		if(m_trackingDetails != null)
			return;
		
		m_trackingDetails = new XQTrackingDetailsConfig();
		m_process.setTrackingDetails(m_trackingDetails);
	}
	
	/**
	 * Other address types throw IllegalArgumentException rather than the declared exception. A
	 * type-2 address of another class is replaced by a new single-use process address built from
	 * its name alone.
	 */
	public static XQProcessAddress getProcessAddress(XQAddress address) throws XQAddressNotFoundException {
			// only want to accept addresses of type Process
			if(address.getType() != 2) {
				throw new IllegalArgumentException("Not a process address");
			}
			
			if(address instanceof XQProcessAddress) {
				return (XQProcessAddress)address;
			}
			XQAddressFactoryImpl addressFactory = new XQAddressFactoryImpl(null, -1);
			
			XQProcessAddress processAddress = (XQProcessAddress) addressFactory.createSingleUseProcessAddress(address.getName());
			return processAddress;
	}
	
	/**
	 * A null context changes nothing. A null fault or RME address from the context is copied too,
	 * clearing the value here; only non-null addresses of type 3 are skipped. TTL is always
	 * copied, and the QoS call has no effect because setQualityOfService ignores it.
	 */
	public void overrideFromProcessContext(XQProcessContext pctx)
	{
		if(pctx != null)
		{
			//over ride the faultAddress from the process context unless 
			//it is a connection address.
			XQAddress faultAddress = pctx.getFaultAddress();
			if(faultAddress== null || faultAddress.getType() != 3)
                this.setFaultAddress(faultAddress);
				
			//over ride the RME address from the process context unless 
			//it is a connection address.
			XQAddress rejectAddress = pctx.getRMEAddress();
			if(rejectAddress == null || rejectAddress.getType() != 3)
                this.setRMEAddress(rejectAddress);
			
			this.setQualityOfService(pctx.getQualityofService());
			this.setTTL(pctx.getTTL());
		}
	}

	/**
	 * Sets whether processing continues as a dynamic process.
	 */
	public void continueAsDynamicProcess(boolean enableDynamic) {
		this.m_continueAsDynamicProcess = enableDynamic;
	}

	public boolean isContinueAsDynamicProcess() {
		return this.m_continueAsDynamicProcess;
	}
	

}
