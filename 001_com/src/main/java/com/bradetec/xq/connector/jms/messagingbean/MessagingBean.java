/*
 * Manages one JMS connection and the named sessions, consumers, message listeners and session
 * pools built on it, and can rebuild all of them after the connection is replaced. Callers first
 * supply the factory property map, config manager, names and credentials, then call reconnect.
 * reconnect takes the object monitor and the session write lock, builds a new connection through
 * connect, refills every session pool, and replays the recorded HistoryStruct list in insertion
 * order. Each first-time session, consumer or listener call records a HistoryStruct, while calls
 * made during a replay do not. Lookups go through getSession under the read lock, and session
 * creation and history changes take the write lock. startConnection has to be called again after
 * every reconnect before delivery begins.
 */
package com.bradetec.xq.connector.jms.messagingbean;

import com.bradetec.esb.testcallback.ITestCallback;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.connector.jms.JMSBreakPointHelper;
import com.bradetec.xq.connector.jms.JMSEndpointContainer;
import com.bradetec.xq.connector.jms.JMSEndpointStandalone;
import com.bradetec.xq.connector.jms.NoResolvedUrlException;
import com.bradetec.xq.connector.jms.RestrictedConnection;
import com.bradetec.xq.connector.jms.spi.SonicConnectionFactory;
import com.bradetec.xqimpl.config.IXQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.endpoint.IJMSEntryEndpointState;
import com.bradetec.xqimpl.envelope.TempDestinationAddress;
import com.bradetec.xqimpl.service.TestCallbackManager;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;

import progress.message.client.prAccessor;
import progress.message.jclient.DeliveryMode;

public class MessagingBean
{
    /**
     * Guards startConnection so Connection.start runs once per connection; reconnect resets it to
     * false, so a rebuilt connection stays stopped until startConnection is called again.
     */
    private boolean                     m_bConnectionStarted      = false;
    /**
     * Filled by parseURL from the broker URL of each newly created connection; it stays null until
     * a connection reports a non-blank URL.
     */
    private String						m_strBrokerHostName       = null;
    /**
     * Both the user id and the password must be non-null for connect to pass them to
     * createConnection; if either is null, the no-argument createConnection is used.
     */
    protected String					m_strUserID               = null;
    protected String					m_strPassword             = null;
    
    /**
     * Factory properties passed to SonicConnectionFactory.create; also the source of the "name"
     * entry and of the SSL values copied into system properties. When null, setSSLParameters does
     * nothing.
     */
    private Map<String, Object>			m_cfMap                   = null;
    // Configuration Manager
    private IXQConfigManager			m_configManager           = null;
    
	// Connection Configuration Name
    private String						m_connectionCfgName       = null;
	private String                      m_connectionName		  = null;
	private String						m_connectionFactoryClassName = null;

	/**
	 * When false and a config manager is set, reconnect refuses to connect unless the config
	 * manager reports its directory service as accessible.
	 */
	private boolean                     m_runOutsideContainer;
	
    /**
     * Named sessions of this bean; addSession changes it under the session write lock and
     * getSession reads it under the read lock.
     */
    private final SessionCollection     m_sessionCollection;
    
	// JMS Connection
    private Connection					m_connection              = null;
    /**
     * Wrapper built around m_connection right after it is created and handed to every new session;
     * it is always nulled together with m_connection.
     */
    private Connection					m_restrictedConnection    = null;
    
    /**
     * Pools keyed by pool name; connect refills every pool on each new connection and
     * cleanUpSessionPools empties them before the old connection is dropped.
     */
    private final Map<String, SessionPool>			m_sessionPools;
    
    /**
     * Set false at the start of reconnect and true only after connect and the history replay
     * succeed; waitTillConnected and setMessageListener read it.
     */
    private volatile boolean                    m_isConnected       = false;

	/**
	 * Monitor used only by isNeedConnect and setNeedConnect; connect sets the flag to false once a
	 * connection has been created.
	 */
	private final Object				m_connectLock	= new Object();
    private volatile boolean			m_needConnect	= true;
    
    /**
     * Kept so reconnect can attach the same listener to each new connection.
     */
    private ExceptionListener			m_exceptionListener = null;

	private final static String	HTTP	= "http";
	private final static String	SSL		= "ssl";
	/**
	 * Separator between pool name and index in pooled session names, e.g. "Out" plus
	 * "_POOLED_SESSION:" plus 2 gives "Out_POOLED_SESSION:2"; returnSessionToPool splits on it to
	 * find the pool.
	 */
	private final static String POOLED_SESSION_SUFFIX = "_POOLED_SESSION:";
	
	/**
	 * Debug and warning output of this class goes to this category log; connection failures inside
	 * reconnect go to systemLog.
	 */
	private static XQLog log       = XQLogImpl.getCategoryLog(512);
	private static XQLog systemLog = XQLogImpl.getInstance();
	/**
	 * Held while starting the connection and while closing a session, so those two calls never
	 * overlap.
	 */
	private final Object m_startCloseSyncObject = new Object();
	
	/**
	 * Operation codes stored in HistoryStruct.operation; applyHistoryStruct switches on them and
	 * addHistoryStruct uses them in its duplicate key.
	 */
	private static final int ADD_SESSION                = 0;
	private static final int ADD_QUEUE_CONSUMER         = 1;
	private static final int ADD_DURABLE_CONSUMER       = 2;
	private static final int SET_MESSAGE_LISTENER       = 3;
	private static final int ADD_NON_DURABLE_CONSUMER   = 4;

	/**
	 * Destinations whose toString contains this text are treated as temporary queues when
	 * DISCARDABLE delivery is downgraded.
	 */
	private static final String SONIC_ESB_TEMPORARY_QUEUE_SUBSTRING = ".TemporaryQueues.";
	
	/**
	 * Setup calls to replay after each new connection, in the order they were first made;
	 * closeConnection clears it.
	 */
	protected List<HistoryStruct> m_connectHistory   = Collections.synchronizedList(new LinkedList());
	/**
	 * Names passed to closeSession; replay skips their history entries until addSession is called
	 * for that name again.
	 */
	protected List<String> m_excludedSessions = Collections.synchronizedList(new LinkedList());
	/**
	 * Keys of the form sessionName + '.' + operation, one per recorded HistoryStruct, used to keep
	 * a second entry with the same key out of m_connectHistory.
	 */
	protected List<String> m_entriesInHistory = Collections.synchronizedList(new LinkedList());
	
	/**
	 * The write lock is reentrant and its holder may also take the read lock, which lets the
	 * replay call addSession and getSession while reconnect holds the write lock.
	 */
	private final ReentrantReadWriteLock m_sessionLock = new ReentrantReadWriteLock();
	/**
	 * Static so every MessagingBean shares it: the SSL settings are JVM-wide system properties,
	 * and the lock is held from writing them until the connection has been created.
	 */
	private static final ReentrantLock SSLLock = new ReentrantLock();
	
	
	/**
	 * Immutable record of one setup call, holding what applyHistoryStruct needs to repeat it; each
	 * constructor fills the fields its operation uses and sets the rest to null, 0 or false.
	 */
	protected static class HistoryStruct 
	{
		public int operation = 0;
		private final String m_destinationName;
		private final String m_destinationType;
		private final String m_subscriptionName;
		private final String m_selector;
		private final boolean m_noLocal;
		private final int m_prefetchCount;
		private final int m_prefetchThreshold;
		private final String m_sessionName;
		private final int m_ackMode; 
		private final boolean m_transacted;
		private final int m_flowToDisk;
		private final IJMSEndpointListener m_listener;
		private final boolean m_isTempEP;

		/**
		 * Used for queue consumers; the only constructor that records prefetch values and the
		 * temporary-endpoint flag.
		 */
		HistoryStruct(int op, int ackMode, boolean transacted, String destinationName, String destinationType, String selector, boolean noLocal, int prefetchCount, int prefetchThreshold,
				      String sessionName, int flowToDisk, boolean isTemp)
		{
			operation = op;
			m_ackMode = ackMode;
			m_transacted = transacted;
			m_destinationName = destinationName;
			m_destinationType = destinationType;
			m_selector = selector;
			m_noLocal = noLocal;
			m_prefetchCount = prefetchCount;
			m_prefetchThreshold = prefetchThreshold;
			m_sessionName = sessionName;
			m_flowToDisk = flowToDisk;
			m_isTempEP = isTemp;
			m_subscriptionName = null;
			m_listener = null;
		}
		
		/**
		 * Used for non-durable topic consumers; no subscription name, prefetch or listener.
		 */
		HistoryStruct(int op, int ackMode, boolean transacted, String destinationName, String destinationType, String selector, boolean noLocal, String sessionName, int flowToDisk)
		{
			operation = op;
			m_ackMode = ackMode;
			m_transacted = transacted;
			m_destinationName = destinationName;
			m_destinationType = destinationType;
			m_selector = selector;
			m_noLocal = noLocal;
			m_sessionName = sessionName;
			m_flowToDisk = flowToDisk;
			m_subscriptionName = null;
			m_listener = null;
			m_prefetchCount = 0;
			m_prefetchThreshold = 0;
			m_isTempEP = false;
		}

		/**
		 * Used for durable subscriptions; the only constructor that records a subscription name.
		 */
		HistoryStruct(int op, int ackMode, boolean transacted, String destinationName, String destinationType, String subscriptionName, String selector, boolean noLocal, String sessionName, int flowToDisk)
		{
			operation = op;
			m_ackMode = ackMode;
			m_transacted = transacted;
			m_destinationName = destinationName;
			m_destinationType = destinationType;
			m_subscriptionName = subscriptionName;
			m_selector = selector;
			m_noLocal = noLocal;
			m_sessionName = sessionName;
			m_flowToDisk = flowToDisk;
			m_listener = null;
			m_prefetchCount = 0;
			m_prefetchThreshold = 0;
			m_isTempEP = false;
		}

		/**
		 * Used for ADD_SESSION entries, which only need the session name and its ack, transaction
		 * and flow-to-disk settings.
		 */
		HistoryStruct(int op, String sessionName, int ackMode, boolean transacted, int flowToDisk)
		{
			operation = op;
			m_sessionName = sessionName;
			m_ackMode = ackMode;
			m_transacted = transacted;
			m_flowToDisk = flowToDisk;
			m_subscriptionName = null;
			m_selector = null;
			m_noLocal = false;
			m_destinationType = null;
			m_destinationName = null;
			m_listener = null;
			m_prefetchCount = 0;
			m_prefetchThreshold = 0;
			m_isTempEP = false;
		}
		
		/**
		 * Used for SET_MESSAGE_LISTENER entries; the stored listener is cloned on each replay.
		 */
		HistoryStruct(int op, int ackMode, boolean transacted, IJMSEndpointListener listener, String destinationName, String destinationType, String sessionName, int flowToDisk)
		{
			operation = op;
			m_ackMode = ackMode;
			m_transacted = transacted;
			m_listener = listener;
			m_destinationName = destinationName;
			m_destinationType = destinationType;
			m_sessionName = sessionName;
			m_flowToDisk = flowToDisk;
			m_subscriptionName = null;
			m_selector = null;
			m_noLocal = false;
			m_prefetchCount = 0;
			m_prefetchThreshold = 0;
			m_isTempEP = false;
		}

		public String getDestinationName()
        {
        	return m_destinationName;
        }

		public String getDestinationType()
        {
        	return m_destinationType;
        }

		public String getSubscriptionName()
        {
        	return m_subscriptionName;
        }

		public String getSelector()
        {
        	return m_selector;
        }

		public boolean isNoLocal()
        {
        	return m_noLocal;
        }

		public int getPrefetchCount()
        {
        	return m_prefetchCount;
        }

		public int getPrefetchThreshold()
        {
        	return m_prefetchThreshold;
        }

		public String getSessionName()
        {
        	return m_sessionName;
        }

		public int getAckMode()
        {
        	return m_ackMode;
        }

		public boolean isTransacted()
        {
        	return m_transacted;
        }

		public int getFlowToDiskMode()
        {
        	return m_flowToDisk;
        }

		public IJMSEndpointListener getListener()
        {
        	return m_listener;
        }

		public boolean isTempEP()
        {
        	return m_isTempEP;
        }

	}
	
	/**
	 * The pool map is concurrent because pools are looked up from callers that hold neither the
	 * monitor nor the session lock.
	 */
	public MessagingBean()
	{
		m_sessionCollection = new SessionCollection();
        m_sessionPools = new ConcurrentHashMap<String, SessionPool>();
    }

	public boolean isNeedConnect() {
		// The local copy shadows the field so the value is read once inside m_connectLock and
		// returned after the lock is released.
		boolean m_needConnect;
		synchronized(m_connectLock)
		{
			m_needConnect = this.m_needConnect;
		}
		return m_needConnect;
	}

	public void setNeedConnect( boolean needConnect )
	{
		synchronized(m_connectLock)
		{
			m_needConnect = needConnect;
		}
	}

	/**
	 * Sets the connection factory property map.
	 */
	public final void setCFMap(HashMap<String, Object> cfMap)
	{
		this.m_cfMap = cfMap;
	}

	/**
	 * Sets the m_configManager for CF lookup.
	 */
	public final void setConfigManager(IXQConfigManager configManager)
	{
		m_configManager = configManager;
	}
    
	/**
	 * Sets the ConnectionName.
	 */
	public final void setConnectionName(String name)
	{
		m_connectionName = name;
	}
	
	/**
	 * Returns the Connection name.
	 */
	protected final String getConnectionName()
	{
		// Reads the "name" entry of the factory map rather than the value given to
		// setConnectionName; returns null when no map is set.
		return m_cfMap == null ? null : (String)m_cfMap.get("name");
	}

	/**
	 * Sets the connection configuration name.
	 */
	public final void setConnectionConfigName(String name)
	{
		m_connectionCfgName = name;
	}
	
	/**
	 * Returns the Connection configuration name.
	 */
	protected final String getConnectionConfigName()
	{
		return m_connectionCfgName;
	}

	/**
	 * Sets whether the endpoint connection will lookup CF info away from the container.
	 */
	public final void setRunOutsideContainer(boolean runOutsideContainer)
	{
		m_runOutsideContainer = runOutsideContainer;
	}
	
	/**
	 * Returns whether the endpoint connection will lookup CF info away from the container.
	 */
	protected final boolean getRunOutsideContainer()
	{
		return m_runOutsideContainer;
	}

	/**
	 * Copies SSL entries from the factory map into JVM system properties before a connection is
	 * created; connect calls it while holding SSLLock. Each first-group name is always either set
	 * or removed, while the JSSE key and trust store group is touched only when
	 * isConnectionDefiningSSL finds one of its four marker entries.
	 */
	protected final void setSSLParameters()
    {
    	if (m_cfMap != null)
    	{
    		//
    		// SSL Parameters which do not belong to connection:
    		//
    		updateSysProperties("SSL_CA_CERTIFICATES_DIR");
    		updateSysProperties("SSL_CERTIFICATE_CHAIN");
    		updateSysProperties("SSL_PRIVATE_KEY");
    		updateSysProperties("SSL_PRIVATE_KEY_PASSWORD");
    		updateSysProperties("SSL_PROVIDER_CLASS");
    		updateSysProperties("SSL_CERTIFICATE_CHAIN_FORM");
    		updateSysProperties("SSL_CIPHER_SUITES");
    		//
    		// Connection-specific SSL Parameters:
    		//
    		if (isConnectionDefiningSSL())
    		{
    			log.logWarning("Connection "+getConnectionName()+" defines JSSE SSL parameters. JVM defined SSL system properties will be overriden.");
        		updateSysProperties("SSL_JSSE_KEY_STORE_KEY_ALIAS");
        		updateSysProperties("SSL_JSSE_KEY_STORE_KEY_PASSWORD");
        		updateSysProperties("SSL_JSSE_KEY_STORE_LOCATION");
        		updateSysProperties("SSL_JSSE_KEY_STORE_PASSWORD");
        		updateSysProperties("SSL_JSSE_KEY_STORE_TYPE");
        		updateSysProperties("SSL_JSSE_TRUST_MANAGER");
        		updateSysProperties("SSL_JSSE_TRUST_STORE_LOCATION");
        		updateSysProperties("SSL_JSSE_TRUST_STORE_PASSWORD");
        		updateSysProperties("SSL_JSSE_TRUST_STORE_TYPE");
    		}
    	}
    }
    
    /**
     * True only when the map holds a non-empty value for the key store location, key alias, trust
     * store location or trust manager; other JSSE entries alone do not count.
     */
    private boolean isConnectionDefiningSSL()
    {
    	// Only when at least 1 KEY or TRUST parameter is explicitly defined will JVM system parameters
    	// be overriden.
    	if ( m_cfMap != null &&
    		 ( isValueSet("SSL_JSSE_KEY_STORE_LOCATION") ||
    		   isValueSet("SSL_JSSE_KEY_STORE_KEY_ALIAS") ||
    		   isValueSet("SSL_JSSE_TRUST_STORE_LOCATION") ||
    		   isValueSet("SSL_JSSE_TRUST_MANAGER") ))
    		return true;
    	else
    		return false;
    }
    
    /**
     * A parameter counts as set only when its map value is a non-empty String, and a null
     * parameter name is reported as set. The map must be non-null, which isConnectionDefiningSSL
     * checks first.
     */
    private boolean isValueSet(String sslParam)
    {
    	/*
    	 * test sslParam only if it is not null.
    	 * Null means the parameter existence has not to be tested.
    	 */
   		if (sslParam != null)
      		{
      			String paramValue = (String)m_cfMap.get(sslParam);
      			if (paramValue == null || paramValue.isEmpty())
      				return false;
      		}
    	return true;
    }

    // For JVM system property updates:
    // Mapping between our config param names and standard JVM system property names
    private static final Map<String, String> s_configNamesToSysPropsMap  = new HashMap<String, String>();
    // Initialize our system properties map:
    static
    {
    	// Config names missing from this map, such as SSL_CIPHER_SUITES, are written by
    	// updateSysProperties under the config name itself.
    	s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_KEY_ALIAS", 	 "sonic.mq.ssl.keyStoreClientAlias");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_KEY_PASSWORD", "sonic.mq.ssl.keyStoreKeyPassword");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_LOCATION", 	 "javax.net.ssl.keyStore");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_PASSWORD", 	 "javax.net.ssl.keyStorePassword");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_TYPE", 		 "javax.net.ssl.keyStoreType");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_MANAGER", 		 "sonic.mq.ssl.trustManager");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_STORE_LOCATION", 	 "javax.net.ssl.trustStore");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_STORE_PASSWORD", 	 "javax.net.ssl.trustStorePassword");
    	s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_STORE_TYPE", 		 "javax.net.ssl.trustStoreType");
    }
    
    /**
     * Maps the config name to its system property name and then sets or removes that property. For
     * example, SSL_JSSE_TRUST_STORE_LOCATION present in the map sets javax.net.ssl.trustStore;
     * absent, the property is removed, so a value left by another connection or set at JVM start
     * is dropped.
     */
    private void updateSysProperties(String configName)
    {
    	final Properties sysProps = System.getProperties();
    	// retrieve the name the system property name which corresponds to our config name:
    	String sysPropName = s_configNamesToSysPropsMap.get(configName);
    	if (sysPropName == null)
    		sysPropName = configName;
    	final Object param;
 
    	if ((param = m_cfMap.get(configName)) != null)
    	{
    		sysProps.put(sysPropName, param);
    		if (log.isDebugLoggingEnabled())
    		{
    			log.logDebug("MessageBean: Set System Property "+sysPropName);
    		}
    	}
    	else
    	{
    		sysProps.remove(sysPropName);
    		if (log.isDebugLoggingEnabled())
    		{
    			log.logDebug("MessageBean: Removed System Property "+sysPropName);
    		}
    	}
    }
    
	/**
	 * Finds or creates the session, adds a TOPIC consumer to it, and records the call so reconnect
	 * can repeat it. When no session is available the consumer is skipped but the history entry is
	 * still written.
	 */
	public final void addNonDurableConsumer(int ackMode, boolean transacted, String destinationName, String messageSelector,
                                            boolean noLocal, String sessionName, int flowToDisk, boolean reconnect, boolean isTmpEP) throws JMSException 
	{
		Session session = addSessionWithLogging(ackMode, flowToDisk, reconnect, sessionName, transacted);

		if ( session != null )
		{
			session.addConsumer(destinationName, "TOPIC", messageSelector, noLocal, isTmpEP);
		}
		 
		addHistoryStructWithLock(reconnect, new HistoryStruct(ADD_NON_DURABLE_CONSUMER, ackMode, transacted, destinationName, "TOPIC", messageSelector, noLocal, sessionName, flowToDisk));
	}

	/**
	 * Same flow as addNonDurableConsumer for a QUEUE consumer, also passing prefetch count,
	 * prefetch threshold and the temporary-endpoint flag to the session and into the history.
	 */
	public final void addQueueConsumer(int ackMode, boolean transacted, String destinationName, String messageSelector,
            boolean noLocal, int prefetchCount, int prefetchThreshold, String sessionName, int flowToDisk, boolean reconnect, boolean isTmpEP) throws JMSException 
	{
		Session session = addSessionWithLogging(ackMode, flowToDisk, reconnect, sessionName, transacted);

		if (session != null) {
			session.addConsumer(destinationName, "QUEUE", messageSelector, noLocal, prefetchCount, prefetchThreshold, isTmpEP);
		}

		addHistoryStructWithLock(reconnect, new HistoryStruct(ADD_QUEUE_CONSUMER, ackMode, transacted, destinationName, "QUEUE", messageSelector, noLocal, prefetchCount, prefetchThreshold, sessionName, flowToDisk, isTmpEP));
	}

	/**
	 * Returns the existing session, or creates one with the given settings when needsNewSession
	 * allows it; the creation is logged after it happens.
	 */
	private Session addSessionWithLogging(int ackMode,
            int flowToDisk, boolean reconnect, String sessionName,
            boolean transacted) throws JMSException {
        Session session = getSession(sessionName);

		if ( needsNewSession(session, sessionName) )
		{
			session = addSession(sessionName, ackMode, transacted, flowToDisk, reconnect);
			logNotFound(sessionName);
		}
        return session;
    }

	/**
	 * An existing session needs nothing. A missing session is created unless its name matches the
	 * session bound to the current thread's entry endpoint, in which case that session is taken to
	 * be closed and a JMSException is thrown.
	 */
	private boolean needsNewSession(Session session, String sessionName) throws JMSException {
        if (session != null)
        		return false;
	    
        boolean result = !isThreadLocalSession(sessionName);
	    if (!result)
	    {
	    	throw new JMSException("The session is closed. " + sessionName);
	    }

		return result;
    }

	/**
	 * Interruptible acquire of the session write lock; every successful call has to be paired with
	 * endEndpointSessionSetup in a finally block.
	 */
	private void beginEndpointSessionSetup() throws InterruptedException
	{
		m_sessionLock.writeLock().lockInterruptibly();
    }
	
	private void endEndpointSessionSetup()
	{
		m_sessionLock.writeLock().unlock();
	}

	/**
	 * Like addNonDurableConsumer but creates a durable subscription named by name on the topic,
	 * recorded under ADD_DURABLE_CONSUMER with its subscription name.
	 */
	public final void addDurableConsumer(int ackMode, boolean transacted, String destinationName, String name, String messageSelector,
            boolean noLocal, String sessionName, int flowToDisk, boolean reconnect) throws JMSException 
	{
		Session session = getSession(sessionName);
		
		if ( needsNewSession(session, sessionName) )
		{
			logNotFound(sessionName);
			session = addSession(sessionName, ackMode, transacted, flowToDisk, reconnect);
		}
		
		if ( session != null )
			session.addDurableConsumer(destinationName, name, messageSelector, noLocal);

		addHistoryStructWithLock(reconnect, new HistoryStruct(ADD_DURABLE_CONSUMER, ackMode, transacted, destinationName, "TOPIC", name, messageSelector, noLocal, sessionName, flowToDisk));
	}

	private static void logNotFound(String sessionName) {
        if ( log.isDebugLoggingEnabled() )
			log.logDebug(sessionName+ " not found !, Creating new...");
    }
	
	/**
	 * Used by connect and applyHistoryStruct, which change sessions and must run inside
	 * reconnect's write lock.
	 */
	private void assertSessionWriteLock()
	{
		if( !m_sessionLock.isWriteLockedByCurrentThread() )
		{
			throw new IllegalStateException("Modification to the connection's sessions without the session write lock being held.");
		}
	}
	
	/**
	 * Registers the session in the collection under the write lock, lifts any closeSession
	 * exclusion for the name and records the call, then creates the JMS session. If the collection
	 * throws, the lock is still released and nothing is recorded.
	 */
	public final Session addSession(String sessionName, int nAckMode, boolean bTransacted, int flowToDisk, boolean reconnect) throws JMSException
	{
		beginSessionSetup();
		
		Session session = null;
		try
		{
			session = m_sessionCollection.addSession(m_connection, m_restrictedConnection, this, sessionName, nAckMode,
			                                         bTransacted, flowToDisk);

			m_excludedSessions.remove(sessionName);
			addHistoryStruct(reconnect, new HistoryStruct(ADD_SESSION, sessionName, nAckMode, bTransacted, flowToDisk));
		}
		finally
		{
			endEndpointSessionSetup();
		}

		// Runs after this method has released its own hold on the write lock; when called from a
		// replay or a pool refill, reconnect still holds the lock, so creation happens under it.
		session.createSession();

		return session;
	}
	
	/**
	 * Closes and drops the connection and clears all history, so a later reconnect replays nothing
	 * and callers have to repeat their setup. If close throws, the references are still nulled but
	 * the history is kept.
	 */
	public final synchronized void closeConnection() throws JMSException
	{
		try
		{
			if (m_connection != null)
			{
				m_connection.close();
				m_connection = null;
				m_restrictedConnection = null;
				if ( log.isDebugLoggingEnabled() )
					log.logDebug("Connection closed.");
				m_connectHistory.clear();
				m_entriesInHistory.clear();
			}
		}
		catch (JMSException je)
		{
			m_connection = null;
			m_restrictedConnection = null;
			throw je;
		}
	}

	/**
	 * Closes the named session under the start/close monitor and excludes its name from future
	 * replays.
	 */
	public final void closeSession(String sessionName) throws JMSException
	{
		Session session = getSession(sessionName);
		
		if(session != null)
		{
            if(log.isDebugLoggingEnabled())
            {
                log.logDebug("About to close session: " + sessionName);
            }
			synchronized(m_startCloseSyncObject)
			{
				session.closeSession(false);
			}
            if(log.isDebugLoggingEnabled())
            {
                log.logDebug("Finished closing session: " + sessionName);
            }
		}
		
		// The name is excluded even when no session was found, so its recorded setup is not
		// replayed.
		m_excludedSessions.add(sessionName);
	}
	
	/**
	 * Commits the session's transaction and then reports the commit to a registered test callback;
	 * an unknown session name does nothing.
	 */
	public final void commit(String sessionName) throws JMSException
	{
		Session session = getSession(sessionName);
		
		if(session != null)
		{
			session.commit();
			addBreakPoint(session);
		}
	}
	
	/**
	 * Sends the session name and the hash of its JMS session to the test callback registered for
	 * the JMSEndpoint name, if there is one. Any exception is printed and never reaches the
	 * caller.
	 */
	@SuppressWarnings("unchecked")
	private void addBreakPoint(Session session)
	{
		if ( session == null )
			return;

		try
		{
			ITestCallback callback = TestCallbackManager.getCallback("com.bradetec.xq.connector.jms.JMSEndpoint");
			if ( callback == null )
				return;
			
			ArrayList stuff = new ArrayList();
			stuff.add( session.getSessionName()+":"+session.getJMSSession().hashCode() );
			callback.call("commitSessionName", "commitSession name", stuff );
		}
		catch( Exception e )
		{
			e.printStackTrace() ;
		}
	}
	
	
	/**
	 * Waits once on this object, which reconnect notifies after a successful connect; a timeout of
	 * 0 waits without limit. Interrupts are swallowed, and if the flag is still false afterwards a
	 * JMSException is thrown.
	 */
	public synchronized void waitTillConnected(long timeout) throws JMSException
	{
		if ( !m_isConnected )
		{
			try 
			{
				wait(timeout);
			} 
			catch (InterruptedException e) 
			{
			}
		}
		if ( !m_isConnected )
			throw new JMSException("Failed to connect to endpoint");
	}

	public synchronized boolean isConnected()
	{
		return m_isConnected;
	}
	
	/**
	 * Rebuilds the connection and all recorded setup while holding the monitor and the session
	 * write lock, and wakes waitTillConnected callers. Returns false, leaving m_isConnected false,
	 * on interruption, an inaccessible directory service, or a JMS, URL, interruption or
	 * configuration failure from connect.
	 */
	public final synchronized boolean reconnect() throws JMSException
	{
		m_isConnected = false;
		m_bConnectionStarted = false;
		
		try
        {
	        beginEndpointSessionSetup();
        }
        catch (InterruptedException e)
        {
        	return false;
        }

		try
        {
			// Check for container access to directory
			if(!m_runOutsideContainer && m_configManager != null)
			{
				if(!m_configManager.isDirectoryServiceAccessible())
				{
					return false;
				}
			}

			try
			{
				connect(true);
			}
			catch (JMSException jmse)
			{
				systemLog.logWarning("Connection failure: `" + jmse.getMessage() + "`");
				return false;
			}
			catch (NoResolvedUrlException e)
			{
				systemLog.logWarning("Connection failure: `" + e.getMessage() + "`");
				return false;
			}
			catch (InterruptedException e)
	        {
				systemLog.logWarning("Connection failure: `" + e.getMessage() + "`");
				return false;
	        }
			catch (XQConfigurationException e)
	        {
				// Configuration failures are logged at debug level only, unlike the other
				// connection failures, which are warnings.
				systemLog.logDebug("Connection failure: `" + e.getMessage() + "`");
				return false;
	        }
			
			// Runs after connect has refilled the session pools, so replayed steps on pooled names
			// find their sessions in place.
			activateJmsSessions();
			
			// A JMSException from reattaching the listener leaves reconnect with m_isConnected
			// still false and no notification sent.
			if ( m_exceptionListener != null )
				setExceptionListener(m_exceptionListener);
	
			m_isConnected = true ;
			notifyAll();
			return true;
        }
        finally
        {
	        endEndpointSessionSetup();
        }
    }
	
	/**
	 * Replays each history entry in order; a failing entry is logged with its description and
	 * skipped, so later entries still run.
	 */
	private void activateJmsSessions()
    {
		for ( HistoryStruct histStruct : m_connectHistory )
		{
			StringBuilder activityDescr = new StringBuilder();
			try
			{
				applyHistoryStruct(histStruct, activityDescr);
			}
			catch (JMSException jmse) 
			{
				log.logWarning("Failed to:" + activityDescr.toString());
				log.logWarning(jmse);
			}
		}
    }

	/**
	 * Records a history entry under the session write lock; an interrupted wait for the lock
	 * becomes a JMSException.
	 */
	private void addHistoryStructWithLock(boolean reconnect, HistoryStruct h) throws JMSException
    {
		beginSessionSetup();
		
		try
		{
	        addHistoryStruct(reconnect, h);
        }
        finally
        {
        	endEndpointSessionSetup();
        }
    }

	/**
	 * Converts an interrupted wait for the write lock into a JMSException carrying the interrupt's
	 * message.
	 */
	private void beginSessionSetup() throws JMSException
    {
	    try
        {
	        beginEndpointSessionSetup();
        }
        catch (InterruptedException e)
		{
			throw new JMSException(e.getMessage());
		}
    }

	/**
	 * Records only first-time calls, identified by session name and operation code. For example,
	 * after a queue consumer on "S1" is recorded under "S1.1", a second queue consumer on "S1" is
	 * not recorded, and replays (reconnect true) never add entries.
	 */
	private void addHistoryStruct(boolean reconnect, HistoryStruct h)
    {
	    String sessionKey = h.getSessionName()+'.'+h.operation;
		if ( !reconnect && !m_entriesInHistory.contains(sessionKey) )
		{
			m_connectHistory.add(h);
			m_entriesInHistory.add(sessionKey);
		}
    }

	/**
	 * Repeats one recorded call with reconnect set to true so that nothing new is recorded,
	 * skipping sessions excluded by closeSession. The description is filled before the call so the
	 * caller can log which step failed.
	 */
	private void applyHistoryStruct(HistoryStruct h, StringBuilder desc) throws JMSException
    {
		assertSessionWriteLock();
		
	    if (m_excludedSessions.contains(h.getSessionName()))
    		return; 
		
    	switch (h.operation )
		{
			case ADD_SESSION:
				desc.append("Add session:").append(h.getSessionName());
				addSession(h.getSessionName(), h.getAckMode(), h.isTransacted(), h.getFlowToDiskMode(), true);
				break;
			case ADD_QUEUE_CONSUMER:
				desc.append("Add queue consumer. queue:").append(h.getDestinationName());
				addQueueConsumer(h.getAckMode(), h.isTransacted(), h.getDestinationName(), h.getSelector(), h.isNoLocal(), h.getPrefetchCount(), h.getPrefetchThreshold(), 
						h.getSessionName(), h.getFlowToDiskMode(), true, h.isTempEP());
				break;
			case ADD_DURABLE_CONSUMER:
				desc.append("Add durable. destination:").append(h.getDestinationName()).append(" subsc:").append(h.getSubscriptionName());
				addDurableConsumer(h.getAckMode(), h.isTransacted(), h.getDestinationName(), h.getSubscriptionName(), h.getSelector(), 
						h.isNoLocal(), h.getSessionName(), h.getFlowToDiskMode(), true);
				break;
			case SET_MESSAGE_LISTENER:
				desc.append("Set msgListener. session:").append(h.getSessionName()).append(" dest:").append(h.getDestinationName());
				// A clone of the recorded listener is registered, so the stored listener is never
				// itself attached to the new session.
				setMessageListener(h.getAckMode(), h.isTransacted(), (IJMSEndpointListener)h.getListener().clone(), h.getDestinationName(),
						h.getDestinationType(), h.getSessionName(), h.getFlowToDiskMode(), true);
				break;
			case ADD_NON_DURABLE_CONSUMER:
				desc.append("Add selectorConsumer.destination:").append(h.getDestinationName()).append(" session:").append(h.getSessionName());
				// The temporary-endpoint flag is always replayed as false here, because the
				// constructor used for this operation does not record it.
				addNonDurableConsumer(h.getAckMode(), h.isTransacted(), h.getDestinationName(), h.getSelector(),
		                h.isNoLocal(), h.getSessionName(), h.getFlowToDiskMode(), true, false );
				break;
        default:
            break;
		}
    }

	/**
	 * Must run with the object monitor and the session write lock held, which reconnect provides.
	 * It drops any current connection after clearing pools and closing sessions, creates a new one
	 * from the factory, records its broker host and refills every session pool.
	 */
	private void connect(boolean reconnect) throws ClassCastException, JMSException, InterruptedException, XQConfigurationException, NoResolvedUrlException
	{
		if(!Thread.holdsLock(this))
		{
			throw new IllegalStateException("Access to connection without the proper lock.");
		}
		assertSessionWriteLock();
		
		if(m_connection != null)
		{
			cleanUpSessionPools(reconnect);
			m_connection = null;
			m_restrictedConnection = null;
		}
		
		// When the factory is null, nothing below runs: m_connection stays null and m_needConnect
		// is unchanged.
		final ConnectionFactory factory = getConnectionFactory();

        if (factory != null)
        {
            final boolean userIdPwdNotSet = (m_strUserID == null || m_strPassword == null);
            			
            // System properties are set and the connection is created as one step under the shared
            // lock, so another bean cannot swap the SSL properties between those calls.
            SSLLock.lockInterruptibly();
            try
            {
	            setSSLParameters();
	            
	            if (userIdPwdNotSet)
	            {	
	            	m_connection = factory.createConnection();
	            }
	            else
	            {
		            m_connection = factory.createConnection(m_strUserID, m_strPassword);
	            }
	            
	            // The cast assumes the factory returns this connection class; any other type fails
	            // here with ClassCastException, which connect declares.
	            setActionalFlagInternal((progress.message.jimpl.Connection)m_connection);
	            parseURL(getConnectionBrokerURL());
	            m_restrictedConnection = new RestrictedConnection(m_connection);
            }
            finally
            {
            	SSLLock.unlock();
            }
            
            // Set only after a connection object exists; a failure above leaves the flag as it
            // was.
            setNeedConnect(false);
            
            JMSBreakPointHelper.addBreakPoint("SSL", getClass().getName() + ".connect", System.getProperties());
            
            // Pool sessions are created here on every new connection, with the reconnect flag
            // passed on so no history is recorded on replays.
            for (SessionPool sessionPool : m_sessionPools.values())
            {
                sessionPool.createSessions(reconnect);
            }
        }
	}

	/**
	 * Reapplies the container's instrumentation settings to the current connection; it does
	 * nothing if no connection of the expected class exists.
	 */
	public synchronized void setActionalFlag() throws JMSException
	{
    	if (m_connection instanceof progress.message.jimpl.Connection) 
    	{
    		setActionalFlagInternal((progress.message.jimpl.Connection)m_connection);
    	}
	}

	/**
	 * Requires the object monitor, which connect and setActionalFlag hold. Reads both settings
	 * from JMSEndpointContainer and logs the values it applied.
	 */
	private void setActionalFlagInternal(progress.message.jimpl.Connection connection) throws JMSException 
	{
		if(!Thread.holdsLock(this))
		{
			throw new IllegalStateException("Access to connection without the proper lock.");
		}
	    boolean isActionalEnabled = JMSEndpointContainer.isActionalEnabled();
	    boolean displayUnmanagedJmsNodes = JMSEndpointContainer.isUnmanagedJmsNodesEnabled();
	    
	    connection.setEnableActionalInstrumentation(isActionalEnabled, displayUnmanagedJmsNodes);
	    log.logDebug("Setting following Actional flags on the connection: [isActionalEnabled = '" + isActionalEnabled 
	                 + "'] [displayUnmanagedJMSNodes = '"+ displayUnmanagedJmsNodes + "']" );
	}

	public String getBrokerHostName()
	{
		return m_strBrokerHostName;
	}
	
    
    public final String getBrokerPassword()
    {
    	return m_strPassword;
    }
    
    public final String getBrokerUserId()
    {
    	return m_strUserID;
    }
    
	/**
	 * Returns null when there is no connection or it is not of the jclient Connection class.
	 */
	public final String getConnectionBrokerURL()
	{
		if(m_connection instanceof progress.message.jclient.Connection)
		{
			return ((progress.message.jclient.Connection)m_connection).getBrokerURL();
		}
		return null;
	}

	public final String getConnectionBrokerRoutingNodeName()
	{
		if(m_connection instanceof progress.message.jclient.Connection)
		{
			return ((progress.message.jclient.Connection)m_connection).getRoutingNodeName();
		}
		return null;
	}

	/**
	 * Builds the factory from this bean's settings and, in the finally block, records its class
	 * name for later debug output, or null when creation failed or returned nothing.
	 */
	private ConnectionFactory getConnectionFactory() throws XQConfigurationException, JMSException, NoResolvedUrlException
    {
		ConnectionFactory cf = null;
  	
		try
      	{
			cf = SonicConnectionFactory.create(m_cfMap,
											  m_connectionName,
											  m_connectionCfgName,
											  m_configManager,
											  m_runOutsideContainer);
			return cf;
      	}
      	finally
      	{
      		if(cf != null)
      		{
      			m_connectionFactoryClassName = cf.getClass().getName();
      		}
      		else
      		{
      			m_connectionFactoryClassName = null;
      		}
      	}
    }
	
    /**
     * Empties every pool's session names and temporary endpoints and closes all named sessions,
     * passing on the reconnect flag.
     */
    private void cleanUpSessionPools(boolean reconnect)
    {
        for (SessionPool sessionPool : m_sessionPools.values())
        {
            sessionPool.clear();
        }
        if(m_sessionCollection != null)
        {
            m_sessionCollection.closeAllSessions(reconnect);
            if (log.isDebugLoggingEnabled())
            {
            	log.logDebug("Closed all Session(s)...");
            }
        }
    }

	/**
	 * Returns the temporary queue cached for the session, first creating a temporary queue and its
	 * consumer on that session if none is cached. The pool name must have been registered through
	 * setSessionPool.
	 */
	public final Destination getTempDestFromPool(String sessionPoolName, String sessionName) throws Exception
    {    	
		SessionPool pool = m_sessionPools.get(sessionPoolName);

		Destination destination = pool.getTemporaryDestination(sessionName);

		if(null != destination)
			return destination;

		Session session = getSession(sessionName);
        pool.addTemporaryConsumer(session, sessionName);
        
        return pool.getTemporaryDestination(sessionName);
	}
	
    /**
     * Same lazy creation as getTempDestFromPool, but returns the consumer that reads the session's
     * temporary queue.
     */
    public final MessageConsumer getTempConsumerFromPool(String sessionPoolName, String sessionName)
            throws Exception
    {
        SessionPool pool = m_sessionPools.get(sessionPoolName);

        MessageConsumer consumer = pool.getTemporaryConsumer(sessionName);

        if (null != consumer)
            return consumer;

        Session session = getSession(sessionName);

        pool.addTemporaryConsumer(session, sessionName);

        return pool.getTemporaryConsumer(sessionName);
    }
    
    /**
     * Replaces the session's temporary queue and consumer through the pool; see
     * SessionPool.resetTemporaryConsumer.
     */
    public final void resetTempConsumer(String sessionPoolName, String sessionName) throws Exception
    {
    	SessionPool pool = m_sessionPools.get(sessionPoolName);
    	
    	pool.resetTemporaryConsumer(sessionName);
    }
	
	/**
	 * Borrows a pooled session name, blocking as SessionPool.getSession describes; an unknown pool
	 * name throws.
	 */
	public final String getSessionFromPool(String sessionPoolName, long timeout) throws Exception
	{
		SessionPool pool = m_sessionPools.get(sessionPoolName);
		
		if ( pool == null )
			throw new Exception("Invalid Session Pool Name");
		
		String sessionName = pool.getSession(timeout);
				
		if (log.isDebugLoggingEnabled())
		{
			log.logDebug("pool.getSession()="+sessionName);
		}
			
		return sessionName;
			
	}
	
	/**
	 * Gives a borrowed name back to its pool; a null name is ignored, and a name without the
	 * pooled separator or naming an unknown pool throws.
	 */
	public final void returnSessionToPool(String sessionName) throws Exception
	{		
		if ( sessionName == null )
			return;
		
		int delimitorLoc = sessionName.indexOf(POOLED_SESSION_SUFFIX);
		
		if ( delimitorLoc == -1 )
          throw new Exception("Invalid Session Name: " + sessionName);
		
		// For "Out_POOLED_SESSION:2" the separator starts at index 3, so the pool name is "Out".
		String sessionPoolName = sessionName.substring(0, delimitorLoc);
		
		if (log.isDebugLoggingEnabled())
		{
			log.logDebug("MessageBean: returnSessionToPool: sessionPoolName = "+sessionPoolName);
		}
		
		SessionPool pool = m_sessionPools.get( sessionPoolName );
		
		if (pool==null)
			throw new Exception("Invalid Session Pool: " + sessionPoolName);
		
		pool.returnSession(sessionName);
	}

	/**
	 * Registers the pool settings only, replacing any pool of the same name; its sessions are
	 * created by connect on the next reconnect.
	 */
	public final void setSessionPool(String name, int nAckMode, boolean bTransacted, int numSessions)
	{
		if (log.isDebugLoggingEnabled())
		{
			log.logDebug("MessageBean: creating SessionPool[name=" + name + ", ackMode=" + nAckMode + ", transacted="
					+ bTransacted + ", numSessions=" + numSessions + "] ...");
		}
		
		SessionPool newSessionPool = new SessionPool(name, nAckMode, bTransacted, numSessions);
		m_sessionPools.put(name, newSessionPool);
		
		if (log.isDebugLoggingEnabled())
		{
			log.logDebug(" done.");
		}
	}

	/**
	 * Looks up a session under the read lock, preferring the session bound to the current thread's
	 * entry endpoint when it has the same name and belongs to the same MessagingBean as the cached
	 * one. An interrupt restores the thread's interrupt flag and becomes a JMSException.
	 */
	public final Session getSession(String sessionName) throws JMSException
	{
		try
		{
			m_sessionLock.readLock().lockInterruptibly();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new JMSException(e.getMessage());
		}
		
		try
		{
			Session session = null;
			IJMSEntryEndpointState ees = JMSEndpointStandalone.getJMSEntryEndpointState();
			Session cachedSession = m_sessionCollection.getSession(sessionName);
			
			if (ees != null)
			{
				// Prefer the thread-bound entry session when it matches the cached one
				session = ees.getSession();
				if (session != null)
				{
					// When the thread has a bound session but this bean has no session of that
					// name, null is returned rather than the bound session.
					if (cachedSession == null)
						return null;
					
					// A bound session with another name, or owned by another MessagingBean, is
					// replaced by this bean's cached session.
					if (!session.getSessionName().equals(cachedSession.getSessionName()))
					{
						session = cachedSession;
					}
					else if (session.getMessagingBean() != cachedSession.getMessagingBean())
					{
						session = cachedSession;
					}
				}
				else
				{
					session = cachedSession;
				}
			}
			else
			{
				session = cachedSession;
			}
			return session;
		}
		finally
		{
			m_sessionLock.readLock().unlock();
		}
	}

	/**
	 * True only when the current thread's entry endpoint has a bound session whose name equals
	 * sessionName.
	 */
	private boolean isThreadLocalSession(String sessionName)
	{
		IJMSEntryEndpointState ees = JMSEndpointStandalone.getJMSEntryEndpointState();
		if (ees != null)
		{
			Session session = ees.getSession();
			if (session != null)
				return session.getSessionName().equals(sessionName);
		}
		return false;
	}

	/**
	 * Fixed-size set of session names handed out and taken back by callers, plus one temporary
	 * queue and consumer cached per session name. m_lock guards the name list and m_notEmpty wakes
	 * threads waiting for a free name.
	 */
	final class SessionPool {
		private final String m_name;
		private final int m_nAckMode;
		private final boolean m_bTransacted;
		private final int m_numSessions;
		private final LinkedList<String> m_pool;

		private final ReentrantLock m_lock;
		private final Condition m_notEmpty;
		
		// Temporary consumers and destinations cached per session.
		private final Map<String, MessageConsumer> m_tempConsumers;
		private final Map<String, Destination> m_tempDests;
		
		/**
		 * Read once from a system property when the pool is built; when true,
		 * resetTemporaryConsumer leaves the temporary endpoints unchanged.
		 */
		private final boolean m_refreshDestinations;

		
		public SessionPool(final String name, final int nAckMode,
				final boolean bTransacted, final int numSessions) {
			
			m_name = name;
			m_nAckMode = nAckMode;
			m_bTransacted = bTransacted;
			m_numSessions = numSessions;
			m_pool = new LinkedList<String>();
			m_lock = new ReentrantLock();
			m_notEmpty = m_lock.newCondition();
			m_tempConsumers =  new ConcurrentHashMap<String, MessageConsumer>();
			m_tempDests = new ConcurrentHashMap<String, Destination>();
									
			boolean refreshDestinations;

			try
            {
				// Boolean.getBoolean is true only when the system property holds "true", ignoring
				// case; a SecurityException falls back to false.
				refreshDestinations = Boolean.getBoolean("SonicESB.RefreshDestinationsOnCall");
            }
            catch (SecurityException e)
            {
            	refreshDestinations = false;
            }
            
			m_refreshDestinations = refreshDestinations;
		}

		@Override
		public final String toString() {
			return "MessagingBean.SessionPool[" + m_name + "]";
		}

		/**
		 * Called before a connection is dropped; names are cleared under the pool lock, and the
		 * temporary endpoint maps are concurrent and cleared outside it.
		 */
		final void clear() {
			m_lock.lock();
			try {
				m_pool.clear();
			} finally {
				m_lock.unlock();
			}
			m_tempConsumers.clear();
			m_tempDests.clear();
		}

		/**
		 * Creates m_numSessions sessions through addSession and puts their names in the pool, then
		 * wakes every waiting borrower. With the name "Out" and 3 sessions, the names are
		 * "Out_POOLED_SESSION:0" to ":2".
		 */
		public final void createSessions(boolean reconnect) throws JMSException {
			m_lock.lock();
			try {
				for (int i = 0; i < m_numSessions; i++) {
					String sessionName = m_name + POOLED_SESSION_SUFFIX
							+ i;
					addSession(sessionName, m_nAckMode, m_bTransacted, 0, reconnect);
	
					addSessionNameToMPool(sessionName);
				}
				
				m_notEmpty.signalAll();

			} finally {
				m_lock.unlock();
			}
		}

		/**
		 * Creates a temporary queue on the session and a consumer on it, and caches both under the
		 * session name, replacing any earlier entry.
		 */
		private void addTemporaryConsumer(Session session, String sessionName)
				throws JMSException {
			
			Destination dest  = session.addTemporaryDestination("QUEUE");
			MessageConsumer consumer = session.addConsumer(dest);
				
			m_tempConsumers.put(sessionName, consumer);
			m_tempDests.put(sessionName, dest);
		}

		/**
		 * Waits while the pool is empty; a timeout of 0 or less waits without limit. Otherwise the
		 * remaining time is recomputed on each wakeup, e.g. with timeout 5000 and 3000 ms elapsed
		 * it waits up to 2000 ms more, and a RuntimeException is thrown once no time remains.
		 */
		public String getSession(long timeout) {
			if (log.isDebugLoggingEnabled())
			{
				log.logDebug(this.toString() + ": getSession");
			}

			m_lock.lock();
			try {
				long startTime = System.currentTimeMillis();
				
				while (m_pool.isEmpty()) {

					if (log.isDebugLoggingEnabled())
					{
						log.logDebug(Thread.currentThread()
								+ ": getSession: waiting for session from pool. Timeout = "
								+ timeout);
					}

					// An interrupt is ignored and the loop checks the pool again, so only a free
					// name or the timeout ends the wait.
					try {
						if ( timeout <= 0 )
							m_notEmpty.await();
						else
						{	
							final long now = System.currentTimeMillis();
							final long timeRemainingToWait = timeout - (now - startTime);
							
							if ( timeRemainingToWait <= 0 || !m_notEmpty.await(timeRemainingToWait, TimeUnit.MILLISECONDS) )
								throw new RuntimeException("No session available to deliver the outgoing message.  This may be due to an in progress broker reconnect.");
						}
					} catch (InterruptedException ignore) {
					}
				}

				
				// Names are taken from the front, and returnSession also adds to the front, so the
				// most recently returned session is handed out first.
				return m_pool.removeFirst();
			} finally {
				m_lock.unlock();
			}
		}

		/**
		 * Puts the name back and wakes one waiting borrower.
		 */
		public final void returnSession(String sessionName) {
			if (log.isDebugLoggingEnabled()) {
				log.logDebug(this.toString() + ": returnSession: "
						+ sessionName);
			}

			m_lock.lock();
			try {
				addSessionNameToMPool(sessionName);
				m_notEmpty.signal();
			} finally {
				m_lock.unlock();
			}
		}

		/**
		 * Skips names already in the pool, so returning the same name twice does not let it be
		 * borrowed twice.
		 */
		private void addSessionNameToMPool(String sessionName) {
			if (!m_pool.contains(sessionName))
				m_pool.addFirst(sessionName);
		}

		public final MessageConsumer getTemporaryConsumer(String sessionName) {
			return m_tempConsumers.get(sessionName);
		}
		
		public final Destination getTemporaryDestination(String sessionName) {
			return m_tempDests.get(sessionName);
		}
		
        /**
         * Closes the consumer on the session's cached temporary queue, removes that queue and
         * creates a fresh queue and consumer for the session. Nothing happens if the refresh
         * property was set or if the session has no cached queue.
         */
        public final void resetTemporaryConsumer(String sessionName) throws JMSException
        {
			if (m_refreshDestinations)
				return;

        	Destination dest = m_tempDests.get(sessionName);
        	
        	if ( dest != null )
        	{
        		Session session = MessagingBean.this.getSession(sessionName);
    			session.closeConsumer(dest);
    			session.removeTemporaryDestination(dest);
    			addTemporaryConsumer(session, sessionName);
        	}        		
        }
	}
	
	/**
	 * Sends through the named session; a missing session throws a JMSException.
	 */
	public final void produceMessage(String destinationName, String destinationType, Message msg, int deliveryMode, int priority, long timeToLive, String sessionName) throws JMSException
	{
		Session session = getAndValidateSession(sessionName);		
		session.produceMessage(destinationName, destinationType, msg, deliveryMode, priority, timeToLive);
	}

	/**
	 * Sends to a destination given by name and type after resolving the session and, for a
	 * temporary reply address, filling in JMSReplyTo.
	 */
	public final void produceMessageWithUnbound(String destinationName, String destinationType, Message msg, int deliveryMode, int priority, long timeToLive, String sessionName, XQAddress replyToAddr) throws JMSException
	{
		Session session = retrieveSessionPopulateJMSReplyTo(sessionName, replyToAddr, msg);
		
		session.produceMessageWithUnbound(destinationName, destinationType, msg, deliveryMode, priority, timeToLive);
	}

	/**
	 * Sends to a Destination after the same session and JMSReplyTo handling as the name-based
	 * overload.
	 */
	public final void produceMessageWithUnbound(Destination destination, Message msg, int deliveryModeParam, int priority, long timeToLive, String sessionName, XQAddress replyToAddr) throws JMSException
	{
		int deliveryMode = deliveryModeParam;
		Session session = retrieveSessionPopulateJMSReplyTo(sessionName, replyToAddr, msg);

		// When sending a DISCARDABLE message to a temporary queue, NON Persistent is used instead.
		if(destination != null
	            && destination.toString().indexOf(SONIC_ESB_TEMPORARY_QUEUE_SUBSTRING) != -1
	            && deliveryMode == DeliveryMode.DISCARDABLE)
	    {
    	    // A DISCARDABLE message sent to a destination whose text contains ".TemporaryQueues."
    	    // is sent NON_PERSISTENT; every other delivery mode and destination is passed through
    	    // unchanged.
    	    deliveryMode = javax.jms.DeliveryMode.NON_PERSISTENT;
	    }
						
		session.produceMessageWithUnbound(destination, msg, deliveryMode, priority, timeToLive);
	}

	/**
	 * Throws for an unknown session. When the reply address is a TempDestinationAddress, the
	 * temporary destination for its name is fetched or created from the shared cache on this
	 * session's JMS session and set as JMSReplyTo.
	 */
	private Session retrieveSessionPopulateJMSReplyTo(String sessionName, XQAddress replyToAddr, Message msg)
            throws JMSException
    {
	    Session session = getSession(sessionName);
		if (session == null)
		{
			throw new JMSException("Invalid Session Name: " + sessionName);
		}
		
		if (replyToAddr instanceof TempDestinationAddress)
		{
			Destination tempDest = TempDestinationCache.instance().getOrCreateTempDestination(replyToAddr.getName(), (progress.message.jimpl.Session)session.getJMSSession());
			msg.setJMSReplyTo(tempDest);
		}
	    return session;
    }

	public final void produceMessage( Destination destination, Message msg, int deliveryMode, int priority, long timeToLive, String sessionName ) throws JMSException
	{	
		Session session = getAndValidateSession(sessionName);
		session.produceMessage(destination, msg, deliveryMode, priority, timeToLive);
	}

    /**
     * Resolves the session for sending; a missing session ends the send with a JMSException.
     */
    private Session getAndValidateSession(String sessionName) throws JMSException
    {
	    Session session = getSession(sessionName);
		if(session == null)
	    {
			throw new JMSException("Session " + sessionName + " does not exist. It should use the inbound session for EXACTLY_ONCE outbound sending.");
	    }
	    return session;
    }

	/**
	 * Recovers the named session; an unknown name is ignored.
	 */
	public final void recover(String sessionName)  throws JMSException
	{
		Session session = getSession(sessionName);
		
		if(session != null)
		{
			session.recover();
		}
	}
	
	/**
	 * Rolls back the named session's transaction; an unknown name is ignored.
	 */
	public final void rollback(String sessionName)  throws JMSException
	{
		Session session = getSession(sessionName);
		
		if(session != null)
		{
			session.rollback();
		}
	}
	
	private void setBrokerHostName(String strBrokerHostName)
	{
		m_strBrokerHostName = strBrokerHostName;
	}
	
	public final void setBrokerPassword(String strPassword)
	{
		m_strPassword = strPassword;
	}
	
	public final void setBrokerUserId(String strUserID)
	{
		m_strUserID = strUserID;
	}

	private void parseURL(String brokerURL)
	{
		if(brokerURL == null || "".equals(brokerURL.trim()))
		{
			return;
		}
		

		String host = null;
		
		// Only tcp, http and ssl prefixes are removed, ignoring case; any other text is used
		// whole.
		if((brokerURL.length() >= 6) && ("tcp://".equalsIgnoreCase(brokerURL.substring(0, 6))))
		{
			host = brokerURL.substring(6);
		}
		else if((brokerURL.length() >= 7) && ("http://".equalsIgnoreCase(brokerURL.substring(0, 7))))
		{
			host = brokerURL.substring(7);
		}
		else if((brokerURL.length() >= 6) && ("ssl://".equalsIgnoreCase(brokerURL.substring(0, 6))))
		{
			host = brokerURL.substring(6);
		}
		else
		{
			host = brokerURL;
		}

		// Only a comma after the first character cuts the text; the part after the comma is not
		// kept.
		int bufsizIndex = host.indexOf(',');
		if(bufsizIndex > 0) 
		{
			final String onlyHost = host.substring(0, bufsizIndex);
			host.substring(bufsizIndex+1);
			host = onlyHost;
		}

		// A colon at index 0 is not treated as a port separator, so the text is kept whole.
		int portIndex = host.indexOf(':');
		final String onlyHost = portIndex > 0 ? host.substring(0, portIndex) : host;

		this.setBrokerHostName(onlyHost.trim());
	}
	/**
	 * Stores the listener so reconnect can reattach it, then sets it on the current connection if
	 * there is one. If the connection reports state 2 or 3, a JMSException is thrown after the
	 * listener has already been set.
	 */
	public final synchronized void setExceptionListener( ExceptionListener listener ) throws JMSException 
	{
		m_exceptionListener = listener;
		if ( m_connection == null )
			return;
		
		m_connection.setExceptionListener( listener );
		if ( m_connection instanceof progress.message.jclient.Connection )
		{
			progress.message.jclient.Connection jconnection = (progress.message.jclient.Connection)m_connection;
	        final int conState = jconnection.getConnectionState();
			if (conState == 2 || conState == 3)
				throw new JMSException(prAccessor.getString("STR008"), Integer.toString(-5) );
		}
	}

	
	/**
	 * Sets the listener on the named session and records the call. If the session is missing while
	 * disconnected, only the history entry is written, so the listener is set by the next
	 * reconnect; while connected, a missing session throws.
	 */
	public final void setMessageListener( int ackMode, boolean transated, IJMSEndpointListener listener, 
			String destinationName, String destinationType, String sessionName, int flowToDisk, boolean reconnect ) throws JMSException
	{
		Session session = getSession(sessionName);
		
		if ( session != null )
		{
			session.setMessageListener(listener, destinationName, destinationType);
			if (log.isDebugLoggingEnabled())
			{
				log.logDebug("Setting MessageListener on session " + session.getSessionName()+"; connectionFactory "+m_connectionFactoryClassName);
			}
		}
		else if(isConnected())
		{
			// This throw happens before the history is written, so a failed call while connected
			// is not replayed.
			throw new JMSException("Unable to set message listener.  Session " + sessionName + " not found.");
		}

		addHistoryStructWithLock(reconnect, new HistoryStruct(SET_MESSAGE_LISTENER, ackMode, transated, listener, destinationName, destinationType, sessionName, flowToDisk));		
	}

	/**
	 * Starts the connection once under the start/close monitor; it does nothing when no connection
	 * exists or it was already started since the last reconnect.
	 */
	public final synchronized void startConnection() throws JMSException 
	{
		if ((!m_bConnectionStarted) && (m_connection != null))
		{
			synchronized(m_startCloseSyncObject)
			{
				 m_connection.start();
			}
			m_bConnectionStarted = true;
			if ( log.isDebugLoggingEnabled() )
				log.logDebug("Connection Started...");
		}
	}
}
