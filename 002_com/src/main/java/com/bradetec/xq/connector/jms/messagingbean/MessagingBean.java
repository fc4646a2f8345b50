/*
 * Manages one JMS connection to a broker and the named sessions built on it, and rebuilds them
 * after a reconnect. Each call that adds a session, consumer or message listener records a
 * HistoryStruct, and reconnect replays that history against a new connection made by connect,
 * skipping sessions closed since. Session lookups take the read side of m_sessionLock, while
 * session setup, connect and replay take the write side; the connection itself is replaced only
 * under this object's monitor. Session pools hand out named pooled sessions, each with its own
 * temporary queue consumer. SSL settings are copied into JVM system properties just before the
 * connection is created.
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

public class MessagingBean
{
	/**
	 * Record of one call that built up the connection's state, kept so reconnect can repeat the
	 * call with the same arguments. Each constructor matches one operation code, and fields an
	 * operation doesn't use are left null, false or zero; only the queue-consumer form carries
	 * prefetch values and the temporary-endpoint flag.
	 */
	protected static class HistoryStruct
        {
                /**
                 * Holds one of the codes ADD_SESSION through ADD_NON_DURABLE_CONSUMER;
                 * applyHistoryStruct switches on it and addHistoryStruct appends it to the session
                 * name to build the duplicate-check key.
                 */
                public int operation;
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
                /**
                 * Kept so a replayed SET_MESSAGE_LISTENER entry can hand a clone of this listener
                 * to the rebuilt session.
                 */
                private final IJMSEndpointListener m_listener;
                private final boolean m_isTempEP;

                // add session operation
                HistoryStruct(int op, String sessionName, int ackMode,
                              boolean transacted, int flowToDisk)
                {
                    // Only the session settings are recorded; every final field must still be
                    // assigned, so the consumer fields get null, false or zero.
                    operation = op;
                    m_ackMode = ackMode;
                    m_transacted = transacted;
                    m_sessionName = sessionName;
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

                // add selector consumer operation
                HistoryStruct(int op, int ackMode, boolean transacted, 
                              String destinationName, String destinationType,
                              String selector, boolean noLocal, String sessionName, int flowToDisk)
                {
                    // Used for non-durable topic consumers: selector and noLocal are kept, while
                    // subscription name, listener and prefetch values stay empty.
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

                // add durable consumer operation
                HistoryStruct(int op, int ackMode, boolean transacted,
                              String destinationName, String destinationType,
                              String subscriptionName, String selector,
                              boolean noLocal, String sessionName, int flowToDisk)
                {
                    // Only this form records a subscription name, which replay passes back as the
                    // durable subscription's name.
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

                // set message listener operation
                HistoryStruct(int op, int ackMode, boolean transacted, IJMSEndpointListener listener,
                    String destinationName, String destinationType, String sessionName, int flowToDisk)
                {
                    // The listener is stored as given; replay clones it before installing it on
                    // the rebuilt session.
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
                
                // add queue consumer operation
                HistoryStruct(int op, int ackMode, boolean transacted, 
                          String destinationName, String destinationType, 
                          String selector, boolean noLocal, int prefetchCount, 
                          int prefetchThreshold, String sessionName, int flowToDisk,
                          boolean isTemp)
                {
                    // Only this form keeps prefetch count, prefetch threshold and the
                    // temporary-endpoint flag, so a replayed queue consumer gets the values it was
                    // first created with.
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


    /************************************************************************* 
     *  Member Variables
     ************************************************************************/
    private boolean m_bConnectionStarted = false;
    /**
     * Filled by parseURL from the broker URL of each new connection; stays null until a connection
     * reports a URL.
     */
    private String m_strBrokerHostName = null;
    protected String m_strUserID = null;
    protected String m_strPassword = null;

    /**
     * Connection settings used by getConnectionName, the SSL copy into system properties and the
     * connection factory; while null, setSSLParameters touches no system property.
     */
    private Map<String, Object> m_cfMap = null;
    private IXQConfigManager m_configManager = null;
    private String m_connectionCfgName = null;
    private String m_connectionName = null;
    private String m_connectionFactoryClassName = null;
    /**
     * Passed to the connection factory to tell it whether the bean runs outside a container.
     */
    private boolean m_runOutsideContainer;

    /**
     * Named sessions of the current connection; changed only while the m_sessionLock write lock is
     * held and read under the read lock.
     */
    private final SessionCollection m_sessionCollection;
    /**
     * Replaced only inside connect while both this object's monitor and the session write lock are
     * held; null before the first connect and after closeConnection.
     */
    private Connection m_connection = null;   
    /**
     * Wrapper around m_connection handed to sessions as they are added; set and cleared together
     * with m_connection.
     */
    private Connection m_restrictedConnection = null;
    /**
     * Session pools by name; a ConcurrentHashMap so sending threads can look pools up without a
     * lock while connect walks the values.
     */
    private final Map<String,SessionPool> m_sessionPools;

    /**
     * Set false at the start of reconnect and true only after replay succeeds; waitTillConnected
     * waits on this object for it to turn true.
     */
    private volatile boolean m_isConnected = false;
    /**
     * Read and written under m_connectLock; connect sets it false once a connection has been
     * created.
     */
    private volatile boolean m_needConnect = true;
 
    private final Object m_connectLock = new Object();    
    /**
     * Remembered so reconnect can register the same listener on each new connection.
     */
    private ExceptionListener m_exceptionListener = null;

    private static final String HTTP = "http"; //$NON-NLS-1$
    private static final String SSL = "ssl"; //$NON-NLS-1$
    /**
     * Separates pool name from index in pooled session names, e.g. pool P's third session is
     * P_POOLED_SESSION:2; returnSessionToPool splits on it to find the pool.
     */
    private static final String POOLED_SESSION_SUFFIX = "_POOLED_SESSION:"; //$NON-NLS-1$

    // The category is to be used when logging info
    private static XQLog log = XQLogImpl.getCategoryLog(512);

    // The category is to be used when logging errors
    private static XQLog systemLog = XQLogImpl.getInstance();   

    /**
     * Shared by startConnection and closeSession so starting the connection and closing a session
     * never run at the same time.
     */
    private final Object m_startCloseSyncObject = new Object(); 

    // State objects to track the last operation executed for recreation during reconnects
    private static final int ADD_SESSION = 0;
    /**
     * Each code is stored in HistoryStruct.operation and appended to the session name to form the
     * history key, e.g. session S1 with a queue consumer gives S1.1.
     */
    private static final int ADD_QUEUE_CONSUMER = 1;
    private static final int ADD_DURABLE_CONSUMER = 2;
    private static final int SET_MESSAGE_LISTENER = 3;
    private static final int ADD_NON_DURABLE_CONSUMER = 4;

    /**
     * Ordered log of setup calls, replayed in order by activateJmsSessions; because the add
     * methods create a missing session before recording themselves, a session made that way is
     * recorded ahead of the consumer that needed it.
     */
    protected List<HistoryStruct> m_connectHistory = Collections.synchronizedList(new LinkedList<HistoryStruct>());
    /**
     * Names passed to closeSession; replay skips their entries until addSession is called for the
     * name again.
     */
    protected List<String> m_excludedSessions = Collections.synchronizedList(new LinkedList<String>());
    /**
     * Keys of the form sessionName.operation already present in m_connectHistory, so each key is
     * recorded at most once.
     */
    protected List<String> m_entriesInHistory = Collections.synchronizedList(new LinkedList<String>());

    // This lock manages access between modifications to the sessions
    // and getting a new session.
    /** Only yield the lock once modifications have completed.*/
    private final ReentrantReadWriteLock m_sessionLock = new ReentrantReadWriteLock();
    
    /**
     * Static because system properties are JVM-wide: holding it from setSSLParameters through
     * createConnection keeps another bean running connect from changing those properties in
     * between.
     */
    private static final ReentrantLock SSLLock = new ReentrantLock();

    
    /** 
     * This mapping allows the user to configure an ESB connection using the standard 
     * Sonic System property names.
     */
    private static final Map<String, String> s_configNamesToSysPropsMap = new HashMap<String, String>();
    /**
     * Config names missing from this map are written by updateSysProperties to a system property
     * of the same name.
     */
    static 
    {               
        s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_KEY_ALIAS", "sonic.mq.ssl.keyStoreClientAlias");
        s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_KEY_PASSWORD", "sonic.mq.ssl.keyStoreKeyPassword");
        s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_LOCATION", "javax.net.ssl.keyStore");
        s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_PASSWORD", "javax.net.ssl.keyStorePassword");
        s_configNamesToSysPropsMap.put("SSL_JSSE_KEY_STORE_TYPE", "javax.net.ssl.keyStoreType");
        s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_MANAGER", "sonic.mq.ssl.trustManager");
        s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_STORE_LOCATION", "javax.net.ssl.trustStore");
        s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_STORE_PASSWORD", "javax.net.ssl.trustStorePassword");
        s_configNamesToSysPropsMap.put("SSL_JSSE_TRUST_STORE_TYPE", "javax.net.ssl.trustStoreType");
    }
    
    /**
     * Both session containers are made here so the final fields are never null; the connection
     * itself is created only later, by reconnect through connect.
     */
    public MessagingBean()
    {
    	 m_sessionCollection = new SessionCollection();
         m_sessionPools = new ConcurrentHashMap<String,SessionPool>();
    }

    /**
     * Copies the flag under m_connectLock; the local variable shadows the field, so the value
     * returned is the one read inside the lock.
     */
    public boolean isNeedConnect()
    {
    	boolean m_needConnect;
        synchronized (m_connectLock)
        {
        	m_needConnect = this.m_needConnect;
        }
        return m_needConnect;
    }

    public void setNeedConnect(boolean needConnect)
    {
        synchronized (m_connectLock)
        {
            m_needConnect = needConnect;
        }
    }

    public final void setCFMap(HashMap<String, Object> cfMap)
    {
        m_cfMap = cfMap;
    }

    public final void setConfigManager(IXQConfigManager configManager)
    {
        m_configManager = configManager;
    }
    
    public final void setConnectionName(String name)
    {
        m_connectionName = name;
    }
    
    /**
     * Returns the name entry of the connection settings map, not the value given to
     * setConnectionName; null while no map has been set.
     */
    protected final String getConnectionName()
    {
        return m_cfMap == null ? null : (String)m_cfMap.get("name");
    }

    public final void setConnectionConfigName(String name)
    {
        m_connectionCfgName = name;
    }
    
    protected final String getConnectionConfigName()
    {
        return m_connectionCfgName;
    }

    public final void setRunOutsideContainer(boolean runOutsideContainer)
    {
        m_runOutsideContainer = runOutsideContainer;
    }
    
    protected final boolean getRunOutsideContainer()
    {
        return m_runOutsideContainer;
    }

    /**
     * In this class it is called from connect under SSLLock; each listed setting either sets or
     * clears its system property, so a setting absent from the map doesn't survive from an earlier
     * connection.
     */
    protected final void setSSLParameters()
    {
        if (m_cfMap != null)
        {
            updateSysProperties("SSL_CA_CERTIFICATES_DIR");
            updateSysProperties("SSL_CERTIFICATE_CHAIN");
            updateSysProperties("SSL_PRIVATE_KEY");
            updateSysProperties("SSL_PRIVATE_KEY_PASSWORD");
            updateSysProperties("SSL_PROVIDER_CLASS");
            updateSysProperties("SSL_CERTIFICATE_CHAIN_FORM");
            updateSysProperties("SSL_CIPHER_SUITES");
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
    
    /**
     * Finds the system property for a config name, e.g. SSL_JSSE_TRUST_STORE_TYPE maps to
     * javax.net.ssl.trustStoreType, while an unmapped name such as SSL_CIPHER_SUITES is used
     * unchanged as the property name.
     */
    private void updateSysProperties(String configName)
    {
        Properties sysProps = System.getProperties();
        String sysPropName = s_configNamesToSysPropsMap.get(configName);
        
        if (sysPropName == null)
        {
            sysPropName = configName;
        }

        Object param;
        // A non-null value is stored as is, even if it isn't a String; the debug line hides it
        // whenever the property name contains password in any letter case, so both
        // javax.net.ssl.keyStorePassword and SSL_PRIVATE_KEY_PASSWORD are masked.
        if ((param = m_cfMap.get(configName)) != null)
        {
            sysProps.put(sysPropName, param);
            if (log.isDebugLoggingEnabled())
            {
                // Passwords are masked in the debug output
                log.logDebug("MessageBean: Set System Property " + sysPropName + " to "
                        + (sysPropName.toLowerCase().contains("password") ? "********" : param));
            }
        }
        else
        {
            // A missing or null setting removes the property, undoing what an earlier connection
            // with that setting had put there.
            sysProps.remove(sysPropName);
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug("MessageBean: Removed System Property " + sysPropName);
            }
        }
    }
    

    /**
     * Adds a topic consumer to the named session, creating the session first when it doesn't
     * exist, then records the call for replay. With reconnect true, as during replay, nothing new
     * is recorded.
     */
    public final void addNonDurableConsumer(int ackMode, boolean transacted, String destinationName, 
                                            String messageSelector, boolean noLocal, String sessionName,
                                            int flowToDisk, boolean reconnect, boolean isTmpEP) throws JMSException
    {
        Session session = getSession(sessionName);
        // needsNewSession throws instead of returning true when the missing name is this thread's
        // own entry session.
        if (needsNewSession(session, sessionName))
        {
            session = addSession(sessionName, ackMode, transacted, flowToDisk, reconnect);
            
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug(sessionName + " not found !, Creating new...");
            }
        }
        // When no session is available no consumer is added, but the history entry below is still
        // recorded.
        if (session != null)
        {
            session.addConsumer( destinationName, "TOPIC", 
                                 messageSelector, noLocal, isTmpEP );
        }

        // The key is sessionName plus ADD_NON_DURABLE_CONSUMER, so only the first non-durable
        // consumer recorded for a session is kept for replay.
        addHistoryStructWithLock( reconnect,
                                  new HistoryStruct( ADD_NON_DURABLE_CONSUMER, ackMode, transacted, 
                                                     destinationName, "TOPIC", 
                                                     messageSelector, noLocal, sessionName, flowToDisk) );
    }

    /**
     * Same flow as addNonDurableConsumer but for a queue, with prefetch values and the
     * temporary-endpoint flag passed to the session and kept in history.
     */
    public final void addQueueConsumer(int ackMode, boolean transacted, String destinationName, 
                                       String messageSelector, boolean noLocal, int prefetchCount, 
                                       int prefetchThreshold, String sessionName,
                                       int flowToDisk, boolean reconnect, boolean isTmpEP) throws JMSException
    {
        Session session = getSession(sessionName);
        
        if (needsNewSession(session, sessionName))
        {
            session = addSession(sessionName, ackMode, transacted, flowToDisk, reconnect);
            
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug(sessionName + " not found !, Creating new...");
            }
        }
        if (session != null)
        {
            session.addConsumer(destinationName, "QUEUE", 
                                messageSelector, noLocal, prefetchCount, prefetchThreshold,
                                isTmpEP );
        }

        // Recorded under key sessionName.1, so a second queue consumer on the same session adds
        // nothing to history.
        addHistoryStructWithLock( reconnect,
                                  new HistoryStruct( ADD_QUEUE_CONSUMER, ackMode, transacted, 
                                                     destinationName, "QUEUE", 
                                                     messageSelector, noLocal, prefetchCount, 
                                                     prefetchThreshold, sessionName, flowToDisk, isTmpEP ) );
    }

    /**
     * Returns false when a session was found and true when the name is simply unknown; throws when
     * the name is the calling thread's entry session, because getSession returns null for it once
     * that session's cached copy is gone.
     */
    private boolean needsNewSession(Session session, String sessionName) throws JMSException
    {
        if (session != null)
        {
            return false; // we don't need a new session since we found one.
        }
        boolean result = !isThreadLocalSession(sessionName);
        if (!result)
        {
            throw new JMSException("The session is closed. " + sessionName);
        }
        return result;
    }
    
    /**
     * Takes the session write lock, waiting until current getSession readers finish; interruptible
     * so a blocked setup can be abandoned. Every call must be paired with endEndpointSessionSetup
     * in a finally block.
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
     * Same create-then-record flow for a durable topic subscription, where name is the
     * subscription name kept in history.
     */
    public final void addDurableConsumer(int ackMode, boolean transacted, String destinationName, 
                                         String name, String messageSelector, boolean noLocal,
                                         String sessionName, int flowToDisk, boolean reconnect) throws JMSException
    {
        Session session = getSession(sessionName);
        if (needsNewSession(session, sessionName))
        {
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug(sessionName + " not found !, Creating new...");
            }
            
            session = addSession(sessionName, ackMode, transacted, flowToDisk, reconnect);
        }
        if (session != null)
        {
            session.addDurableConsumer(destinationName, name,
                                       messageSelector, noLocal);
        }
        
        addHistoryStructWithLock( reconnect,
            new HistoryStruct( ADD_DURABLE_CONSUMER, ackMode, transacted, 
                   destinationName, "TOPIC", name, 
                   messageSelector, noLocal, sessionName, flowToDisk ) );
    }
    

    /**
     * Guards code that assumes the caller already holds the write lock, failing with
     * IllegalStateException instead of changing sessions unprotected.
     */
    private void assertSessionWriteLock()
    {
        if (!m_sessionLock.isWriteLockedByCurrentThread())
        {
            throw new IllegalStateException("Modification to the connection's sessions without the session write lock being held." );
        }
    }
    

    /**
     * Registers the session while holding the m_sessionLock write lock, then creates the JMS session.
     */
    public final Session addSession(String sessionName, int nAckMode, boolean bTransacted, 
                              int flowToDisk, boolean reconnect) throws JMSException
    {
        // The write lock is reentrant, so replay, which already holds it, can call this method
        // again.
        try
        {
            beginEndpointSessionSetup();
        }
        catch (InterruptedException e)
        {
            throw new JMSException( e.getMessage() );
        }
        
        Session session;
        try
        {
            // Registration uses both connection forms and this bean; if it throws, no history
            // entry is recorded and the finally block still releases the lock.
            session = m_sessionCollection.addSession(m_connection, m_restrictedConnection, this, 
                                                     sessionName, nAckMode, bTransacted, flowToDisk);
            
            // Adding the session again lifts an earlier closeSession exclusion, so its history
            // entries replay again.
            m_excludedSessions.remove(sessionName);

            // ADD_SESSION is recorded only for non-reconnect calls and only once per session name.
            addHistoryStruct(reconnect, new HistoryStruct(ADD_SESSION, sessionName, nAckMode, bTransacted, flowToDisk) );
        }
        finally
        {
            endEndpointSessionSetup();
        }
        
        // Create of the jms session can be done outside of the endpoint lock guard.
        session.createSession();
                
        return session;
    }
    
    
    /**
     * Synchronized like reconnect, so the connection is never closed halfway through a
     * replacement. History is cleared only after a successful close, leaving a later reconnect
     * nothing to replay.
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
                
                if (log.isDebugLoggingEnabled())
                {
                    log.logDebug("Connection closed.");
                }
                m_connectHistory.clear();
                m_entriesInHistory.clear();
            }
        }
        catch (JMSException je)
        {
            // On failure both references are dropped anyway, but the history is kept.
            m_connection = null;
            m_restrictedConnection = null;
            throw je;
        }
    }


    /**
     * Looks up the session under the read lock, closes it outside any session lock, and marks the
     * name excluded even when no session was found, so replay skips it.
     */
    public final void closeSession(String sessionName) throws JMSException
    {
    	// Method should not hold onto the lock.
        Session session = getSession(sessionName);
        if (session!=null)
        {
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug("About to close session: " + sessionName);
            }
            
            synchronized (m_startCloseSyncObject)
            {
                session.closeSession(false);
            }
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug("Finished closing session: " + sessionName);
            }
        }
        m_excludedSessions.add(sessionName);
    }
    
    /**
     * Commits the named session's transaction, then reports the commit to a registered test
     * callback; a missing session is ignored.
     */
    public final void commit(String sessionName) throws JMSException
    {
    	// Method should not hold onto the lock.
        Session session = getSession(sessionName);
        if (session != null)
        {
            session.commit();
            addBreakPoint(session);
        }
    }
    
    /**
    * For junit test case, add commit BreakPoint
    * @param session session
    */
    private void addBreakPoint(Session session)
    {
        if ( session == null )
        {
            return;
        }

        // get current junit test callback
        try
        {
            // The callback is looked up by the endpoint's class name on each commit, so nothing is
            // sent unless a test has registered one.
            ITestCallback callback = TestCallbackManager
                                     .getCallback("com.bradetec.xq.connector.jms.JMSEndpoint");
            
            if (callback == null)
            {
                return;
            }
            
            // The payload is the session name and the JMS session's hash code, e.g. S1:12345, so a
            // test can tell which physical session committed.
            ArrayList stuff = new ArrayList();
            stuff.add(session.getSessionName() + ":" + session.getJMSSession().hashCode());
            callback.call("commitSessionName", "commitSession name", stuff);        
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Waits on this object's monitor, which reconnect's notifyAll wakes after a successful replay;
     * as with Object.wait, 0 waits without limit and a negative timeout throws
     * IllegalArgumentException. The flag is checked again after waking, and a JMSException is
     * thrown if still not connected.
     */
    public synchronized void waitTillConnected(long timeout) throws JMSException
    {
        if (!m_isConnected)
        {
            try
            {
                wait(timeout);
            }
            catch(InterruptedException e){}
        }

        if (!m_isConnected)
        {
            throw new JMSException("Failed to connect to endpoint");
        }
    }

    public synchronized boolean isConnected()
    {
        return m_isConnected;
    }
        
    /**
     * Builds a new connection and repeats every recorded setup call on it, returning true on
     * success. It holds this object's monitor and the session write lock throughout, so getSession
     * callers block until sessions are rebuilt. Connection failures are logged and return false,
     * while XQConfigurationException propagates.
     */
    public final synchronized boolean reconnect() throws JMSException, XQConfigurationException
    {
        // Setting the connected state without use of the connectLock because already 
        // within the synchronized context
        m_isConnected = false;
        
        // Cleared so startConnection starts the new connection instead of treating it as already
        // started.
        m_bConnectionStarted = false;
        
        try
        {
            // An interrupt while waiting for the lock gives up with false, leaving m_isConnected
            // false.
            beginEndpointSessionSetup();
        }
        catch (InterruptedException e)
        {
            return false;
        }
        
        try
        {
            try
            {
                // Passing true makes the pooled sessions that connect creates skip history
                // recording.
                connect(true);
            }
            catch(JMSException jmse)
            {
                // Errors while attempting to reconnect are logged at WARNING level, not ERROR
                systemLog.logWarning("Connection failure: `" + jmse.getMessage() + "`"); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
            catch(NoResolvedUrlException e)
            {
                // Errors while attempting to reconnect are logged at WARNING level, not ERROR
                systemLog.logWarning("Connection failure: `" + e.getMessage() + "`"); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
            catch(InterruptedException e)
            {
                // Errors while attempting to reconnect are logged at WARNING level, not ERROR
                systemLog.logWarning("Connection failure: `" + e.getMessage() + "`"); //$NON-NLS-1$ //$NON-NLS-2$
                return false;
            }
        
            // A failing entry is logged and skipped, so a partly rebuilt set of sessions still
            // counts as connected.
            activateJmsSessions();
        
            // The new connection has no listener yet; re-registering it here can also throw if the
            // connection has already failed.
            if ( m_exceptionListener != null )
            {
                setExceptionListener( m_exceptionListener );
            }
        
            // Only reached after connect and replay; notifyAll releases threads in
            // waitTillConnected.
            m_isConnected = true;
            notifyAll();
            return true;
        }
        finally
        {
            endEndpointSessionSetup();
        }
    }

    /**
     * Walks the history while the caller holds the write lock, which keeps other threads' add
     * calls from appending during the loop; replayed calls pass reconnect true and append nothing.
     */
    private void activateJmsSessions()
    {
        StringBuilder activityDescr;
        for (HistoryStruct histStruct : m_connectHistory)
        {
            activityDescr = new StringBuilder();
            try
            {
                applyHistoryStruct(histStruct, activityDescr);
            }
            catch (JMSException jmse)
            {
                // activityDescr holds what applyHistoryStruct described before the failure, e.g.
                // Add queue consumer. queue:Q1.
                log.logWarning("Failed to:" + activityDescr.toString());
                log.logWarning(jmse);
            }
        }
    }


    /**
     * Wraps addHistoryStruct in the session write lock for callers that don't hold it; reentrant
     * when replay already does.
     */
    private void addHistoryStructWithLock(boolean reconnect, HistoryStruct h) throws JMSException
    {
        try
        {
            beginEndpointSessionSetup();
        }
        catch ( InterruptedException e)
        {
              throw new JMSException( e.getMessage() );
        }
        try
        {
            addHistoryStruct( reconnect, h );
        }
        finally
        {
            endEndpointSessionSetup();
        }
    }
    
    
    /**
     * Records h only for a first-time call: session S1 adding a durable consumer builds key S1.2,
     * and a later durable consumer on S1 finds that key and is not recorded. Callers hold the
     * write lock.
     */
    private void addHistoryStruct(boolean reconnect, HistoryStruct h)
    {
        String sessionKey = h.getSessionName() + '.' + h.operation;
        if (!reconnect && !m_entriesInHistory.contains(sessionKey))
        {        
            m_connectHistory.add(h);
            m_entriesInHistory.add(sessionKey);
        }
    }

    /**
     * Repeats one recorded call with reconnect true so the call itself records nothing; desc is
     * filled before the call so a failure can be logged with what was being attempted.
     */
    private void applyHistoryStruct(HistoryStruct h, StringBuilder desc) throws JMSException
    {
        // The nested add methods take the read and write locks again; both are allowed because
        // this thread already owns the write lock.
        assertSessionWriteLock();
        
        // Sessions closed through closeSession are not rebuilt, and neither are their consumers or
        // listeners.
        if ( m_excludedSessions.contains(h.getSessionName()) )
        {
            return;
        }
        switch (h.operation)
        {
            case ADD_SESSION:
                desc.append("Add session:").append(h.getSessionName());
                addSession(h.getSessionName(), h.getAckMode(), h.isTransacted(), h.getFlowToDiskMode(), true );
                break;
            case ADD_DURABLE_CONSUMER:
                desc.append("Add durable. destination:").append(h.getDestinationName())
                    .append(" subsc:").append(h.getSubscriptionName());
                addDurableConsumer(
                       h.getAckMode(), h.isTransacted(), h.getDestinationName(), h.getSubscriptionName(),
                       h.getSelector(), h.isNoLocal(), h.getSessionName(), h.getFlowToDiskMode(), true);
                break;
            case ADD_QUEUE_CONSUMER:
                desc.append("Add queue consumer. queue:").append(h.getDestinationName());
                addQueueConsumer(h.getAckMode(), h.isTransacted(), 
                   h.getDestinationName(), h.getSelector(), h.isNoLocal(), 
                   h.getPrefetchCount(), h.getPrefetchThreshold(), h.getSessionName(), 
                   h.getFlowToDiskMode(), true, h.isTempEP());
                break; 
            case SET_MESSAGE_LISTENER:
                desc.append("Set msgListener. session:").append(h.getSessionName())
                    .append(" dest:").append(h.getDestinationName());
                // A clone is installed so the rebuilt session gets its own listener while the
                // recorded one stays in history for later replays.
                setMessageListener(h.getAckMode(), h.isTransacted(), 
                         (IJMSEndpointListener)h.getListener().clone(), h.getDestinationName(), 
                         h.getDestinationType(), h.getSessionName(), 
                         h.getFlowToDiskMode(), true );
                break; 
            case ADD_NON_DURABLE_CONSUMER:
                desc.append("Add selectorConsumer.destination:").append(h.getDestinationName())
                    .append(" session:").append(h.getSessionName());
                // The temporary-endpoint flag is not kept for non-durable consumers, so replay
                // passes false.
                addNonDurableConsumer(h.getAckMode(), h.isTransacted(), 
                   h.getDestinationName(), h.getSelector(), h.isNoLocal(),
                   h.getSessionName(), h.getFlowToDiskMode(), true, false );
                break; 
        default:
            break;
        }
    }

    /**
     * Replaces m_connection with one built from the current settings. The caller must hold this
     * object's monitor and the session write lock; both are checked and IllegalStateException is
     * thrown otherwise. In this class it is called only from reconnect, with true.
     */
    private void connect(boolean reconnect) 
        throws ClassCastException, JMSException, InterruptedException, 
               XQConfigurationException, NoResolvedUrlException
    {
        // We have specific locking and synchronization requirements around the connection 
        // as well as the sessions. 
        if (!Thread.holdsLock(this))
        {
            // The connection may only be replaced while holding the object lock.
            throw new IllegalStateException( "Access to connection without the proper lock." );
        }
        
        // Connect requires that you hold on to a sessions write lock in order to protect the 
        // integrity of the sessions collection.
        assertSessionWriteLock();
        
        // With an old connection in place, pools are emptied and all sessions closed before the
        // references are dropped.
        if (m_connection != null)
        {
            cleanUpSessionPools(reconnect);    
                
            m_connection = null;
            m_restrictedConnection = null;
        }
         
        // When no factory is built, no connection is made, m_connection stays null and the
        // need-connect flag is left unchanged.
        ConnectionFactory factory = getConnectionFactory();
        if (factory != null)
        {
            // Credentials are passed only when both user ID and password are set; otherwise the
            // no-argument createConnection is used.
            boolean userIdPwdNotSet = m_strUserID == null || m_strPassword == null;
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
                // The cast expects the client library's implementation connection; any other type
                // makes ClassCastException leave the method.
                setActionalFlagInternal((progress.message.jimpl.Connection)m_connection);
                // Cache the broker host name from the connection's broker URL.
                parseURL(getConnectionBrokerURL());
                
                // Set the restricted connection
                m_restrictedConnection = new RestrictedConnection(m_connection);
            }
            finally
            {
                SSLLock.unlock();
            }

            // Reset the connect flag.
            setNeedConnect(false);

            //add logging of SSL JVM settings for testing
            JMSBreakPointHelper.addBreakPoint("SSL", getClass().getName() + ".connect", System.getProperties());             //$NON-NLS-1$ //$NON-NLS-2$
            
            // Initialize all session pools.            
            for ( SessionPool sessionPool : m_sessionPools.values() )
            {
                // Each pool creates its sessions through addSession on the new connection;
                // reconnect true keeps them out of history.
                sessionPool.createSessions(reconnect);
            }            
        }
    }
    
    /* Sets the isActionalEnabled / displayUnmanagedJMSNodes flags on the connection
     * when it is a progress.message.jimpl.Connection.
     */
    public synchronized void setActionalFlag() throws JMSException
    {
        // Callable outside connect; does nothing unless the current connection is the client
        // library's implementation type.
        if (m_connection instanceof progress.message.jimpl.Connection)
        {
            setActionalFlagInternal((progress.message.jimpl.Connection)m_connection);
        }
    }
    
    /**
     * Applies the two flags read from JMSEndpointContainer to the connection; requires this
     * object's monitor like the other connection accesses.
     */
    private void setActionalFlagInternal(progress.message.jimpl.Connection connection) throws JMSException
    {
        if (!Thread.holdsLock(this))
        {
            throw new IllegalStateException( "Access to connection without the proper lock." );
        }
        boolean isActionalEnabled = JMSEndpointContainer.isActionalEnabled();
        boolean displayUnmanagedJmsNodes = JMSEndpointContainer.isUnmanagedJmsNodesEnabled();
        connection.setEnableActionalInstrumentation(isActionalEnabled, displayUnmanagedJmsNodes);
        
        log.logDebug( "Setting following Actional flags on the connection: [isActionalEnabled = '" + isActionalEnabled +"'] [displayUnmanagedJMSNodes = '" + displayUnmanagedJmsNodes +"']");  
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
     * Null when there is no connection or it isn't the client library's connection type; connect
     * passes the result to parseURL.
     */
    public final String getConnectionBrokerURL()
    {
        String url = null;
        if (m_connection instanceof progress.message.jclient.Connection)
        {
            url = ((progress.message.jclient.Connection) m_connection).getBrokerURL();
        }
        return url;
    }

    /**
     * Null under the same conditions as getConnectionBrokerURL.
     */
    public final String getConnectionBrokerRoutingNodeName()
    {
        String id = null;
        if( m_connection instanceof progress.message.jclient.Connection )
        {
            id = ((progress.message.jclient.Connection)m_connection).getRoutingNodeName();
        }
        return id;
    }

    /**
     * Builds a factory from the settings map, names and config manager, and keeps its class name
     * for the setMessageListener debug line; the name is reset to null when creation returns null
     * or throws.
     */
    private ConnectionFactory getConnectionFactory()
        throws XQConfigurationException, JMSException, NoResolvedUrlException
    {
        ConnectionFactory cf = null;

        try
        {
            cf = SonicConnectionFactory.create(m_cfMap, m_connectionName, m_connectionCfgName, m_configManager,
                    m_runOutsideContainer);
        }
        finally
        {
            if (cf != null)
            {
                m_connectionFactoryClassName = cf.getClass().getName();
            }
            else
            {
                m_connectionFactoryClassName = null;
            }
        }
        return cf;
    }

    /**
     * Runs inside connect under both locks; pools are emptied first so no borrower is handed a
     * pooled name whose session is about to close.
     */
    private void cleanUpSessionPools(boolean reconnect)
    {
        // Clear the session pools within the caller's lock area.
        for ( SessionPool sessionPool : m_sessionPools.values() )
        {
            sessionPool.clear();
        }

        // Clean up the existing sessions.
        if (m_sessionCollection != null)
        {
            m_sessionCollection.closeAllSessions(reconnect);
            
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug("Closed all Session(s)...");
            }
        }        
    }

    /**
     * Looks up the pooled session's temporary queue; the pool name must have been registered
     * through setSessionPool.
     */
    public final Destination getTempDestFromPool( String sessionPoolName, String sessionName ) throws Exception
    {
        SessionPool pool = m_sessionPools.get( sessionPoolName );
        return pool.getTemporaryDestination( sessionName );
    }

    public final MessageConsumer getTempConsumerFromPool( String sessionPoolName, String sessionName ) throws Exception
    {
        SessionPool pool = m_sessionPools.get( sessionPoolName );
        return pool.getTemporaryConsumer(sessionName);
    }

    /**
     * Replaces a pooled session's temporary consumer with a fresh one, as
     * SessionPool.resetTemporaryConsumer does.
     */
    public final void resetTempConsumer( String sessionPoolName, String sessionName ) throws Exception
    {
        SessionPool pool = m_sessionPools.get(sessionPoolName);
        pool.resetTemporaryConsumer(sessionName);
    }

    /**
     * Borrows a pooled session name, blocking up to timeout milliseconds, or without limit when
     * timeout is 0 or less; an unknown pool name fails at once.
     */
    public final String getSessionFromPool(String sessionPoolName, long timeout)
        throws Exception
    {
        SessionPool pool = m_sessionPools.get(sessionPoolName);
        if (pool == null)
        {
            throw new Exception("Invalid Session Pool Name");
        }

        String sessionName = pool.getSession(timeout);
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("pool.getSession()=" + sessionName);
        }

        return sessionName;
    }

    /**
     * Returns a borrowed pooled session; null is ignored, and the pool is found from the name
     * itself.
     */
    public final void returnSessionToPool(String sessionName)
        throws Exception
    {
        if (sessionName == null)
        {
            return;
        }
        
        int delimitorLoc = sessionName.indexOf(POOLED_SESSION_SUFFIX);
        if (delimitorLoc == -1)
        {
            throw new Exception("Invalid Session Name: " + sessionName);
        }

        // Everything before the suffix is the pool name, e.g. P_POOLED_SESSION:2 gives P.
        String sessionPoolName = sessionName.substring(0, delimitorLoc);

        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("MessageBean: returnSessionToPool: sessionPoolName = " + sessionPoolName);
        }

        SessionPool pool = m_sessionPools.get(sessionPoolName);
        if (pool == null)
        {
            throw new Exception("Invalid Session Pool: " + sessionPoolName);
        }

        pool.returnSession(sessionName);
    }

    /**
     * Registers a pool definition whose sessions are created on the next connect; a pool of the
     * same name is replaced.
     */
    public final void setSessionPool(String name, int nAckMode, boolean bTransacted, int numSessions)
    {
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug("MessageBean: creating SessionPool[name=" + name +
                        ", ackMode=" + nAckMode + ", transacted=" + bTransacted +
                        ", numSessions=" + numSessions +  "] ...");
        }

        SessionPool newSessionPool = new SessionPool(name, nAckMode, bTransacted, numSessions);
        // A new pool starts empty, so getSessionFromPool blocks until connect has filled it.
        m_sessionPools.put(name, newSessionPool);
        
        if (log.isDebugLoggingEnabled())
        {
            log.logDebug(" done.");
        }
    }
    
    /**
     * The session should not be changing out from under you, so we obtain the sessions read lock.
     * This request should then block and wait if the session collection is currently being
     * modified.
     */
    public final Session getSession(String sessionName) throws JMSException
    {
        try
        {
            // Blocks while connect, replay or addSession holds the write lock, so callers never
            // see the collection mid-change.
            m_sessionLock.readLock().lockInterruptibly();
        }
        catch (InterruptedException e1)
        {
            // The interrupt flag is restored before the failure is reported as a JMSException.
            Thread.currentThread().interrupt();
            throw new JMSException(e1.getMessage());
        }
        
        try
        {
            Session session = null;
            // Check if we are in a preference that the thread has.
            // i.e. EXACTLY ONCE.
            IJMSEntryEndpointState ees = JMSEndpointStandalone.getJMSEntryEndpointState();
            
            // The thread's entry session is used only when it matches the cached session by name
            // and by owning MessagingBean; in the other cases the cached session is returned.
            Session cachedSession = m_sessionCollection.getSession(sessionName);
            if (ees != null)
            {
                session = ees.getSession();
                if (session != null)
                {
                    // grab the cached session and compare if session name is equal
                    if (cachedSession == null)
                    {
                        // No cached session exists for the name, so null is returned even though
                        // the thread has an entry session; needsNewSession then throws if that
                        // entry session has the requested name.
                        return null; // there is no preference if connection was replaced.
                    }
                    // A same-named session owned by a different MessagingBean belongs to another
                    // connection and is passed over for the cached one.
                    if (!session.getSessionName().equals(cachedSession.getSessionName()))
                    {
                        session = cachedSession; // there is no preference
                    }
                    else
                    {
                        // Same sessions, but what are their connections.
                        if (session.getMessagingBean() != cachedSession.getMessagingBean())
                        {
                            // MessagingBeans they don't match, so this session is old.
                            session = cachedSession; // there is no preference
                        }
                    }
                }
                else
                {
                    // There is no preference
                    session = cachedSession;
                }
            }
            else
            {
                // No preferences
                session = cachedSession;
            }
            // Get from collection
            return session;
        }
        finally
        {
            m_sessionLock.readLock().unlock();
        }
    }
    
    /**
     * Is the thread's entry session the named session?
     * @param sessionName the session name.
     * @return true if the thread's entry session has the given name.
     */
    private boolean isThreadLocalSession(String sessionName)
    {
        // Used by needsNewSession to tell a missing ordinary session, which may be created, from a
        // missing thread entry session, which must not be.
        IJMSEntryEndpointState ees = JMSEndpointStandalone.getJMSEntryEndpointState();
        if (ees != null)
        {
            Session session = ees.getSession();
            if (session != null)
            {
                // compare the thread's session name with the requested one
                return session.getSessionName().equals(sessionName);
            }
        }
        return false;
    }

    /**
     * Sends through the named session; unlike the add methods it never creates a session, so a
     * missing one is an error.
     */
    public final void produceMessage(String destinationName, String destinationType,
                               Message msg, int deliveryMode, int priority,
                               long timeToLive, String sessionName)
                               throws JMSException
    {
        Session session = getSession(sessionName);
        if (session==null)
        {
            throw new JMSException( "Session " + sessionName + 
           " does not exist. It should use the inbound session for EXACTLY_ONCE outbound sending."); 
        }
        session.produceMessage(destinationName, destinationType, msg,
                               deliveryMode, priority, timeToLive);
    }

    /**
     * When the reply-to address is a temporary-destination address, JMSReplyTo is set to a
     * temporary destination from TempDestinationCache for that address name and this session's JMS
     * session before the message is sent.
     */
    public final void produceMessageWithUnbound(String destinationName, String destinationType,
                               Message msg, int deliveryMode, int priority,
                               long timeToLive, String sessionName, XQAddress replyToAddr)
    throws JMSException
    {
        Session session = getSession(sessionName);
        if (session==null)
        {
            // This path we can throw jms exception if the session is closed.
            throw new JMSException( "Invalid Session Name: " + sessionName );
        }
        if (replyToAddr instanceof TempDestinationAddress)
        {
            // The cast expects the session's JMS session to be the client library's implementation
            // type.
            Destination tempDest = TempDestinationCache.instance().getOrCreateTempDestination(
                   replyToAddr.getName(),
                   (progress.message.jimpl.Session)session.getJMSSession());
            msg.setJMSReplyTo(tempDest);
        }
        session.produceMessageWithUnbound(destinationName, destinationType, msg, 
                                            deliveryMode, priority, timeToLive);
    }

    /**
     * Same as the name-based overload, but for a Destination the caller has already resolved.
     */
    public final void produceMessageWithUnbound(Destination destination,
                               Message msg, int deliveryMode, int priority,
                               long timeToLive, String sessionName, XQAddress replyToAddr)
    throws JMSException
    {
        Session session = getSession(sessionName);
        if (session==null)
        {
            // This path we can throw jms exception if the session is closed.
            throw new JMSException( "Invalid Session Name: " + sessionName );
        }
        if (replyToAddr instanceof TempDestinationAddress)
        {
            Destination tempDest = TempDestinationCache.instance().getOrCreateTempDestination(
                   replyToAddr.getName(), 
                   (progress.message.jimpl.Session)session.getJMSSession());
            msg.setJMSReplyTo(tempDest);
        }
        session.produceMessageWithUnbound(destination, msg, deliveryMode, priority, timeToLive);
    }

    public final void produceMessage(Destination destination, 
                               Message msg, int deliveryMode, int priority,
                               long timeToLive, String sessionName) throws JMSException
    {
        Session session = getSession(sessionName);
        if (session==null)
        {
            throw new JMSException( "Session " + sessionName + 
                " does not exist. It should use the inbound session for EXACTLY_ONCE outbound sending."); 
        }
        session.produceMessage(destination, msg, deliveryMode, priority, timeToLive);
    }

    /**
     * Recovers the named session; a missing session is ignored, as in rollback.
     */
    public final void recover(String sessionName) throws JMSException
    {
    	// Method should not hold onto the lock.
        Session session = getSession(sessionName);
        if (session != null)
        {
            session.recover();
        }
    }

    public final void rollback(String sessionName) throws JMSException
    {
    	// Method should not hold onto the lock.
        Session session = getSession(sessionName);
        if (session != null)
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
        // make sure we don't get any nulls
        if (brokerURL == null || "".equals(brokerURL.trim())) //$NON-NLS-1$
        {
            return;
        }
        
        String host = null;

        // From the broker URL string extract the broker host name (if one is present)
        if (brokerURL.length() >= 6 && "tcp://".equalsIgnoreCase(brokerURL.substring(0, 6)))
        {
            host = brokerURL.substring(6);
        }
        else if (brokerURL.length() >= 7 && "http://".equalsIgnoreCase(brokerURL.substring(0, 7)))
        {
            host = brokerURL.substring(7);
        }
        else if (brokerURL.length() >= 6 && "ssl://".equalsIgnoreCase(brokerURL.substring(0, 6)))
        {
            host = brokerURL.substring(6);
        }
        else
        {
            // Any other string is taken whole as the host text.
            host = brokerURL;
        }

        // Take out any buffer size after a comma
        int bufsizIndex = host.indexOf(',');
        // Only a comma after the first character is cut; the colon check below follows the same
        // rule.
        if (bufsizIndex > 0)
        {
            String onlyHost = host.substring(0, bufsizIndex);
            String bufSize = host.substring(bufsizIndex + 1);
            host = onlyHost;
        }

        // take out the port if one is present
        int portIndex = host.indexOf(':');
        String onlyHost;
        if (portIndex > 0)
        {
            onlyHost = host.substring(0, portIndex);
        }
        else
        {
            onlyHost = host;
        }

        // set host variable
        setBrokerHostName(onlyHost.trim());
    }

    /**
     * Stores the listener first so reconnect can reapply it even when there is no connection yet,
     * then registers it on the current connection.
     */
    public final synchronized void setExceptionListener(ExceptionListener listener) throws JMSException
    {
        m_exceptionListener = listener;
        
        if (m_connection == null)
        {
            return;
        }
        
        m_connection.setExceptionListener(listener);

        if (m_connection instanceof progress.message.jclient.Connection)
        {
            progress.message.jclient.Connection jconnection = (progress.message.jclient.Connection) m_connection;
            // The state check is done only for the client library's connection type.
            int conState = jconnection.getConnectionState(); 
            // The listener is already registered when this check throws. The exception only
            // reports that the connection has failed or is closed.
            if (conState == progress.message.jclient.Connection.FAILED
                || conState == progress.message.jclient.Connection.CLOSED) 
            {
                throw new JMSException(prAccessor.getString("STR008"), Integer.toString(-5)); //$NON-NLS-1$
            }
        }
    }

    /**
     * Installs a listener for a destination on an existing session and records it for replay;
     * unlike the consumer methods it never creates the session.
     */
    public final void setMessageListener(int ackMode, boolean transated, IJMSEndpointListener listener, 
                                         String destinationName, String destinationType,
                                         String sessionName, int flowToDisk, boolean reconnect) throws JMSException
    {
        Session session = getSession(sessionName);
        if (session != null)
        {
            session.setMessageListener(listener, destinationName, destinationType);
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug("Setting MessageListener on session " + session.getSessionName()
                        + "; connectionFactory " + m_connectionFactoryClassName);
            }
        }
        else
        {
            // While not connected, including during replay where reconnect has set m_isConnected
            // false, a missing session is tolerated and only the history entry is recorded, so a
            // call made before connecting is applied when reconnect replays the history.
            if (isConnected())
            {
                throw new JMSException("Unable to set message listener.  Session " + sessionName + " not found.");
            }
        }
        
        addHistoryStructWithLock( reconnect,
            new HistoryStruct(SET_MESSAGE_LISTENER, ackMode, transated, listener, destinationName, 
                              destinationType, sessionName, flowToDisk) );
    }

    /**
     * Starts the connection at most once per connection; reconnect clears the flag so the
     * replacement can be started. Does nothing without a connection, leaving the flag false.
     */
    public final synchronized void startConnection() throws JMSException
    {
        if ( !m_bConnectionStarted  )
        {
            if ( m_connection != null )
            {
                // Serialized with closeSession through m_startCloseSyncObject.
                synchronized (m_startCloseSyncObject)
                {
                    m_connection.start();    
                }
                
                m_bConnectionStarted = true;
                if (log.isDebugLoggingEnabled())
                {
                    log.logDebug("Connection Started...");    
                }
            }
        }
    }
    
/******************************************************************************
 * Inner class. 
 ******************************************************************************/
    final class SessionPool
    {
        /**
         * Prefix of every session name in this pool.
         */
        private final String m_name;
        private final int m_nAckMode;
        private final boolean m_bTransacted;
        /**
         * How many sessions createSessions registers on each connect.
         */
        private final int m_numSessions;
        /**
         * Free session names, guarded by m_lock; borrowing takes from the front and returns go to
         * the front, so the most recently returned session is reused first.
         */
        private final LinkedList<String> m_pool;
        private final ReentrantLock m_lock;
        /**
         * Signalled when names are added so threads blocked in getSession can check again.
         */
        private final Condition m_notEmpty;
        /**
         * Temporary queue consumer and destination of each pooled session, keyed by session name;
         * concurrent maps so lookups need no pool lock.
         */
        private final Map<String, MessageConsumer> m_tempConsumers;
        private final Map<String, Destination> m_tempDests;
        private final boolean m_refreshDestinations;

        public SessionPool(String name, int nAckMode, boolean bTransacted, int numSessions)
        {
            m_name = name;
            m_nAckMode = nAckMode;
            m_bTransacted = bTransacted;
            m_numSessions = numSessions;
            m_pool = new LinkedList<String>();
            m_lock = new ReentrantLock();
            m_notEmpty = m_lock.newCondition();
            m_tempConsumers = new ConcurrentHashMap<String,MessageConsumer>();
            m_tempDests = new ConcurrentHashMap<String,Destination>();

            // This value is memoized so that it doesn't get
            // re-evaluated every time resetTemporaryConsumer is called.
            boolean refreshDestinations;
            try
            {
                // Boolean.getBoolean is true only when the named system property equals true
                // ignoring case; a SecurityException while reading it leaves refreshing off.
                refreshDestinations = Boolean.getBoolean("SonicESB.RefreshDestinationsOnCall");   //$NON-NLS-1$
            }
            catch(SecurityException e)
            {
                refreshDestinations = false;
            }
            m_refreshDestinations = refreshDestinations;
        }

        @Override
        public final String toString()
        {
            return "MessagingBean.SessionPool[" + m_name + "]"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        /**
         * Empties the free list under m_lock so no name is handed out during the clear, then drops
         * all temporary consumers and destinations, whose sessions connect is about to close.
         */
        final void clear() 
        {
            // We do this under the lock so that it is thread-safe with the create sessions call.
            m_lock.lock();
            try
            {
                m_pool.clear();
            }
            finally
            {
                m_lock.unlock();
            }
            m_tempConsumers.clear();
            m_tempDests.clear();
        }

        /**
         * Registers m_numSessions sessions on the current connection, indexed from 0, e.g. pool P
         * with 2 sessions gives P_POOLED_SESSION:0 and P_POOLED_SESSION:1. Holding m_lock keeps
         * borrowers out until all are ready.
         */
        public final void createSessions(boolean reconnect) throws JMSException        
        {
            // We need this to be thread safe with respect to the close and open methods. 
            m_lock.lock();
            try
            {
                for (int i = 0; i < m_numSessions; i++)
                {
                    String sessionName = m_name  + POOLED_SESSION_SUFFIX  //$NON-NLS-1$
                    + i;
                    
                    Session session = MessagingBean.this.addSession( sessionName, m_nAckMode,
                                                                     m_bTransacted, 0, reconnect);
               
                    // A name already free in the pool isn't added twice and keeps its temporary
                    // consumer; after clear every name counts as new.
                    if (!m_pool.contains(sessionName))
                    {
                        m_pool.addFirst(sessionName);
                        // Temp destinations/consumers are created up front unless they are refreshed per call.
                        if (!m_refreshDestinations)
                        {
                            // When destinations are refreshed per call, no temporary consumer is
                            // created here and lookups for this session return null.
                            addTemporaryConsumer(session, sessionName);
                        }
                    }
                }
                
                // signalAll wakes every waiting borrower, since several names may have just become
                // free.
                m_notEmpty.signalAll();
            }
            finally
            {
                m_lock.unlock();
            }
        }


        /**
         * Creates a temporary queue on the session and a consumer for it, storing both under the
         * session name and replacing any earlier pair.
         */
        private void addTemporaryConsumer(Session session, String sessionName) throws JMSException
        {
            Destination dest = session.addTemporaryDestination( "QUEUE" );
            MessageConsumer consumer = session.addConsumer(dest);
            m_tempConsumers.put(sessionName, consumer);
            m_tempDests.put(sessionName, dest);
        }

        /**
         * Removes and returns a free session name, waiting on m_notEmpty while the pool is empty.
         */
        public String getSession(long timeout)
        {
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug(toString() + ": getSession");
            }

            m_lock.lock();
            try
            {
                long startTime = System.currentTimeMillis();

                while (m_pool.size() == 0)
                {
                    if (log.isDebugLoggingEnabled())
                    {
                        log.logDebug(Thread.currentThread()
                            + ": getSession: waiting for session from pool. Timeout = " + timeout);
                    }
                    try
                    {
                        // A timeout of 0 or less waits until a name is returned or createSessions
                        // runs.
                        if (timeout <= 0)
                        {
                            m_notEmpty.await();
                        }
                        else
                        {
                            long now = System.currentTimeMillis();
                            // The budget counts from the first wait, e.g. timeout 5000 with 3000
                            // ms already spent waits 2000 more; when nothing remains or the wait
                            // expires, a RuntimeException is thrown.
                            long timeRemainingToWait = timeout - (now - startTime);
                            if (timeRemainingToWait > 0)
                            {
                                // A true result means a signal arrived; the loop checks the pool
                                // again since another borrower may have taken the name first.
                                boolean waitedSuccessfully = m_notEmpty.await(timeRemainingToWait, TimeUnit.MILLISECONDS);
                                if (waitedSuccessfully)
                                {
                                    // a session was available for the taking
                                    continue;
                                }
                            }
                            // We have reached our timeout.
                            throw new RuntimeException(
                                "No session available to deliver the outgoing message." + //$NON-NLS-1$
                                "  This may be due to an in progress broker reconnect.");
                        }
                    }
                    catch (InterruptedException ignore)
                    {
                    }
                }
                // The loop exits only with a non-empty pool, so removeFirst has an element to
                // take.
                return m_pool.removeFirst();
            }
            finally
            {
                m_lock.unlock();
            }
            
        }

        /**
         * Puts a name back at the front and wakes one borrower; returning a name twice leaves a
         * single entry.
         */
        public final void returnSession(String sessionName)
        {
            if (log.isDebugLoggingEnabled())
            {
                log.logDebug(toString() + ": returnSession: " + sessionName);
            }
            
            m_lock.lock();
            try
            {
                if (!m_pool.contains(sessionName))
                {
                    // allow you to return the same session twice.
                    m_pool.addFirst(sessionName);
                }
                // One signal per returned name is enough, since only one borrower can take it.
                m_notEmpty.signal();
            }
            finally
            {
                m_lock.unlock();
            }
        }

        /**
         * Null when the name has no temporary consumer, as when destinations are refreshed per
         * call.
         */
        public final MessageConsumer getTemporaryConsumer( String sessionName )
        {
            return m_tempConsumers.get(sessionName);
        }

        public final Destination getTemporaryDestination( String sessionName )
        {
            return m_tempDests.get(sessionName);
        }
 
        /**
         * Swaps a pooled session's temporary queue and consumer for new ones; does nothing when
         * refreshing per call or when the session has no temporary destination.
         */
        public final void resetTemporaryConsumer( String sessionName ) throws JMSException
        {
            if (!m_refreshDestinations)
            {
                Destination dest = m_tempDests.get(sessionName);
                if (dest != null)
                {
                    // The session is looked up through the outer bean by its pooled name.
                    Session session = MessagingBean.this.getSession( sessionName );
                    // The old consumer is closed before its temporary destination is removed, then
                    // addTemporaryConsumer replaces both map entries.
                    session.closeConsumer(dest);
                    session.removeTemporaryDestination( dest );

                    addTemporaryConsumer(session, sessionName);
                }
            }
        }
  
    } 

}
