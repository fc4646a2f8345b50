package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.connector.jms.messagingbean.Session;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.endpoint.IJMSEntryEndpointState;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JMS Endpoint.
 *
 */
public class JMSEndpointStandalone implements XQEndpoint
{
    private static XQLog log = XQLogImpl.getCategoryLog(256);
    
    private JMSEndpointCfg m_cfg = null;
    private JMSConnectionCfg m_connectionCfg = null;
    private XQJMSMessageMapper m_msgMapper = null;
    /**
     * True when each listener name gets its own connection (see getConnection).
     */
    private boolean m_uniqueConnectionPerReceiver = false;
    private boolean m_isTmpEP = false;
    
    /**
     * Keyed by connection name, plus the listener name when connections are per receiver. New
     * entries are added only under this map's lock.
     */
    private final Map<String, JMSEndpointConnection> m_endpointConnections = new ConcurrentHashMap<String, JMSEndpointConnection>();
    private String m_connectionName = null;
    // So that State can be shared across interceptors and the messagelistener/IOD
    private static ThreadLocal<IJMSEntryEndpointState> s_jmsEndpointThreadLocal = new ThreadLocal<IJMSEntryEndpointState>();
    /**
     * Holds the session names currently inside onMessage. Because it is a set, two concurrent
     * deliveries under the same name share one entry, and the first to finish removes it.
     */
    private Set<String>  m_listenersInOnMessage = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Written by JMSEntryEndpointState on delivery threads and read by getSendingDestination.
     * Being volatile makes the latest write visible across threads.
     */
    private volatile String  m_sendingDestination  = null;
    private boolean m_runOutsideContainer = false;
    
    /**
     * One registry is shared by all instances. Subclasses can supply another one through
     * getSupport().
     */
    private static final IConnectionRegistry m_support = StandaloneConnectionRegistry.getInstance();
  
    /**
     * Return a log component suitable description of this object.
     * 
     * @return String
     */
    public String toString()
    {
        return "JMSEndpoint[" + getName() + "]";
    }

    public JMSEndpointStandalone()
    {
    }

    /**
     * Constructs an instance of JMSEndpoint.
     * 
     * @param config XQEndpointConfig object which describes the endpoint
     * management settings (instance)
     * @param typeConfig XQEndpointTypeConfig object which describes the
     * endpoint definition (schema)
     * @param log XQLog
     * @exception XQEndpointCreationException Thrown when unable to create
     * endpoint.
     */
    public JMSEndpointStandalone(XQEndpointConfig config, XQEndpointTypeConfig typeConfig, XQLog log) throws XQEndpointCreationException {
    	// Passing null props means XQConfigManager.getInstance(null) is used, and a null
    	// connection means it is looked up from the endpoint config.
    	this(config,typeConfig,log,null,null);
    }
    
    public JMSEndpointStandalone(XQEndpointConfig config, XQEndpointTypeConfig typeConfig, XQLog log, XQConnectionConfig connection, Hashtable<?, ?> props, boolean isTmpEP) throws XQEndpointCreationException
    {
    	// isStandalone() is called during construction, so an override must not depend on subclass
    	// fields.
    	m_msgMapper = getMsgMapper();
        try {
        	XQConfigManager mgr = XQConfigManager.getInstance(props);   
        	if (connection == null) {
	            XQConnectionConfig connectionConfig = lookupConnectionConfig( mgr, config);            
	            m_connectionCfg = new JMSConnectionCfg( connectionConfig, lookupConnectionTypeConfig( mgr, connectionConfig ) );            
	        }
        	else {
        		m_connectionCfg = new JMSConnectionCfg( connection, lookupConnectionTypeConfig(mgr, connection) );
        	}
            m_cfg = new JMSEndpointCfg( config, typeConfig );
        }
        catch (XQConfigurationException ne)
        {
            // Any lookup failure for the connection, its type or the endpoint config surfaces as a
            // creation exception.
            throw new XQEndpointCreationException("Bad connection configuration: ", ne);
        }
        
        // A limit of 1 receive session per connection switches to one connection per listener
        // name.
        if ( m_connectionCfg.getMaxReceiveSessionsPerConnection() == 1 )
        {
            m_uniqueConnectionPerReceiver = true;
        }
        
        // m_runOutsideContainer stays false for endpoints built by this constructor.
        m_isTmpEP = isTmpEP;        
    }

	private XQJMSMessageMapper getMsgMapper() {
		return isStandalone() ? 
    				XQJMSMessageMapper.createStandalone() : XQJMSMessageMapper.create();
	}
    
    public JMSEndpointStandalone(XQEndpointConfig config, XQEndpointTypeConfig typeConfig, XQLog log, XQConnectionConfig connection, Hashtable<?, ?> props) throws XQEndpointCreationException {
    	this(config, typeConfig, log, connection, props, false);
    }
    
    public JMSEndpointStandalone( XQEndpointConfig config, XQEndpointTypeConfig typeConfig, XQConnectionConfig connectionConfig, XQConnectionTypeConfig connTypeConfig, XQLog log, boolean runOutsideContainer ) throws XQEndpointCreationException
    {
        // In this constructor a null connection config or connection type config is looked up, and
        // m_isTmpEP stays false.
        m_msgMapper = getMsgMapper();
        try {
        	XQConfigManager mgr = XQConfigManager.getInstance(null);   
            if ( connectionConfig == null ) { 
                connectionConfig = lookupConnectionConfig(mgr, config);
            } 
            if ( connTypeConfig == null ) {
                m_connectionCfg = new JMSConnectionCfg( connectionConfig, lookupConnectionTypeConfig(mgr, connectionConfig) );
            } else {
                m_connectionCfg = new JMSConnectionCfg( connectionConfig, connTypeConfig );
            }
            
            m_cfg = new JMSEndpointCfg( config, typeConfig );
        }
        catch (XQConfigurationException ne)
        {
            throw new XQEndpointCreationException("Bad connection configuration: ", ne);
        }
        
        if ( m_connectionCfg.getMaxReceiveSessionsPerConnection() == 1 )
        {
            m_uniqueConnectionPerReceiver = true;
        }
        
        m_runOutsideContainer = runOutsideContainer;
    }
    
    /**
     * Returns the configuration object (this object is the actual object, not a copy)
     * Callers should understand the implications of this.
     * @return XQEndpointConfig the JMS Endpoint configuration.
     */
    public XQEndpointConfig getConfig()
    {
        // Returns the live config, so changes made by callers affect this endpoint.
        return m_cfg.getConfig();
    }
    
    /** Return a parameter/value pair.
     * @return XQParameters
     */
    public XQParameters getParameters()
        {
        return m_cfg.getParameters();
        }   

    /**
     * Creates an empty XQMessage.
     * 
     * @return XQMessage containing an empty JMS Message
     */    
    public XQMessage createMessage() throws XQEndpointException
    {
        try
        {
            return m_msgMapper.createMessage();
        } 
        catch (MappingException me)
        {
            throw new XQEndpointException("Error creating message", me);
        }
    }

    
    /**
     * Clean up when destroyed.
     * 
     * @see com.bradetec.xq.XQEndpoint
     */
    public void destroy()
    {
        if ( log.isDebugLoggingEnabled() )
        {
            log.logDebug( toString() + ": destroy" );
        }        
        
        // Every connection is destroyed and the map emptied. A later getConnection call creates
        // fresh connections.
        Collection<JMSEndpointConnection> connections = m_endpointConnections.values();
        for( JMSEndpointConnection connection : connections) {
        	connection.destroy();
        }
        m_endpointConnections.clear();
        
        
    }
    
    /**
     * Stop listening for messages.
     * 
     * @param name Name of message listener. Typically this is the
     * destination name of the message listener.
     * @exception Exception thrown when stopping message listener.
     */
    public void stopMessageListener( String name ) throws Exception
    {
        final JMSEndpointConnection connection = getConnection( name );
        connection.stopMessageListener( name );
    }    

    /**
     * Registers an message listener.
     * 
     * @param name Name of message listener being registered.
     * Typically this is the destination name that a message listener will be
     * listening to.
     * @param msgListener User defined message listener that will be invoked
     * when the XQService receives messages on the Endpoint
     * @param msgSelector Subscription specification
     * @throws Exception Thrown when unable to create a message listener.
     */
    public void setMessageListener( String name, final IXQMessageListener msgListener, final Map<String, Object> msgSelector ) throws Exception
    {
        JMSEndpointConnection connection = getConnection( name );
        connection.setMessageListener( name, msgListener, msgSelector );
    }  
    
    public void send(String name, final XQMessage msg) throws XQEndpointException 
    {
    	// Uses listener name "". In per-receiver mode the key is then just the connection name.
    	getConnection().send(name,msg);
    }
    
    public void sendExactlyOnce(final String sessionName, final int type, final XQMessage msg) throws XQEndpointException
    {
        JMSEndpointConnection connection = getConnection(sessionName);
        connection.sendWithUnbound(sessionName, type, msg);
    }

    /**
     * Sends a message through this connection.
     * 
     * @param msg XQMessage
     * @throws XQEndpointException Thrown when unable to map the message or send 
     * the message.
     */
    public void send(final XQMessage msg) throws XQEndpointException
    {
        // The configured QoS string must be a name accepted by XQQualityofService.valueOf.
        XQQualityofService qos = XQQualityofService.valueOf(getConfig().getQOS());
        sendWithQoS(null, false, qos, msg);
    }
    
    public void send(String sessionName, int type, XQMessage msg) throws XQEndpointException
    {
        getConnection().send(sessionName, type, msg);
    }
    
    
    public HashMap<String,String> sendWithQoS(String sessionName, boolean isRegistered, XQQualityofService qos, XQMessage msg) throws XQEndpointException
    {
        return getConnection().sendWithQoS(sessionName, isRegistered, qos, msg);
    }

    public void sendWithUnbound( String sessionName, int type, XQMessage msg ) throws XQEndpointException
    {
        getConnection().sendWithUnbound(sessionName, type, msg);
    }

    /**
     * Sends a message through this connection and waits for a reply.
     * 
     * @param msg XQMessage
     * @param timeout The timeout value in milliseconds
     * @return XQMessage representing the reply.
     * @exception XQEndpointException Thrown when unable to map or send the message.
     * @exception XQEndpointTimeoutException Exception thrown when receiving the
     * reply
     */
    public XQMessage call(final XQMessage msg, final long timeout) throws 
                                                 XQEndpointException, XQEndpointTimeoutException 
    {
        // The configured QoS string is passed to the connection as the pool argument.
        final String pool = m_cfg.getConfig().getQOS();
        return getConnection().call(msg, timeout, pool);
    }  
    
    
    /**
     * Sends a message through this connection and waits for a reply.
     * 
     * @param msg XQMessage
     * @param timeout The timeout value in milliseconds
     * @param qos XQQualityofService of the Send
     * @return XQMessage representing the reply.
     * @exception XQEndpointException Thrown when unable to map or send the message.
     * @exception XQEndpointTimeoutException Exception thrown when receiving the
     * reply
     */
    public XQMessage callWithQoS(
            final XQMessage msg, 
            final long timeout,
            final XQQualityofService qos) throws XQEndpointException, XQEndpointTimeoutException 
    {
        return getConnection().callWithQoS(msg, timeout, qos);
    }    
    
    /** 
     * Do sync web service invoke.
     * @param msg Message to send
     * @param timeout Timeout to wait on receiving reply
     * @param qos XQQualityofService of the Send
     * @return XQMessage representing the reply message.
     * @throws XQEndpointException Exception thrown when working 
     * with the msg and endpoint
     */
    public XQMessage syncWSInvokeWithQoS( 
            final XQMessage msg, 
            final long timeout, 
            final XQQualityofService qos) throws XQEndpointException, XQEndpointTimeoutException {
        return  getConnection().syncWSInvokeWithQoS(msg, timeout, qos);
    }    
    
    /** 
     * Do async web service invoke.
     * @param msg Message to send
     * @param qos XQQualityofService of the Send
     * @return Map of results returned by the connection
     * @throws XQEndpointException Exception thrown when working 
     * with the msg and endpoint
     */
    public Map<String,String> asyncWSInvokeWithQoS(
            final XQQualityofService qos, 
            final XQMessage msg ) throws XQEndpointException {
        return getConnection().asyncWSInvokeWithQoS(msg, qos);
    }

    /**
     * Get the name of this Endpoint
     * @return String
     */
    public String getName() {
        return m_cfg.getConfig().getName();
    }
    
    public boolean getTmpEPStatus() {
    	return m_isTmpEP;
    }
    
    public void setTmpEPStatus(boolean isTmpEP) {
        m_isTmpEP = isTmpEP;
    }
    
    public String getConnectionName() {
    	// The name is cached on first use.
    	if(m_connectionName == null) {
    		m_connectionName = m_connectionCfg.getConfig().getName();
    	}
    	return m_connectionName;
    	
    }
    
    JMSEndpointConnection getConnection() {
    	return getConnection("");
    }
    
    JMSEndpointConnection getConnection(final String msgListenerName)
    {
        if ( log.isDebugLoggingEnabled() )
        {
            log.logDebug( toString() + ": getConnection: msgListenerName = " + msgListenerName );
        }
    	// For example, connection "conn" and listener "queueA" give key "connqueueA" in
    	// per-receiver mode. Otherwise the key is "conn" for every listener.
    	String name = getConnectionName()+(m_uniqueConnectionPerReceiver? msgListenerName : "");
    	// The first lookup takes no lock. Creation and the recheck happen under the lock, so each
    	// key gets only one connection.
    	JMSEndpointConnection endpointConnection = m_endpointConnections.get(name);

        if ( endpointConnection == null )
        {
        	synchronized(m_endpointConnections) {
        		while( (endpointConnection = m_endpointConnections.get(name)) == null) {
        			if ( log.isDebugLoggingEnabled() )
        			{
        				log.logDebug( toString() + ": getConnection: creating new endpoint connection: name = " + name );
        			}
        			// The endpoint passes itself so the connection can report listener state back
        			// to it.
        			endpointConnection = new JMSEndpointConnection(name, m_cfg, m_connectionCfg, m_isTmpEP, m_runOutsideContainer, this, getSupport());
        			m_endpointConnections.put(name,endpointConnection);
        		}
        	}
        }
        return endpointConnection;
    }    
    
    
    protected IConnectionRegistry getSupport() {
    	return m_support;
    }
    
    /** Get the sending destination for this endpoint
     * @return String
     */
    public String getSendingDestination() {
        return m_sendingDestination;
    }    
    
    /**
     * Get the Sending Timeout value.
     * 
     * @return long
     */
    public long getSendTimeout()
    {
        return m_cfg.getSendTimeout();
    }    
    
   
    /** Get the message mapper 
     * @return MessageMapper
     */
    public MessageMapper getMessageMapper()
    {
        return m_msgMapper;
    }
    
    
    /**
     *  Returns the entry endpoint state of the current thread.
     *  
     * @return IJMSEntryEndpointState
     */
    public static IJMSEntryEndpointState getJMSEntryEndpointState() {
    	// The thread local is static, so this returns whatever state was last set on the calling
    	// thread, by any endpoint.
    	return s_jmsEndpointThreadLocal.get();    	
    }
    
    /**
     *  sets state on entry of endpoint
     * @param state the state 
     */
    public void setJMSEntryEndpointState( IJMSEntryEndpointState state ) 
    {
    	s_jmsEndpointThreadLocal.set(state);
    }

    /** Tells the caller if we are currently set in any IOD 
     * @return boolean
     */
    public boolean isInListener() {
    	// True while any session of this endpoint is inside onMessage.
    	return !m_listenersInOnMessage.isEmpty();
    }
    
    /** tells whether we are in the onMessage(..) for this particular sessionName
     * @param name Name
     * @return boolean
     */
    public boolean isListenerInOnMessage(String name) {
    	// A null name is never counted as busy.
    	if (name == null) return false;
    	
    	return m_listenersInOnMessage.contains(name);
    }
    
    
    /**
     *  sets whether we are in the onMessage(..) for this particular sessionName
     * @param name Name
     * @param b boolean
     */
    public void setListenerInOnMessage(String name, boolean b) {
    	// Null names are ignored, so they can neither be added nor removed.
    	if (name == null) return;
    	
    	if (b)
    		m_listenersInOnMessage.add(name);
    	else
    		m_listenersInOnMessage.remove(name);
    	
    }  
    
        
    private XQConnectionTypeConfig lookupConnectionTypeConfig(XQConfigManager mgr, XQConnectionConfig config) throws XQConfigurationException {
	        
        return mgr.lookupConnectionTypeConfig( config.getConnectionTypeName());
    }
    
    private XQConnectionConfig lookupConnectionConfig(XQConfigManager mgr, XQEndpointConfig config) throws XQConfigurationException {
    	return mgr.lookupConnectionConfig(config.getConnection());
    }    
    
    public boolean isJMS()
    {
        return true;
    }
    
    /**
     * Returning false makes getMsgMapper use XQJMSMessageMapper.create() instead of the standalone
     * mapper.
     */
    protected boolean isStandalone() {
    	return true;
    }
    
    public IJMSEntryEndpointState createJMSEntryEndpointState()
    {
        return new JMSEntryEndpointState();
    }
    
    /**
     * State held by {@link Session} and MessageListener during OnMessage
     *  so that they may share knowledge across thread local boundaries and pass to interceptors
     */
    public class JMSEntryEndpointState implements IJMSEntryEndpointState
    {
        /**
         * The session is held per state object. The sending destination is not.
         */
        private Session m_session = null;
        @Override
		public void setSendingDestination(String sendingDestination) {
			// Writes the enclosing endpoint's field, so the value is shared by every state object
			// of that endpoint.
			m_sendingDestination = sendingDestination;
		}
		
		@Override
		public void setSession(Session session) {
			m_session = session;
		}
		
		@Override
		public Session getSession() {
			return m_session;
		}
    }
}
