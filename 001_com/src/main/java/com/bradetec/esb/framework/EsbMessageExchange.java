/*
 * Carries one message through the bus: the input message, its destination and the collaborators
 * needed to process it (envelope and message factories, parameters, endpoint context, QoS,
 * endpoint registry), along with processing flags. Callers build it with create, which takes the
 * QoS and registry from an endpoint context, or with createImmediate, which records a session name
 * and commit flag and marks the exchange immediate. populate can later fill in or replace the
 * factories, parameters and RME address. Transient properties live in a map that is created on
 * first write. Copies made by clone share every referenced object with the source.
 */
package com.bradetec.esb.framework;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQCloneable;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.service.MessageHandler;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQDispatcher;

import java.util.HashMap;
import java.util.Map;

public class EsbMessageExchange implements MessageExchange, XQCloneable
{
    /**
     * Only read and written through isInProcess and setInProcess; populate's inProcess argument
     * does not update it.
     */
    private boolean                     m_inProcess;
    
	private XQAddress 					m_destAddr;
	private XQMessage 					m_inputMsg;
	/**
	 * Stays null until the first setTransientProperty call, so the read and remove methods must
	 * handle a missing map.
	 */
	private Map<String, Object> 		m_transProps;
	private XQAddress 					m_rmeAddress;
	private EndpointContextContainer 	m_endpointContext;
	private XQMessageFactory 			m_messageFactory;
	private EnvelopeFactory				m_envelopeFactory;
	private XQParameters				m_xqParams;
	private String						m_sessionName;
	private XQQualityofService 			m_qos;
	private boolean						m_commitFlag;
	private IEndpointRegistry 			m_endpointRegistry;
	private MessageHandler.SendBox		m_sendBox;
	/**
	 * Set by createImmediate; while false, setImmediateThrowable discards whatever it is given.
	 */
	private boolean						m_isImmediate;
    private HashMap<String,Object>      m_connectionMap; 
	
	private boolean						m_isResponseToReplyTo;
	private RMEMessage					m_rmeMessage;
	
	//the dispatcher this exchange was dispatched through, if any
	private XQDispatcher                m_xqDispatcher;
	
	/**
	 * Holds a value only when the exchange was immediate at the time setImmediateThrowable was
	 * called.
	 */
	private Throwable                   m_immediateThrowable;
    
    //signifies that the exchange is currently being fault-processed
    private boolean                     m_inFaultProcess;

	/**
	 * Sets only the message and destination; every other field stays null or false until a setter,
	 * create, createImmediate or populate assigns it.
	 */
	public EsbMessageExchange( XQMessage  inMsg, XQAddress destinationAddr)
	{
		m_inputMsg=inMsg;
		m_destAddr=destinationAddr;
	}
	
	public XQAddress getDestinationAddress() 
	{
		return m_destAddr;
	}

	public void setDestinationAddress( XQAddress xqAddress ) 
	{
		m_destAddr=xqAddress;
	}
	
	public XQMessage getInputMessage() 
	{
		return m_inputMsg;
	}
	
	public void setInputMessage(XQMessage msg) 
	{
		m_inputMsg=msg;
	}
	
	/**
	 * Returns null instead of failing when no message factory has been assigned yet.
	 */
	public XQMessage createMessage() 
	{
	    return (m_messageFactory==null?null:m_messageFactory.createMessage());
	}
	
	public Object getTransientProperty(String transProp) 
	{
	    // A null result can mean the map was never created, the key is absent, or null was stored
	    // under that key.
	    return (m_transProps==null?null:m_transProps.get(transProp));
	}
	
	public Object removeTransientProperty(String transProp)
    {
		return (m_transProps==null?null:m_transProps.remove(transProp));
    }
	
	/**
	 * Creates the map on demand with a small initial capacity, because an exchange usually carries
	 * only a few properties.
	 */
	public void setTransientProperty(String transProp, Object value) 
	{
	    if (m_transProps==null)
     	m_transProps=new HashMap<String,Object>(3);	
	    
	    m_transProps.put(transProp, value);
	}
	
	public void setRMEAddress(XQAddress rmeAddress) 
	{
		m_rmeAddress=rmeAddress;
	}
	
	public XQAddress getRMEAddress()
	{
		return m_rmeAddress;
	}
	
	public void setEndpointContext(EndpointContextContainer endpointContext)
	{
		m_endpointContext=endpointContext;
	}
	
	public EndpointContextContainer getEndpointContext()
	{
		return m_endpointContext;
	}
	
	public void setMessageFactory(XQMessageFactory messageFactory)
	{
		m_messageFactory=messageFactory;
	}
	
	public XQMessageFactory getMessageFactory()
	{
		return m_messageFactory;
	}
	
	public void setEnvelopeFactory(EnvelopeFactory envelopeFactory)
	{
		m_envelopeFactory=envelopeFactory;
	}
	
	public EnvelopeFactory getEnvelopeFactory()
	{
		return m_envelopeFactory;
	}
	
	public void setXQParameters(XQParameters params)
	{
		m_xqParams = params;
	}
	
	public XQParameters getXQParameters()
	{
		return m_xqParams;
	}
	
	/**
	 * endpointContext must not be null, because the QoS and endpoint registry are read from it.
	 * The session name, commit flag and immediate flag keep their defaults.
	 */
	public static EsbMessageExchange create( XQMessage inMessage, XQAddress destinationAddress, XQParameters params, EnvelopeFactory envelopeFactory, XQMessageFactory messageFactory, EndpointContextContainer endpointContext, XQAddress rmeAddress)
	{
		EsbMessageExchange esbMex = new EsbMessageExchange(inMessage, destinationAddress);
		esbMex.setXQParameters(params);
		esbMex.setEnvelopeFactory(envelopeFactory);
		esbMex.setMessageFactory(messageFactory);
		esbMex.setEndpointContext(endpointContext);
		esbMex.setRMEAddress(rmeAddress);
		esbMex.setQOS(endpointContext.getQualityofService());	
		esbMex.setEndpointRegistry( endpointContext.getEndpointRegistry() );
		return esbMex;
	}
	
	/**
	 * Leaves the envelope factory, endpoint context and RME address null. The exchange is marked
	 * immediate last, so a later setImmediateThrowable will record its argument.
	 */
	public static EsbMessageExchange createImmediate( String sessionName, XQAddress address, XQMessageFactory messageFactory, XQMessage message, XQParameters environment, XQQualityofService qos, boolean commitFlag, IEndpointRegistry endpointRegistry )
	{
		EsbMessageExchange esbMex = new EsbMessageExchange(message, address);
		esbMex.setSessionName(sessionName);
		esbMex.setMessageFactory(messageFactory);
		esbMex.setXQParameters(environment);
		esbMex.setQOS(qos);
		esbMex.setCommitFlag(commitFlag);
		esbMex.setEndpointRegistry(endpointRegistry);
		esbMex.setExchangeImmediate(true);
		return esbMex;
	}
	
	public String getSessionName()
	{
		return m_sessionName;
	}
	
	public void setSessionName(String sessionName)
	{
		m_sessionName = sessionName;
	}
	
	public XQQualityofService getQOS()
	{
		return m_qos;
	}
	
	public void setQOS(XQQualityofService qos)
	{
		m_qos = qos;
	}
	
	public boolean getCommitFlag()
	{
		return m_commitFlag;
	}
	
	public void setCommitFlag(boolean commitFlag)
	{
		m_commitFlag = commitFlag;
	}
	
	public IEndpointRegistry getEndpointRegistry()
	{
		return m_endpointRegistry;
	}
	
	public void setEndpointRegistry( IEndpointRegistry endpointRegistry )
	{
		m_endpointRegistry = endpointRegistry;
	}
	
	public MessageHandler.SendBox getSendBox()
	{
		return m_sendBox;
	}
	
	public void setSendBox(MessageHandler.SendBox sendBox)
	{
		m_sendBox = sendBox;
	}
	
     public boolean isInProcess()
     {
         return m_inProcess;
     }

     
     public void setInProcess(boolean inProcess)
     {
         m_inProcess = inProcess;
     }

     public boolean isExchangeImmediate()
     {
         return m_isImmediate;
     }

     
     public void setExchangeImmediate(boolean isImmediate)
     {
         m_isImmediate = isImmediate;
     }

    public HashMap<String, Object> getConnectionMap()
     {
         return m_connectionMap;
     }

     
     public void setConnectionMap(HashMap<String, Object> connectionMap)
     {
         m_connectionMap = connectionMap;
     }
	
	/**
	 * Object.clone makes a shallow copy, so the original and the copy share the input message, the
	 * transient property map, the connection map and all factories. Returns null only if
	 * CloneNotSupportedException is raised.
	 */
	public Object clone()
	{
	    try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
	}
	
	/**
	 * When inProcess is true, an envelope factory or RME address already set is kept, the message
	 * factory is always replaced and the parameters are left alone. When it is false, all four
	 * values are overwritten. Example: for an exchange built by create with RME address A,
	 * populate(..., B, true) keeps A, while populate(..., B, false) changes it to B.
	 */
	public void populate(XQParameters params, EnvelopeFactory envelopeFactory, XQMessageFactoryImpl messageFactory, XQAddress rmeAddress, boolean inProcess )
	{
		if( inProcess )
		{
			if( m_envelopeFactory == null )
				m_envelopeFactory = envelopeFactory;
			m_messageFactory = messageFactory;
			if( m_rmeAddress == null)
				m_rmeAddress = rmeAddress;
		}
		else
		{
			m_xqParams = params;
			m_envelopeFactory = envelopeFactory;
			m_messageFactory = messageFactory;
			m_rmeAddress = rmeAddress;
		}
	}
	
	public void setResponseToReplyTo(boolean responseToReplyTo)
	{
		m_isResponseToReplyTo = responseToReplyTo;
	}
	
	public boolean isResponseToReplyTo()
	{
		return m_isResponseToReplyTo;
	}


	public void setRMEMessage(RMEMessage rmeMessage)
	{
		m_rmeMessage = rmeMessage;
	}
	
	public RMEMessage getRMEMessage()
	{
		return m_rmeMessage;
	}


    /**
     * Ignored unless the exchange is already immediate, so setExchangeImmediate(true) must come
     * first or the throwable is lost.
     */
    public void setImmediateThrowable(Throwable t)
    {
        if (m_isImmediate)
        {
            m_immediateThrowable = t;
        }
    }

    public Throwable getImmediateThrowable()
    {
        return m_immediateThrowable;
    }


    public void setXQDispatcher(XQDispatcher dispatcher)
    {
        m_xqDispatcher = dispatcher;
    }
    
    public XQDispatcher getXQDispatcher()
    {
        return m_xqDispatcher;
    }


    public boolean isInFaultProcess()
    {
        return m_inFaultProcess;
    }


    public void setInFaultProcess(boolean inFaultProc)
    {
        this.m_inFaultProcess = inFaultProc;
    }

}
