package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.esb.itinerary.continuation.ItineraryContinuationHelper;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInvocationContext;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQMitigationContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xqimpl.common.MitigationContextFactory;
import com.bradetec.xqimpl.endpoint.IJMSEntryEndpointState;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.jms.Connection;
import javax.jms.Session;

public class XQServiceContextImpl implements XQInterceptorServiceContext 
{
	private XQEnvelopeFactory   m_envelopeFactory;
	private XQEndpointManager   m_epManager;
    private XQDispatch          m_dispatcher;

	private List<XQEnvelope> m_inbox;
    private List<XQEnvelope> m_outbox;
    private List<XQEnvelope> m_faultbox;
	
	private XQParameters        m_params;
    private Iterator<XQEnvelope> m_incoming;
    private int                 m_currentListener;
	
	private XQAccessorFactory   m_accessorFactory;
	private XQMessageFactory    m_messageFactory;
	private XQAddressFactory    m_addressFactory;
    private String              m_entryEndpoint;
    private XQAddress           m_rmeAddress;
    private XQQualityofService  m_qos;
    private XQProcessContext    m_processContext;
    private MitigationContextFactory    m_mitigationContextFactory;
    private XQLifeCycleManager  m_lifeCycle;
    private XQInvocationContext m_invocationContext;
    private ESBInteractorFactory      m_interactorFactory;
	
	/**
	 * 
	 * Is package visible, use createServiceContextImpl
	 * 
	 */
	XQServiceContextImpl( XQEndpointManager epManager,
						  XQEnvelopeFactory envelopeFactory,
						  XQAccessorFactory accessorFactory,
						  XQMessageFactory  messageFactory,
						  XQAddressFactory  addressFactory,
                          XQParameters      params,
                          int               currentListener,
                          XQDispatch        dispatcher,
                          XQLifeCycleManager lifeCycle,
                          ESBInteractorFactory   interactorFactory )
	{
		// Address factory, parameters, dispatcher, life cycle and interactor factory may be null;
		// createServiceContextImpl passes null for the last four.
		if ( epManager == null 		||
			 envelopeFactory == null ||
			 accessorFactory == null ||
			 messageFactory == null )
			 throw new IllegalArgumentException( "EndpointManager, AccessorFactory, " +
											"MessageFactory, and EnvelopeFactory cannot be null" );
		
		m_epManager = epManager;		
		m_envelopeFactory = envelopeFactory;
		m_accessorFactory = accessorFactory;
		m_messageFactory = messageFactory;
		m_addressFactory = addressFactory;
        m_currentListener = currentListener;
        m_dispatcher = dispatcher;
        m_lifeCycle = lifeCycle;
        m_interactorFactory = interactorFactory;
			
		m_inbox = new ArrayList<XQEnvelope>();
        m_params = params;

        // The constructor must make the iterator before hasNextIncoming or getNextIncoming is
        // called; they use m_incoming with no null check.
        resetIncoming();
	}

	
	/**
	 * Utility to create a context without a call.
	 */
	public static XQServiceContextImpl createServiceContextImpl( XQEndpointManager epManager, 
												 					 XQEnvelopeFactory envelopeFactory,
															 		 XQAccessorFactory accessorFactory,
															 		 XQMessageFactory  messageFactory,
															 		 XQAddressFactory  addressFactory )
    {															 	
		// Listener index 0 and null parameters, dispatcher, life cycle and interactor factory;
		// getParameters later fills in an empty set.
		return new XQServiceContextImpl( epManager, envelopeFactory,
									   			accessorFactory, messageFactory, addressFactory,
									   			null, 0, null, null, null );
	}
	
	
	/**
	 * This causes the inbox to become available for processing.
	 */
	final void resetIncoming()
	{
		// A fresh iterator starts again at the first envelope, so messages already read are
		// returned again.
		m_incoming = m_inbox.iterator();
	}
	
	
	/**
	 * Accessor method to get the envelope factory.  
	 */
	public XQEnvelopeFactory getEnvelopeFactory()
	{
		return m_envelopeFactory;
	}
	
	
	/**
	 * Accessor method to get the services endpoint manager. 
	 */
	public XQEndpointManager getEndpointManager()
	{
        return m_epManager;
	}
	
	
	/**
	 * Accessor method to get an AccessorFactory which can be used 
     * to retrieve and set the headers and the content. 
     */
	public XQAccessorFactory getAccessorFactory()
	{
		return m_accessorFactory;
	}
    
    /**
     * Gets the parameters, creating an empty set if none were given.
     */
    public XQParameters getParameters()
    {
		// Made on first call and kept, so later calls return the same set and changes to it last.
		if ( m_params == null )
			m_params = new XQParametersImpl();
        return m_params;
    }
	
	/**
	 * Accessor method to get a Message Factory which can be used 
	 * to create new messages.  
	 */
	public XQMessageFactory getMessageFactory()
	{
		return m_messageFactory;
	}
	
	
	/**
	 * Accessor method to get an address factory which can be used 
	 * to create addresses. 
	 */
	public XQAddressFactory getAddressFactory()
	{
		return m_addressFactory;
	}
	

	/**
	 * Specifies whether the inbox contains another message. 
	 *
	 * @return true - if there is another message waiting in the inbox.
	 *         false - no other messages are in the inbox.
	 */
	public boolean hasNextIncoming()
	{
		return m_incoming.hasNext();
	}
	
	
	/**
	 * Retrieves the next incoming message from the inbox.
	 */
	public XQEnvelope getNextIncoming()
	{
		// Throws NoSuchElementException when the inbox is used up; call hasNextIncoming first.
		return m_incoming.next();
	}
	
	
	/**
	 * Retrieves the first incoming message from the inbox
	 */
	public XQEnvelope getFirstIncoming()
	{
	    // Unlike getNextIncoming, this reads index 0 directly and leaves the incoming iterator
	    // where it is; an empty inbox gives null.
	    if (m_inbox.size() > 0)
	    {
	        return m_inbox.get(0);
	    }
	    else
	    {
	        return null;
	    }
	}
		
		
	/**
	 * Adds a message to the outbox. 
	 *
	 * @param envelopeParam The XQEnvelope to be added to the next stage outbound.
	 *
	 */
	public void addOutgoing( XQEnvelope envelopeParam )
	{
        XQEnvelope envelope = envelopeParam;
        // The caller's envelope is cloned, so later changes the caller makes to it do not reach
        // the outbox copy.
        envelope = (XQEnvelope)envelope.clone();
        XQMessage msg = envelope.getMessage();
        // Messages that are not XQMessageInternal are added as they are, with no box type in the
        // sideband.
        if (msg != null && msg instanceof XQMessageInternal)
        {
            XQMessageInternal internalMsg = (XQMessageInternal)msg;
            // The message is cloned as well before the box type is set, so the sideband properties
            // land only on the outbox copy and the caller's message keeps its own.
            internalMsg = (XQMessageInternal)internalMsg.protectedClone();
            setBoxType(internalMsg, XQServiceConstants.OUTBOX);
            envelope.setMessage(internalMsg);
        }
        getOutgoingReqd().add(envelope);
	}
	
	/**
	 * Adds a message to the outbox. 
	 *
	 * @param messageParam The XQMessage to be added to the next stage outbound.
	 *
	 */
	public void addOutgoing( XQMessage messageParam )
	{
        XQMessage message = messageParam;
        // A null message passes this check and goes straight to createDefaultEnvelope; only
        // XQMessageInternal messages are copied and tagged.
        if (message != null && message instanceof XQMessageInternal)
        {
            XQMessageInternal internalMsg = (XQMessageInternal)message;
            internalMsg = (XQMessageInternal)internalMsg.protectedClone();
            setBoxType(internalMsg, XQServiceConstants.OUTBOX);
            message = internalMsg;
        }
        XQEnvelope envelope = m_envelopeFactory.createDefaultEnvelope (message);
        getOutgoingReqd().add(envelope);
	}
	
	
	/**
	 * Clears all the messages in the outbox.
	 */
	public void clearOutgoing()
	{
        getOutgoingReqd().clear();
	}


	
	/**
	 * Adds a message to the fault box. 
	 *
	 * @param envelopeParam The XQEnvelope to be added to the fault box.
	 *
	 */
	public void addFault( XQEnvelope envelopeParam )
	{
        XQEnvelope envelope = envelopeParam;
        // Same cloning rule as addOutgoing: the fault box holds copies, and only the copy is
        // tagged as FAULTBOX.
        envelope = (XQEnvelope)envelope.clone();
        XQMessage msg = envelope.getMessage();
        if (msg != null && msg instanceof XQMessageInternal)
        {
            XQMessageInternal internalMsg = (XQMessageInternal)msg;
            internalMsg = (XQMessageInternal)internalMsg.protectedClone();
            setBoxType(internalMsg, XQServiceConstants.FAULTBOX);
            envelope.setMessage(internalMsg);
        }
        getFaultsReqd().add(envelope);
	}

	/**
	 * Set a handful of properties in the sideband.  It will either
	 * be the outbox or fault box.
	 */
	public static void setBoxType(XQMessageInternal msg, Integer type)
	{
		msg.addSidebandProperty("SonicESB.BOX_TYPE", type);
		// Compared by intValue because type is an Integer; using == on the Integer objects could
		// miss an equal value held in a different instance.
		if (type.intValue() == XQServiceConstants.FAULTBOX.intValue())
		{
			// Only fault box messages get a failure report; outbox messages carry the box type
			// alone.
			msg.addSidebandProperty("SonicESB.LG_REPORT_FAILURE", "Message addressed to fault endpoint");
 		}
	}

	
	/**
	 * Adds a message to the fault box. 
	 *
	 * @param messageParam The XQMessage to be added to the fault box.
	 *
	 */
	public void addFault( XQMessage messageParam )
	{
        XQMessage message = messageParam;
        if (message != null && message instanceof XQMessageInternal)
        {
            XQMessageInternal internalMsg = (XQMessageInternal)message;
            internalMsg = (XQMessageInternal)internalMsg.protectedClone();
            setBoxType(internalMsg, XQServiceConstants.FAULTBOX);
            message = internalMsg;
        }
		// Uses createFaultEnvelope rather than createDefaultEnvelope, so faults passed as bare
		// messages get a fault envelope.
		XQEnvelope envelope = m_envelopeFactory.createFaultEnvelope(message);
		getFaultsReqd().add(envelope);
	}
	
	
	/**
	 * Clears all the messages in the faultbox.
	 */
	public void clearFaults()
	{
        getFaultsReqd().clear();
	}	
	
	/**
	 * Adds a message to the inbox. 
	 * Implementation specific, package visible.
	 */
	void addIncoming( XQEnvelope env )
	{
		// Every change to the inbox must be followed by resetIncoming; an ArrayList iterator made
		// before the change would throw ConcurrentModificationException on next.
		m_inbox.add(env);
		resetIncoming();
	}
	
	
	/**
	 * Adds a list envelopes to the inbox. 
	 * Implementation specific, package visible.
	 */
	void addIncoming(List envs)
	{
		m_inbox.addAll(envs);
		resetIncoming();
	}
	
	/**
	 * Gets a list envelopes from the inbox. 
	 * Implementation specific, package visible.
	 */
	List<XQEnvelope> getInbox()
	{
		// Returns the live list, not a copy; changing it directly skips resetIncoming.
		return m_inbox;
	}
	
	/**
	 * Clears the inbox.
	 * Implementation specific, package visible.
	 */
	void clearIncoming()
	{
		m_inbox.clear();
		resetIncoming();
	}
	
	/**
	 * Gets the list of envelopes from the outbox. 
	 * Implementation specific, package visible.
	 */
	List<XQEnvelope> getOutgoing() { return m_outbox; }

	
	/**
	 * Gets the outbox, creating it if needed.
	 */
	List<XQEnvelope> getOutgoingReqd() 	
	{ 
		// Created on first use so a context that never sends anything allocates no outbox.
		if ( m_outbox == null )
			m_outbox = new ArrayList<XQEnvelope>();
		return m_outbox; 
	}

	
	/**
	 * Gets the list of envelopes from the faultbox. 
	 * Implementation specific, package visible.
	 */
	List<XQEnvelope> getFaults() { return m_faultbox; }  
	
	/**
	 * Gets the faultbox, creating it if needed.
	 */
	List<XQEnvelope> getFaultsReqd()	
	{ 
		if ( m_faultbox == null )
			m_faultbox = new ArrayList<XQEnvelope>();
		return m_faultbox; 
	} 
	

    public XQLog getLog()
    {
        return XQLogImpl.getInstance();
    }
    
    /**
     * Get the index of the current listener.
     * @return the index of the current listener
     */
    public int getCurrentListener()
    {
        return m_currentListener;
    }

    public String getEntryEndpoint()
    {
        return m_entryEndpoint;
    }
    
    void setEntryEndpoint( String ep )
    {
        m_entryEndpoint = ep;
    }

    public XQQualityofService getQoS()
    {
        return m_qos;
    }
    
    void setQoS( XQQualityofService qos )
    {
        m_qos = qos;
    }

    public XQAddress getRMEAddress()
    {
        return m_rmeAddress;
    }
    
    void setRMEAddress( XQAddress rmeAddr )
    {
        m_rmeAddress = rmeAddr;
    }
    
    public XQProcessContext getProcessContext()
    {
        return m_processContext;
    }
    
    void setProcessContext( XQProcessContext processContext )
    {
        m_processContext = processContext;
    }
    
    public Session getCurrentJMSSession()
    {
        // The state comes from JMSEndpoint, not from this context; a null state gives a null
        // session.
        IJMSEntryEndpointState ees = JMSEndpoint.getJMSEntryEndpointState(); 
        if(null != ees)
        {
            return ees.getSession().getRestrictedJMSSession();
        }
        else
        {
            return null;
        }
    }

    public Connection getCurrentJMSConnection()
    {
        // Same lookup as getCurrentJMSSession; a null state gives a null connection.
        IJMSEntryEndpointState ees = JMSEndpoint.getJMSEntryEndpointState(); 
        if(null != ees)
        {
            return ees.getSession().getRestrictedJMSConnection();
        }
        else
        {
            return null;
        }
    }
	
	/**
	 * Dumps the state of the object to the given stream.
	 */
	void dump( PrintStream out )
	{
		out.println( "Envelope factory: " + m_envelopeFactory );
		out.println( "Endpoint mgr: " + m_epManager );
		out.println();
		out.println( "Inbox: " + m_inbox );
		out.println( "Outbox: " + m_outbox );
        out.println( "Faultbox: " + m_faultbox );
		out.println( "Params: " + m_params );
	}


    public XQDispatch getDispatcher()
    {
        return m_dispatcher;
    }
    
    /**
     * Always null in this class.
     */
    public XQService getWrappedService()
    {
        return null;
    }

    public ListIterator inboxIterator()
    {
        // Each box iterator is wrapped in BoxListIterator rather than returned directly.
        ListIterator<XQEnvelope> inbox = getInbox().listIterator();
        return new BoxListIterator(inbox);
    }

    public ListIterator outboxIterator()
    {
        // Asking for the outbox or fault box iterator creates the empty list if it does not yet
        // exist.
        ListIterator<XQEnvelope> outGoing = getOutgoingReqd().listIterator();
        return new BoxListIterator(outGoing);
    }

    public ListIterator faultboxIterator()
    {
        ListIterator<XQEnvelope> faults = getFaultsReqd().listIterator();
        return new BoxListIterator(faults);
    }

    public XQMitigationContext getMitigationContext()
    {
        // Null until setMitigationContextFactory is called, and then the mitigation context is
        // null too.
        if ( m_mitigationContextFactory == null )
            return null;
        else
            return m_mitigationContextFactory.getMitigationContext();
    }

    void setMitigationContextFactory( MitigationContextFactory fact )
    {
        m_mitigationContextFactory = fact;
    }

    MitigationContextFactory getMitigationContextFactory()
    {
        return m_mitigationContextFactory;
    }

    public XQLifeCycleManager getLifeCycle()
    {
        return m_lifeCycle;
    }

    public void setInvocationContext(XQInvocationContext invocationContext)
    {
        m_invocationContext = invocationContext;
    }
    
    public XQInvocationContext getInvocationContext()
    {
        return m_invocationContext;
    }
    
    public XQAddress getProcessContinuationAddress(XQProcessContinuation continuation)
    {
        // Passes this context so the continuation is resumed against its state.
        return ItineraryContinuationHelper.resumeContinuation(continuation, this);
    }
    
    /**
     * Get the Interactor factory.
     *  
     * @return the interactor factory, can be null.
     */
    public ESBInteractorFactory getInteractorFactory()
    {
        return m_interactorFactory;
    }
}
