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

/**
 * Implementation of process address {@link com.bradetec.xq.XQProcessAddress}.
 */
public class XQProcessAddressImpl extends XQAddressImpl implements XQProcessAddress
{
    private static final long serialVersionUID = 8755180815791428763L;
    
    // the accompanying step itinerary defining the details for the set of steps
    // for this process
    public XQItineraryConfig m_stepItinerary;
    public XQProcessConfig m_process;
    public XQTrackingDetailsConfig m_trackingDetails;
    public Set<XQAddress> m_exitEndpoints;
    
    /**
     * Controls whether getWritableProcessConfig() returns the process
     * configuration held by this address or a clone of it.
     */
    private boolean m_isSingleUseAddress = false;
    
    /**
     * Set through continueAsDynamicProcess(); tells the receiver of a message
     * carrying this address to continue it as a dynamic process.
     */
    private boolean m_continueAsDynamicProcess = false;
    
    private Properties m_inflightProps;
    
    public XQProcessAddressImpl( String name, XQProcessConfig process 
                               )
    {
        super(name, 2, process);
 
        if ( process != null )
        {
            // The clone is taken from m_config as set by the superclass, so changes made through
            // this address never reach the configuration object the caller passed in.
            m_process = (XQProcessConfig)((XQProcessConfig)m_config).clone();
            // Tracking details and exit endpoints may be null here; the getters tolerate that and
            // the setters create them lazily.
            m_trackingDetails = m_process.getTrackingDetails();
            m_exitEndpoints = m_process.getExitEndpoints();
            
        }
        else
        {
            // With no process given, an empty configuration is created and shared as both m_config
            // and m_process so the two never diverge.
            XQConfigManager mgr = XQConfigManager.getInstance(null);
            m_config = m_process = new XQProcessConfig(mgr); 
            
            m_trackingDetails = new XQTrackingDetailsConfig();
            m_exitEndpoints = new HashSet<XQAddress>();
            m_process.setTrackingDetails(m_trackingDetails);
            m_process.setExitEndpoints(m_exitEndpoints);
        }
    }
    
    public XQProcessAddressImpl( String name, String step, XQProcessConfig process ) throws XQAddressNotFoundException
    {
         // The step is applied only after the full constructor has run, so the step-name check
         // sees a fully built process address.
         this(name, process);

         setStepNameHelper(step);
    }

    private void setStepNameHelper( String step ) throws XQAddressNotFoundException
    {
        // a bit of machinery to get around the issue of calling a non-final
        // method that would otherwise be called from the constructor  
        setStepName(step);
    }
        
    /**
     * Sets whether this address is single use.
     * 
     * @param singleUse true to hand out the process configuration held by
     * this address from getWritableProcessConfig(), false to hand out a clone
     */
    public void setSingleUseAddress(boolean singleUse)
    {
        m_isSingleUseAddress = singleUse;
    }
    
    public XQProcessConfig getWritableProcessConfig()
    {
        // A single-use address hands out its own configuration, so edits through the result change
        // this address; otherwise each call returns an independent clone.
        return (m_isSingleUseAddress ? m_process : (XQProcessConfig)m_process.clone());
    }
    
    /**
     * Sets the logical name of the step within the process.
     * <p>
     * If the step name is malformed, an XQAddressNotFoundException will be
     * thrown and the step name is not set.
     * @param stepName the name of the step
     */
    public void setStepName( String stepName ) throws XQAddressNotFoundException
    {
        try
        {
            // Validation runs before anything is stored, so a rejected name leaves the previous
            // step name unchanged.
            checkAndSetStepValue(stepName);

        }
        catch( IllegalArgumentException e )
        {
            throw new XQAddressNotFoundException(e.getMessage(), e);
        }
    }
       
    /**
     * checks if step name is legal. If it is, set the value using internal method
     * <p>Otherwise, throw IllegalArgumentException
     * illegal names:
     * <ol>
     * <li>names with empty components 
     * <li>names with components rejected by isLegalStepName
     * </ol>
     */
    private void checkAndSetStepValue( String step )
    {
        if ( step != null )
        {
            // Type 2 is the type this class passes to its superclass, so the check only fails if a
            // subclass reports another type.
            if ( getType() != 2)
            {
                throw new IllegalArgumentException( "XQAddress: illegal address - only process address can include a step");
            }

            // check that step does not include illegal name
            
            StringTokenizer tok = new StringTokenizer(step, ":", true); 
            // The tokenizer returns the ":" delimiters as tokens; first is true at the start and
            // after every ":", so a ":" seen while first is still true means an empty component,
            // as in ":a" or "a::b".
            boolean first = true;
            while ( tok.hasMoreTokens())
            {
                String sname = tok.nextToken();
                if ( ":".equals(sname))
                {
                    if (first)
                    {
                        throw new IllegalArgumentException( "XQAddress: illegal address - step component is empty: '"+step+"'");
                    }
                    
                    // Each ":" must be followed by a real component before the next ":" or the
                    // end.
                    first = true;
                }
                else
                {
                    if ( !isLegalStepName(sname))
                    {
                        throw new IllegalArgumentException( "XQAddress: illegal address - step component is reserved name: '"+step+"'");
                    }
                    
                    // A null step skips all checks and clears the step name; the empty string
                    // yields no tokens and is rejected below.
                    first = false;
                }
            }
            
            // Still true here means the name was empty or ended with ":", as in "a:b:".
            if ( first ) 
            {
                throw new IllegalArgumentException( "XQAddress: illegal address - step component is empty: '"+step+"'");
            }
        }

        setStepNameInternal(step);
    }
    
    public void setQualityOfService(XQQualityofService qos)
    {
        // ignore qos, as QOS is not part of the process envelope
    }

    public XQQualityofService getQualityofService()
    {
        // QOS not part of the process envelope
        return  null;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xq.XQProcessAddress#getTrackingID()
     */
    public String getTrackingID()
    {
        return (m_trackingDetails == null ? null : m_trackingDetails.getTrackingId());
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.XQProcessAddress#setTrackingID(java.lang.String)
     */
    public void setTrackingID(final String trackingID)
    {
        initTrackingIfNecessary();
        m_trackingDetails.setTrackingId(trackingID);
    }

    protected void setTrackingDetails(XQTrackingDetailsConfig config)
    {
        m_trackingDetails = config;
        // The process configuration is pointed at the same object, so later tracking changes made
        // through this address are seen by the configuration as well.
        m_process.setTrackingDetails(m_trackingDetails);
    }
    
    /**
     * Returns the set of exit endpoints defined for the process.
     * @return the exit endpoints.
     */
    public Iterator<XQAddress> getExitEndpoints()
    {
        return (m_exitEndpoints == null ? null :  m_exitEndpoints.iterator());
    }
    
    /**
     * Adds exit endpoint to previous process exit settings
     * @param address the exit endpoint
     */
    public void addExitEndpoint(XQAddress address)
    {
        // Lazy creation also attaches the new set to the process configuration, keeping the two in
        // step.
        initExitsIfNecessary();
        m_exitEndpoints.add(address);
    }

    /**
     * Removes exit endpoint from previous process exit settings.
     * @param address the exit endpoint
     */
    public void removeExitEndpoint(XQAddress address)
    {
        initExitsIfNecessary();
        m_exitEndpoints.remove(address);
    }

    public void removeAllExitEndpoints()
    {
        initExitsIfNecessary();
        m_exitEndpoints.clear();
    }

    /**
     * Returns the process time to live.
     * @return the TTL.
     */
    public long getTTL()
    {
        return m_process.getTimeToLive();
    }

    public void setTTL(final long ttl)
    {
        m_process.setTimeToLive(ttl);
    }

    /**
     * Returns the process tracking level.
     * @return Returns the tracking level.
     */
    public int getTrackingLevel()
    {
        // With no tracking details, level 0 is reported without creating them.
        return ( m_trackingDetails == null ? 0 : m_trackingDetails.getTrackingLevel());
    }
    
    /**
     * Sets the process tracking level.
     * 
     * @param trackingLevel
     *            The tracking level to set.
     */
    public void setTrackingLevel(final int trackingLevel)
    {
        initTrackingIfNecessary();

        m_trackingDetails.setTrackingLevel(trackingLevel);
    }

    public XQAddress getEventAddress()
    {
        return ( m_trackingDetails == null ? null : m_trackingDetails.getEventEndpoint());
    }
    
    public void setEventAddress(XQAddress eventEndpoint)
    {
        initTrackingIfNecessary();
        m_trackingDetails.setEventEndpoint(eventEndpoint);
    }
    
    public XQAddress getRMEAddress()
    {
        return m_process.getRejectedMessageEndpoint(); 
    }
    public void setRMEAddress(XQAddress rejectedMessageEndpoint)
    {
        m_process.setRejectedMessageEndpoint( rejectedMessageEndpoint );
    }

    public XQAddress getFaultAddress()
    {
        return m_process.getFaultEndpoint(); 
    }
    public void setFaultAddress(XQAddress endpoint)
    {
        m_process.setFaultEndpoint(endpoint);
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.XQProcessAddress#setInflightProperties(java.util.Properties)
     */
    public void setInflightProperties(Properties params) 
    {
        m_inflightProps = params;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.XQProcessAddress#getInflightProperties()
     */
    public Properties getInflightProperties() 
    {
        return m_inflightProps;
    }

    public XQProcessConfig getProcess()
    {
        return m_process;
    }
    
    public static boolean isStepAddress( XQAddress address )
    {
        if ( !(address instanceof XQProcessAddress))
        {
            return false;
        }
        
        String step = ((XQProcessAddress)address).getStepName();
        
        // A step made only of whitespace counts as no step.
        return ( step != null && step.trim().length() != 0);
    }
    
    private void initExitsIfNecessary()
    {
        if ( m_exitEndpoints != null )
            return;
        
        m_exitEndpoints = new HashSet<XQAddress>();
        // The configuration shares this set, so later adds and removes are visible through it too.
        m_process.setExitEndpoints(m_exitEndpoints);
    }

    private void initTrackingIfNecessary()
    {
        if ( m_trackingDetails != null)
            return;
        
        m_trackingDetails = new XQTrackingDetailsConfig();
        // Created on first write only, so reads on an address without tracking never attach empty
        // details to the process.
        m_process.setTrackingDetails(m_trackingDetails);
    }

    protected XQProcessAddressImpl(String name)
    {
        // Unlike the public constructors, this one leaves tracking details and exit endpoints
        // null; they are created on first write.
        super(name, 2, null);

        XQConfigManager mgr = XQConfigManager.getInstance(null);
        m_config = m_process = new XQProcessConfig(mgr);
    }

    /**
     * Tries to obtain the process address for the passed address.
     * If the address is not a process address object, then it must be a simple
     * address, and a single use process address will be returned 
     * <p>
     * Note:
     * if returned process address is single use address, any change to the
     * address will not be reflected to the original address that was passed in
     * 
     * @param addr comes from an interface that's supposed to cast to 
     *         XQProcessAddress (e.g., getReplyTo() from the XQMessage)
     *         but in reality can be XQAddress from pure XQ API programs
     * @return the process address
     * @throws XQAddressNotFoundException
     */
    public static XQProcessAddress getProcessAddress(XQAddress addr) throws XQAddressNotFoundException
    {
        // A null addr throws NullPointerException here; a non-process type is rejected before any
        // cast.
        if (addr.getType() != 2)
        {
            throw new IllegalArgumentException("Not a process address");
        }
        
        if (addr instanceof XQProcessAddress)
        {
            return (XQProcessAddress)addr;
        }
    
        // if we are still here, and the passed address is simple address, 
        // then it has to come from a pure XQ program.
        // Take the "best shot" and return a single use process address
        XQAddressFactoryImpl addressFactory = 
            new XQAddressFactoryImpl(null, -1);
        
        // A plain address is turned into a new single-use process address by name only, so changes
        // to the result do not reach addr.
        return addressFactory.createSingleUseProcessAddress(addr.getName());
    }

    public void overrideFromProcessContext(XQProcessContext pctx)
    {
        if (pctx != null)
        {
            // A null fault or rejected-message address from the context is copied and clears the
            // one on this address; only type 3 addresses are skipped and leave the current value
            // in place.
            XQAddress faultAddr = pctx.getFaultAddress();

            // Do not set a fault address of type 3 on the message
            if (faultAddr == null || faultAddr.getType() != 3)
            {
                setFaultAddress(faultAddr);
            }

            XQAddress rejectAddr = pctx.getRMEAddress();

            // Do not set a rejected message address of type 3 on the message
            if (rejectAddr == null || rejectAddr.getType() != 3)
            {
                setRMEAddress(rejectAddr);
            }

            // This call has no effect because quality of service is ignored by this class.
            setQualityOfService(pctx.getQualityofService());

            // The context TTL always overwrites the process TTL, including zero.
            setTTL(pctx.getTTL());
        }
    }

    public void continueAsDynamicProcess(final boolean contAsDynProcess)
    {
        m_continueAsDynamicProcess = contAsDynProcess;
    }
    
    public boolean isContinueAsDynamicProcess()
    {
        return m_continueAsDynamicProcess;
    }
}
