/*
 * Shares one named JMS connection (a MessagingBean) through a connection registry and uses it to
 * send messages, make request/reply calls and register message listeners for an owning standalone
 * JMS endpoint. createConnection builds the bean on first need. If the registry already holds a
 * bean under the connection name, that bean is reused; otherwise a new one gets
 * per-quality-of-service session pools, is registered, and a CloseHandler thread is started to
 * open and reopen the network connection. Sends and calls translate the XQ message to JMS through
 * the endpoint's mapper and use either a shared static bus connection or this connection. Any
 * visitor on the message is notified before and after each produce. onException and the
 * CloseHandler cooperate so that a lost connection is retried with growing delays until it is
 * restored or destroy is called.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorContext;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;
import com.bradetec.xq.connector.jms.messagingbean.Session;
import com.bradetec.xqimpl.endpoint.IJMSEntryEndpointState;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.EndpointConstants;
import com.bradetec.xqimpl.util.StringUtil;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Topic;

import progress.message.client.prAccessor;
import progress.message.jclient.DeliveryMode;
import progress.message.jclient.DestinationFactory;

/**
 * This class represents a connection that serves multiple XQEndpoints for sending/receiving
 * messages to/from a JMS provider.
 *
 */
public class JMSEndpointConnection implements ExceptionListener
{

    /**
     * Category logger that receives most debug output; systemLog is used instead for
     * container-level messages when running inside a container.
     */
    private static XQLog log = XQLogImpl.getCategoryLog(256);

    /**
     * Container-wide log, used by the syslog helpers when inside a container and for rollback
     * errors in sendWithQoS.
     */
    private static XQLog systemLog = XQLogImpl.getInstance();

    /**
     * The JMS connection bean. It stays null until createConnection succeeds and is reset to null
     * by destroy. The CloseHandler thread reads it without holding this object's lock.
     */
    private MessagingBean m_bean = null;
    
    /**
     * Key under which the bean is looked up, added, released and removed in the connection
     * registry.
     */
    private final String m_connectionName;

    /**
     * Session names that currently have a message listener. setMessageListener ignores a name
     * already present and stopMessageListener removes it. The synchronized wrapper makes each
     * single contains/add/remove call atomic.
     */
    private final Set<String> m_msgListeners;

    /**
     * Reconnection thread. createConnection creates it once per instance, and destroy stops and
     * clears it.
     */
    private CloseHandler m_closeHandler = null;

    /**
     * Static, so one bus endpoint is shared by every instance in the JVM. It is created on first
     * need and read and written under the class lock.
     */
    private static XQEndpoint s_busEndpoint;

    /**
     * Translates XQ messages to JMS messages for sends and calls, and JMS replies back to XQ
     * messages.
     */
    private MessageMapper m_msgMapper = null;

    /**
     * When true, every call creates its own temporary reply queue and consumer and removes them
     * afterwards. When false, the pooled temporary destination and consumer of the session are
     * reused.
     */
    private boolean m_refreshDestinationsOnCall = false;

    /**
     * When true, calls stamp a fresh correlation ID on the request and reject or skip replies
     * whose ID differs.
     */
    private boolean m_uniqueCorrelationIDOnCall = true;

    /**
     * Shared by all instances so call correlation IDs are unique across the JVM. incrementAndGet
     * makes the first ID use 1.
     */
    private static AtomicLong s_uniqueCorrelationIDCounter = new AtomicLong(0);

    /**
     * Configuration source for this endpoint.
     */
    private JMSEndpointCfg m_cfg = null;

    /**
     * Configuration source for the connection data.
     */
    private JMSConnectionCfg m_connectionCfg = null;

    /**
     * Should the JMS Endpoint run outside an SonicXQ Container
     * (eg just in a Java program)
     */
    private boolean m_runOutsideContainer = false;

    /**
     * A flag indicating whether the endpoint is a temporary one.
     */
    private boolean m_isTmpEP = false;

    /**
     * The owner JMS Endpoint
     */
    private JMSEndpointStandalone m_endpoint;
    
    /**
     * Registry holding the shared endpoint connections.
     */
    private IConnectionRegistry m_backendEndpointSupport = null;

    /**
     * Only stores configuration and reads two system properties. No JMS connection is opened until
     * getConnection, start, a send or a call needs one. endpoint must not be null because its
     * mapper is taken here.
     */
    public JMSEndpointConnection(String connectionName, JMSEndpointCfg cfg, JMSConnectionCfg connectionCfg, boolean isTmpEP,
            boolean runOutsideContainer, JMSEndpointStandalone endpoint, IConnectionRegistry support)
    {
        m_connectionName = connectionName;

        m_msgListeners = Collections.synchronizedSet( new HashSet<String>() );

        m_msgMapper = endpoint.getMessageMapper();

        m_cfg = cfg;
        m_connectionCfg = connectionCfg;
        m_runOutsideContainer = runOutsideContainer;
        m_isTmpEP = isTmpEP;
        m_endpoint = endpoint;
        m_backendEndpointSupport = support;

        try
        {
            // Defaults to false, thus reusing pooled temporary destinations on call.
            m_refreshDestinationsOnCall = Boolean.getBoolean("SonicESB.RefreshDestinationsOnCall");
            // Boolean.getBoolean yields true only for the value "true" (case ignored), so the
            // property is read only when it is set at all. Unset keeps the default true, while any
            // value such as "no" turns unique IDs off.
            if (System.getProperty("SonicESB.UniqueJMSCorrelationIDOnCall") != null)
                // The default value is true (use new unique correlationID each time)
                m_uniqueCorrelationIDOnCall = Boolean.getBoolean("SonicESB.UniqueJMSCorrelationIDOnCall");
        }
        catch (SecurityException e)
        {
            // Security manager denied System.getProperty(),
            // just rely on the default values.
        }
    }

    public String toString()
    {
        // Used as the prefix of every debug line, combining the owner endpoint name with the
        // connection name.
        return "JMSEndpoint.EndpointConnection[" + this.getName() + "." + getConnectionName() + "]";
    }

    /**
     * @return the name of this connection.
     */
    public String getConnectionName() {
        return m_connectionName;
    }
    
    /**
     * @return the name of the owner endpoint.
     */
    public String getName() {
        return m_endpoint.getName();
    }

    /**
     * Returns the current bean, creating it lazily through createConnection. That call can hand
     * back a bean another instance already registered under the same name. This method takes no
     * lock itself; the lock is held inside createConnection.
     */
    MessagingBean getConnection() throws Exception
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": getConnection");
        }
        if (m_bean == null)
        {
            if (log.isDebugLoggingEnabled())
                log.logDebug(toString() + ": getConnection: initializing bean for connection = " + this.getConnectionName());
            if ( log.isDebugLoggingEnabled() )
                log.logDebug(toString() + ": getConnection: creating connection");
            createConnection();
        }

        return m_bean;
    }

    /**
     * If the incoming exception indicates that the broker is no longer accessible via the connection
     * we will return true, otherwise we will return false.
     * @param e An exception that occured during a connection operation, suspected to indicate that
     * the connection is no more.
     * @return true if the connection is no more.
     */
    protected boolean connectionLost(Throwable e)
    {
        // A JMSException counts as a lost connection when its message equals the client library's
        // string for key STR008, or when its error code parses to the integer -5 or -22. A
        // non-numeric code, a null code, or any other Throwable gives false.
        if (e instanceof JMSException)
        {
            String jmsErrorDetail = e.getMessage();
            String jmsErrorCode = ((JMSException)e).getErrorCode();

            if (jmsErrorDetail != null && jmsErrorDetail.equals(prAccessor.getString("STR008")))
            {
                return true;
            }

            if (jmsErrorCode != null)
            {
                try
                {
                    int error = Integer.parseInt(jmsErrorCode);
                    return ((error == -5) || (error == -22));
                }
                catch (NumberFormatException nfe)
                {
                }
            }
        }
        return false;
    }

    /**
     * Retries only when the exception means the connection is lost and the configuration enables
     * retry. It then calls createConnection up to retryCount times and stops at the first success.
     * Example: retryCount 3 with two failures and then a success returns true after three
     * attempts. Failures are logged only when debug logging is on.
     */
    public synchronized boolean reconnect(Throwable connectException)
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": reconnect");
        }
        boolean reconnected = false;
        int retries = 0;
        if (connectionLost(connectException) && m_connectionCfg.retry())
        {
            int specifiedRetries = m_connectionCfg.retryCount();
            // The post-increment compares before counting. With retryCount 3, the loop runs while
            // retries is 0, 1 and 2, which gives at most three attempts.
            while (!reconnected && specifiedRetries > retries++ )
            {
                try
                {
                    reconnected = createConnection();
                }
                catch (Throwable e)
                {
                    if (log.isDebugLoggingEnabled())
                    {
                        log.logWarning("[JMSEndpoint.reconnect] exception from createConnection()");
                        log.logWarning(e);
                    }
                }
            }
        }
        return reconnected;
    }

    public synchronized boolean start()
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": start");
        }
        boolean success = false;
        try
        {
            // The short-circuit calls createConnection only when no bean exists yet. An existing
            // bean is started as is.
            if(m_bean != null || createConnection())
            {
                m_bean.startConnection();
                success = true;
            }
        }
        catch(Exception e)
        {
            // On failure, start runs again only if reconnect rebuilt the connection. Otherwise the
            // error is logged at debug level and false is returned.
            if (reconnect(e))
            {
                start();
            }
            else
            {
                if (log.isDebugLoggingEnabled())
                {
                    log.logInformation("[JMSEndpoint.start]: reconnect(e) false");
                    log.logDebug(e);
                }
            }
        }

        return success;
    }

    /**
     * Stops the CloseHandler first so it does not try to reconnect the bean that is about to be
     * closed. It then closes the bean, stops the remaining listeners and drops the connection from
     * the registry. Errors while closing are ignored.
     */
    public void destroy()
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": destroy");
        }
        if ( m_closeHandler != null )
        {
            m_closeHandler.setDone();
            try
            {
                // Waits at most 60 seconds for the handler thread to finish. An interrupt during
                // the wait is ignored.
                m_closeHandler.join(60000);
            }
            catch (InterruptedException e)
            {
            }
            m_closeHandler = null;
        }

        if(m_bean != null)
        {
            try
            {
                m_bean.closeConnection();
            }
            catch(JMSException e)
            {
            }
            m_bean = null;
        }

        for(String listener : m_msgListeners)
        {
            try
            {
                stopMessageListener(listener);
            }
            catch(Exception e)
            {
                if(reconnect(e))
                {
                    destroy();
                }
            }
        }

        // Outside a container the registry connection is released before it is removed. Inside a
        // container it is only removed.
        if (m_runOutsideContainer)
        {
            m_backendEndpointSupport.releaseConnection(this.getConnectionName());
        }
        
        m_backendEndpointSupport.removeConnection(this.getConnectionName());
    }

    /**
     * Handle resulting errors from calls after the connection is lost.
     * @see javax.jms.ExceptionListener#onException(javax.jms.JMSException)
     */
    public void onException(JMSException exception)
    {
        // Exceptions that do not mean a lost connection are ignored here.
        if (!connectionLost(exception)) return;
        // The field is copied to a local so that destroy setting it to null between the check and
        // the call cannot cause a NullPointerException.
        CloseHandler closeHandler = m_closeHandler;
        if (closeHandler != null)
        {
            log.logInformation("Connection to endpoint '" + getName() + "' dropped: reconnecting ...\r\n");
            // Marks the bean as needing a connection and wakes the handler thread, which then runs
            // the retry loop in handleConnectionLoss.
            closeHandler.reconnect();
        }
    }

    // create a connection of JMS MessagingBean, which handles the JMS operations
    // with JMS Provider like producer/consumer creation, establish network connection ...
    private synchronized boolean createConnection() throws Exception
    {
        // Assigns the shared or newly built bean to m_bean and reports whether one was obtained.
        m_bean = createConnection(getConnectionName(), m_connectionCfg);
        if (m_bean != null)
        {
            return true;
        }
        return false;
    }

    /**
     * @param connName
     * @param connectionCfg
     * @return the registered connection for connName, or a newly created and registered one
     * @throws Exception 
     */
    private synchronized MessagingBean createConnection(String connName,
            JMSConnectionCfg connectionCfg) throws Exception
    {
        // acquire the global lock before manipulating the endpoint connection repository
        // this method is also used to recreate a closed connection
        synchronized(m_backendEndpointSupport.getSynchronization())
        {
            // The registry lock serializes creation across instances, so two connections with the
            // same name cannot both build and register a bean. A bean already registered under the
            // name is returned as is: no pools, CloseHandler or exception listener are set up for
            // it here.
            MessagingBean bean = null;
            // connName is unique for JMS endpoint connection
            if ((bean = m_backendEndpointSupport.getConnection(connName)) != null)
            {
                if(log.isDebugLoggingEnabled())
                {
                    log.logInformation("Connection to endpoint '" + getName() + "' reestablished.\r\n");
                }
                return bean;
            }
    
            try
            {
                // The connection-factory settings, name, configuration name, parent configuration
                // and broker credentials all come from the connection configuration.
                HashMap<String, Object> cfMap = connectionCfg.getCFMap();
                bean = new MessagingBean();
                bean.setCFMap(cfMap);
    
                bean.setRunOutsideContainer(m_runOutsideContainer);
    
                bean.setConnectionName(connName);
                bean.setConnectionConfigName(connectionCfg.getConfig().getName());
                bean.setConfigManager(connectionCfg.getConfig().getParent());
                bean.setBrokerUserId(connectionCfg.getUser());
                bean.setBrokerPassword(connectionCfg.getPassword());
                int sessionPoolSize;
                // A session pool is added only when its configured maximum is greater than 0. The
                // best-effort pools acknowledge dups-ok, all other pools each single message, and
                // only the exactly-once pool is transacted.
                if ( (sessionPoolSize = connectionCfg.getMaxSessionsBestEffortPool()) > 0 )
                {
                    bean.setSessionPool("BEST_EFFORT", javax.jms.Session.DUPS_OK_ACKNOWLEDGE, false,
                                    sessionPoolSize);
                }
                if ( (sessionPoolSize = connectionCfg.getMaxSessionsBestEffortDiscardablePool() ) > 0)
                {
                    bean.setSessionPool("BEST_EFFORT_DISCARDABLE",
                                    javax.jms.Session.DUPS_OK_ACKNOWLEDGE, false, sessionPoolSize);
                }
                if ( (sessionPoolSize = connectionCfg.getMaxSessionsAtLeastOncePool() ) > 0)
                {
                    bean.setSessionPool("AT_LEAST_ONCE",
                                    progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE, false, sessionPoolSize);
                }
                if ( (sessionPoolSize = connectionCfg.getMaxSessionsAtLeastOnceFastPool() ) > 0)
                {
                    bean.setSessionPool("AT_LEAST_ONCE_FAST",
                                    progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE, false, sessionPoolSize);
                }
                if ( (sessionPoolSize = connectionCfg.getMaxSessionsExactlyOncePool() ) > 0)
                {
                    bean.setSessionPool("EXACTLY_ONCE",
                                    progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE, true, sessionPoolSize);
                }
    
                // The WSInvoke pool serves asyncWSInvokeWithQoS and syncWSInvokeWithQoS. It is
                // added only when the per-connection web service session limit is above 0.
                if ((sessionPoolSize = connectionCfg.getMaxWebServiceSessionsPerConnection()) > 0)
                {
                    bean.setSessionPool("WSInvoke",
                                  progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE, false, sessionPoolSize);
                }
    
                // In a test container, two extra pools of five non-transacted sessions are added
                // with ack mode 1, which is javax.jms.Session.AUTO_ACKNOWLEDGE.
                if (JMSEndpointContainer.isTestContainer())
                {
                    bean.setSessionPool("ESB_DEBUG_SESSION_POOL",
                                1, false, 5);
                    bean.setSessionPool("ESB_DEBUG_SERVER_SESSION_POOL",
                            1, false, 5);
                }
    
                // The handler thread is created only once per instance. waitTillStarted blocks
                // until its run loop has begun.
                if (m_closeHandler == null)
                {
                    m_closeHandler = new CloseHandler("CloseHandler Thread of " + connName);
                    m_closeHandler.start();
                    m_closeHandler.waitTillStarted();
                }
    
                // Routes connection errors from the bean to onException.
                bean.setExceptionListener(this);
                
                // The bean is registered before it is assigned, so other instances asking the
                // registry under the same name reuse it.
                m_backendEndpointSupport.addConnection(connName, bean);
                m_bean = bean;
                // The network connection is opened asynchronously. connect flags the bean, and the
                // handler thread waits one second and then calls bean.reconnect and
                // startConnection.
                m_closeHandler.connect();
                
                return bean; // this is not started yet.
            }
            catch (Throwable e)
            {
                // restore to null if there's an exception was thrown
                bean = null;
                // Any failure during setup is wrapped into XQEndpointException, and nothing is
                // registered.
                throw new XQEndpointException(e);
            }
        }
    }

    private void setUndeliveredProperties(Message msg, int deliveryMode) throws JMSException
    {
        // Persistent and replicated non-persistent messages ask the broker to keep and report
        // them if undelivered. For every other mode both properties are cleared, because the
        // message may come from a mapper that set them before.
        if (deliveryMode == DeliveryMode.PERSISTENT ||
            deliveryMode == DeliveryMode.NON_PERSISTENT_REPLICATED)
        {
            msg.setBooleanProperty("JMS_SonicMQ_preserveUndelivered", true);
            msg.setBooleanProperty("JMS_SonicMQ_notifyUndelivered", true);
        }
        else
        {
            msg.setObjectProperty("JMS_SonicMQ_preserveUndelivered", null);
            msg.setObjectProperty("JMS_SonicMQ_notifyUndelivered", null);
        }
    }

    public void send(String name, XQMessage msg) throws XQEndpointException
    {
        // The producer session name is the given name with "producer" appended. The delivery mode
        // comes from the endpoint configuration.
        send(name + "producer", m_cfg.getDeliveryMode(), msg);
    }

    public void send(String sessionName, int deliveryMode, XQMessage msg)
                    throws XQEndpointException
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": send: session = " + sessionName + " delivery mode = " + deliveryMode);
        }
        try
        {
            // A dynamic-routing node prefix may be carried as a sideband property. A null or blank
            // value means no prefix.
            String draPrefix = (String) (((XQMessageInternal)msg).getSidebandProperty(
                                    "SonicESB.DRARouting.prefix"));

            // The bus connection is preferred. null means this endpoint's own connection is used
            // instead.
            MessagingBean bean = getBusConnection(draPrefix);
            if (bean == null)
            {
                bean = getConnection();
            }

            // Blocks for up to the configured send timeout until the bean is connected.
            bean.waitTillConnected(m_cfg.getSendTimeout());

            // The mapper produces the JMS message. Its failures are wrapped below together with
            // the destination name.
            Message jmsMessage = (Message) m_msgMapper.translateInput(msg, m_endpoint);
            setUndeliveredProperties(jmsMessage, deliveryMode);

            // The two branches differ only in how the destination is passed: as the configured
            // Destination object, or as a name together with the configured type.
            if (m_cfg.hasDestinationObject())
            {
                // Records the endpoint name as the sending destination in the current
                // entry-endpoint state. The finally block clears it even when producing fails.
                setSendingDestination(getName());
                // Visitor events are sent before the produce and again in finally with the "End
                // CI" marker.
                Map<String, Object> visitorParams = startSendToJMS(Boolean.TRUE, jmsMessage, msg);
                try
                {
                    bean.produceMessage(getDRAPrefixedDestinationObject(draPrefix), jmsMessage,
                            deliveryMode, getProducePriority(msg), m_cfg.getTimeToLive(),
                            sessionName);
                }
                finally
                {
                    setSendingDestination(null);
                    endSendToJMS(visitorParams, msg);
                }
            }
            else
            {
                setSendingDestination(getName());
                Map<String, Object> visitorParams = startSendToJMS(Boolean.TRUE, jmsMessage, msg);
                try
                {

                    bean.produceMessage(getDRAPrefixedDestinationName(draPrefix), m_cfg.getType(),
                            jmsMessage, deliveryMode, getProducePriority(msg),
                            m_cfg.getTimeToLive(), sessionName);
                }
                finally
                {
                    setSendingDestination(null);
                    endSendToJMS(visitorParams, msg);
                }
            }
        }
        catch (Throwable e)
        {
            // The failure message gets the configured destination name appended. Example: "timed
            // out" becomes "timed out: DestinationName=Q1".
            String reason = e.getMessage() + ": DestinationName="
                            + m_cfg.getDestinationName();
            throw new XQEndpointException(reason, e);
        }
    }

    /**
     * @param visitorParams
     * @param msg
     */
    private void endSendToJMS(Map<String, Object> visitorParams, XQMessage msg)
    {
        // Sends the closing visitor event by reusing the start parameters with "End CI" added. It
        // does nothing when startSendToJMS returned null because the message has no visitor.
        if (visitorParams != null)
        {
            visitorParams.put("End CI", "true");
            ESBVisitor visitor = ((XQMessageInternal)msg).getVisitor();
            visitor.sendToJMS(visitorParams);
        }
    }

    /**
     * @param jmsMessage
     * @param msg
     * @return the visitor parameters, or null if the message has no visitor
     */
    private Map<String, Object> startSendToJMS(Boolean isOneway, Message jmsMessage,
                    XQMessage msg)
    {
        // Builds parameters and sends the opening event only when the message has a visitor. The
        // returned map is later passed to endSendToJMS.
        ESBVisitor visitor = ((XQMessageInternal)msg).getVisitor();
        Map<String, Object> visitorParams = null;
        if ( visitor != null)
        {
            visitorParams = new HashMap<String, Object>();
            populateVisitorParams(isOneway, jmsMessage, msg, visitorParams);
            visitor.sendToJMS(visitorParams);
        }
        return visitorParams;
    }

    private void reportJMSEndpointReceive(Message replyJmsMessage, XQMessage msg)
    {
        // Reports the reply only when JMSEndpointContainer.isActionalEnabled() is true, a reply
        // exists and the request message has a visitor.
        if (JMSEndpointContainer.isActionalEnabled() && replyJmsMessage != null)
        {
            ESBVisitor visitor = ((XQMessageInternal)msg).getVisitor();
            Map<String, Object> visitorParams = null;
            if (visitor != null)
            {
                visitorParams = new HashMap<String, Object>();
                // reportJMSEndpointReceive is called after call is over, so it has to be oneway - TRUE
                populateVisitorParams(true, replyJmsMessage, msg, visitorParams);
                visitor.receivedReply(visitorParams);
            }
        }
    }

    MessagingBean getBusConnection(String node) throws Exception
    {
        // Outside a container, every send uses the endpoint's own connection.
        if (m_runOutsideContainer)
        {
            // does not need to use sbServer connection
            return null;
        }
        // Without a node prefix, the configured destination name decides through useBusConnection.
        // With a prefix, the bus connection is always used.
        if ((node == null) || (node.trim().length() == 0))
        {
            // no DRA routing
            return getBusConnection();
        }
        else
        {
            MessagingBean bean;
            // The class lock guards the static bus endpoint shared by all instances.
            synchronized (JMSEndpointConnection.class)
            {
                bean = retrieveBusEndpointConnection();
            }
            return bean;
        }

    }

    MessagingBean getBusConnection() throws Exception
    {
        String destinationName = null;

        // A missing parameter value becomes false through Boolean.valueOf.
        boolean isTemp = Boolean.valueOf(m_cfg.getParameters().getParameter(
                        "TemporaryEndpoint",
                        1)).booleanValue();
        if (isTemp)
        {
            // Temporary endpoint does not need to use sbServer connection
            return null;
        }

        // The destination name comes from the configured Destination object when there is one,
        // otherwise from the configured name.
        if (m_cfg.hasDestinationObject())
        {
            Destination jmsDest = m_cfg.getDestination();
            String type = m_cfg.getType();
            // The type match ignores case. Any type other than QUEUE is cast to Topic.
            if (type.equalsIgnoreCase("QUEUE"))
            {
                destinationName = ((Queue) jmsDest).getQueueName();
            }
            else
            {
                destinationName = ((Topic) jmsDest).getTopicName();
            }

        }
        else
        {
            destinationName = m_cfg.getDestinationName();
        }

        // Only node-qualified, non-HTTP destinations go through the shared bus connection.
        boolean useBusConn = useBusConnection(destinationName);
        if (useBusConn)
        {
            MessagingBean bean;
            synchronized (JMSEndpointConnection.class)
            {
                bean = retrieveBusEndpointConnection();
            }
            return bean;
        }
        else
        {
            return null;
        }
    }

    private MessagingBean retrieveBusEndpointConnection() throws Exception
    {
        // write once
        if (getBusEndpoint() == null)
        {
            // The bus endpoint is created only once. Callers hold the class lock, so concurrent
            // first calls cannot create two.
            setBusEndpoint(m_backendEndpointSupport.createBusEndpoint(this.getName(), m_cfg.getType()));
        }

        // Returns the bean of the bus endpoint's connection.
        return ((JMSEndpointStandalone) getBusEndpoint()).getConnection().getConnection();
    }

    /**
     * @param node
     * @return the configured destination, prefixed with the node if one is given
     * @throws JMSException
     */
    private Destination getDRAPrefixedDestinationObject(String node) throws JMSException
    {
        Destination d = m_cfg.getDestination();
        // Returns the configured destination unchanged when there is no prefix. Otherwise it
        // builds a new queue or topic named node + "::" + name. Example: node NodeA and topic T1
        // give NodeA::T1. A destination that is neither a Queue nor a Topic is returned unchanged.
        if ((node == null) || (node.trim().length() == 0))
        {
            return d;
        }
        else
        {
            if (d instanceof Topic)
            {
                return DestinationFactory.createTopic(node
                            + "::"
                            + ((Topic) d).getTopicName());
            }
            else if (d instanceof Queue)
            {
                return DestinationFactory.createQueue(node
                                + "::"
                                + ((Queue) d).getQueueName());
            }
            else
                return d;
        }
    }

    /**
     * @param node
     * @return the configured destination name, prefixed with the node if one is given
     */
    private String getDRAPrefixedDestinationName(String node)
    {
        // Example: node NodeA with configured name Q1 gives NodeA::Q1. A null or blank node gives
        // Q1.
        if ((node == null) || (node.trim().length() == 0))
        {
            return m_cfg.getDestinationName();
        }
        return node + "::"
                        + m_cfg.getDestinationName();
    }

    private boolean useBusConnection(String destinationName)
    {
        if (m_runOutsideContainer)
        {
            return false;
        }

        // Only a name containing "::" is node-qualified. Example: Q1 gives false, with no further
        // checks.
        boolean nodeQualified = (destinationName.indexOf("::") != -1);

        if (!nodeQualified)
            return false;

        String urlPart = EndpointConstants.extractDestinationPart(destinationName);

        if (!destinationName.startsWith("sonic.http")
                        && !urlPart.startsWith("http://") && !urlPart.startsWith("https://"))
            return true;

        return false;
    }

    private XQEndpoint getBusEndpoint()
    {
        return s_busEndpoint;
    }

    /**
     * Tries the URL of this bean, then the configured URL, then the bus connection's URL.
     * getBusConnection may create the bus endpoint as a side effect. Its errors are ignored, and a
     * null result becomes a placeholder.
     */
    private String getBrokerURL()
    {
        String brokerURL = null;
        MessagingBean busBean = null;
        if (m_bean != null)
        {
            brokerURL = m_bean.getConnectionBrokerURL();
        }
        else if (m_connectionCfg != null)
        {
            brokerURL = m_connectionCfg.getURL();
        }
        if (brokerURL == null)
        {
            // try to retrieve broker url from bus broker connection
            try
            {
                busBean = getBusConnection();
                if (busBean != null)
                {
                    brokerURL = busBean.getConnectionBrokerURL();
                }
            }
            catch (Exception e)
            {
            }
        }
        return retrieveHostName(brokerURL);
    }

    /**
     * Same fallback as getBrokerURL, except that the configuration is not consulted. The host
     * comes from this bean or from the bus bean.
     */
    private String getBrokerHostName()
    {
        String brokerHostName = null;
        MessagingBean busBean = null;
        if (m_bean != null)
        {
            brokerHostName = m_bean.getBrokerHostName();
        }
        if (brokerHostName == null)
        {
            // try to retrieve broker host name from bus broker connection
            try
            {
                busBean = getBusConnection();
                if (busBean != null)
                {
                    brokerHostName = busBean.getBrokerHostName();
                }
            }
            catch (Exception e)
            {
            }
        }
        return retrieveHostName(brokerHostName);
    }

    private String retrieveHostName(String brokerHostNameParam)
    {
        String brokerHostName = brokerHostNameParam;
        // Replaces null with a fixed placeholder, so visitor parameters always carry a broker
        // value.
        if (brokerHostName == null)
        {
            brokerHostName = "Unknown-SonicMQ-Broker";
        }
        return brokerHostName;
    }

    private void setBusEndpoint(XQEndpoint endpoint)
    {
        synchronized (JMSEndpointConnection.class)
        {
            // Written under the class lock, the same lock retrieveBusEndpointConnection holds when
            // reading.
            s_busEndpoint = endpoint;
        }
    }

    /**
     * @param destination
     */
    private void setSendingDestination(String destination)
    {
        JMSEndpointStandalone m_endpoint = this.m_endpoint;
        // The entry-endpoint state is obtained statically. When none is present, nothing is
        // recorded. Passing null clears the recorded destination.
        IJMSEntryEndpointState tl = JMSEndpointStandalone.getJMSEntryEndpointState();
        if (tl != null)
        {
            tl.setSendingDestination(destination);
        }
    }

    // send operation using the web service session pool
    public Map<String,String> asyncWSInvokeWithQoS(XQMessage msg, XQQualityofService qosParam)
        throws XQEndpointException
    {
    	// Uses the WSInvoke pool with commit false. Exactly-once has already been lowered to
    	// at-least-once at that point, so the session is always returned to the pool afterwards.
    	XQQualityofService qos = qosParam;

        // Exactly-once is not supported here, fall back to at-least-once.
    	if(qos.equals(XQQualityofService.EXACTLY_ONCE))
            qos = XQQualityofService.AT_LEAST_ONCE;

        return sendWithQoS(null, false, qos, msg,
                        "WSInvoke");
    }

    public HashMap<String, String> sendWithQoS(String sessionName, boolean commit, XQQualityofService qos,
            XQMessage msg) throws XQEndpointException
    {
        // The session pool is named after the quality of service, for example AT_LEAST_ONCE.
        return sendWithQoS(sessionName, commit, qos, msg, qos.toString());
    }

    /**
     * For EXACTLY_ONCE without commit, the session stays checked out with its transaction open and
     * its name is returned in the map for later use. Every other case returns the session to the
     * pool in finally. The map holds the keys sessionName and connectionName.
     */
    private HashMap<String, String> sendWithQoS(String sessionNameParam, boolean commit, XQQualityofService qos,
                    XQMessage msg, String sessionPoolName) throws XQEndpointException
    {
        String sessionName = sessionNameParam;
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": sendWithQoS: qos = " + qos.toString());
        }
        MessagingBean bean = null;

        // If an EXO exception occurred, will release the EXO session after rollback
        // leave the other 3 modes sessions to be released by the finally block
        boolean releaseSession = qos != XQQualityofService.EXACTLY_ONCE || commit;
        try
        {
			// Unlike sendWithUnbound, this choice ignores any routing prefix. The bean found here
			// is only used for session handling.
			bean = getBusConnection();
            if ( bean == null)
            {
                // get endpoint connection to broker, if failed to get bus Endpoint connection
                bean = getConnection();
            }

            // A session is taken from the pool only when the caller did not supply one, waiting at
            // most the send timeout. null means no session was free, for example during a
            // reconnect.
            if (sessionName == null)
            {
                sessionName = bean.getSessionFromPool(sessionPoolName, m_cfg.getSendTimeout());
            }

            if (log.isDebugLoggingEnabled())
                log.logDebug("sendWithQoS: Thread:Commit = " + Thread.currentThread() + ":" + commit);

            if (log.isDebugLoggingEnabled())
                log.logDebug("sendWithQoS: Connection name = " + this.getConnectionName());

            if (log.isDebugLoggingEnabled())
                log.logDebug("sendWithQoS: Thread:sessionName = " + Thread.currentThread() + ":" + sessionName);

            if (sessionName == null)
                throw new XQEndpointException("There is no session available. Ignore it if the system is trying reconnect.");

            // The default delivery mode is persistent. callWithQosPath lowers it only for the
            // best-effort and at-least-once-fast qualities of service.
            int deliveryMode = DeliveryMode.PERSISTENT;
            // Example: BEST_EFFORT turns the default PERSISTENT into NON_PERSISTENT, while
            // AT_LEAST_ONCE keeps it.
            deliveryMode = callWithQosPath(deliveryMode, qos);

            // The actual produce happens in sendWithUnbound, which picks its own bean from the
            // routing prefix.
            sendWithUnbound(sessionName, deliveryMode, msg);

            // Only a committing exactly-once send ends its transaction here.
            if(qos == XQQualityofService.EXACTLY_ONCE && commit)
            {
                bean.commit(sessionName);
            }
        }
        catch (Throwable excp)
        {
            // An exactly-once failure rolls the transaction back and forces the session to be
            // returned, even when commit was false. A rollback error is logged so that the
            // original failure is the one thrown.
            if(qos == XQQualityofService.EXACTLY_ONCE)
            {
                try
                {
                    releaseSession = true;
                    if(log.isDebugLoggingEnabled())
                    {
                        log.logDebug("Async Send operation failed. Rolling back EXO session.");
                    }
                    if(bean != null)
                    {
                        bean.rollback(sessionName);
                    }
                }
                catch (JMSException jmsExcp)
                {
                    systemLog.logError(jmsExcp);
                }
            }
            throw new XQEndpointException(excp);
        }
        finally
        {
            try
            {
                // This also runs on success. Failing to return the session turns the send into an
                // XQEndpointException.
                if (releaseSession && bean != null )
                    bean.returnSessionToPool(sessionName);
            }
            catch (Exception excp)
            {
                throw new XQEndpointException(excp);
            }
        }
        
        HashMap<String, String> connectionSessionMap = new HashMap<String, String>();
        connectionSessionMap.put("sessionName", sessionName);
        connectionSessionMap.put("connectionName", this.getConnectionName());
        return connectionSessionMap;
    }
    
    
    
    /**
     * Sends the message on the given session using an unbound producer.
     */
    public void sendWithUnbound(String sessionName, int deliveryMode, XQMessage msg)
    throws XQEndpointException
    {
        // Works like send, but produces on the named session with an unbound producer and passes
        // the XQ message's reply-to along.
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": sendWithUnbound: session = " + sessionName + " delivery mode = " + deliveryMode);
        }
    
        try
        {
            // The same prefix handling as send: the bus connection for a prefix, otherwise the
            // endpoint's own connection.
            String draPrefix = (String) (((XQMessageInternal)msg).getSidebandProperty(
                                    "SonicESB.DRARouting.prefix"));
    
            MessagingBean bean = getBusConnection(draPrefix);
            if (bean == null)
            {
                bean = getConnection();
            }
    
            bean.waitTillConnected(m_cfg.getSendTimeout());
    
            Message jmsMessage = (Message) m_msgMapper.translateInput(msg, m_endpoint);
            setUndeliveredProperties(jmsMessage, deliveryMode);
    
            if (m_cfg.hasDestinationObject())
            {
                setSendingDestination(getName());
                Map<String, Object> visitorParams = startSendToJMS(Boolean.TRUE, jmsMessage, msg);
                try
                {
                    bean.produceMessageWithUnbound(getDRAPrefixedDestinationObject(draPrefix), jmsMessage,
                            deliveryMode, getProducePriority(msg), m_cfg.getTimeToLive(),
                            sessionName, msg.getReplyTo());
                }
                finally
                {
                    setSendingDestination(null);
                    endSendToJMS(visitorParams, msg);
                }
            }
            else
            {
                setSendingDestination(getName());
                Map<String, Object> visitorParams = startSendToJMS(Boolean.TRUE, jmsMessage, msg);
                try
                {
    
                    bean.produceMessageWithUnbound(getDRAPrefixedDestinationName(draPrefix), m_cfg.getType(),
                            jmsMessage, deliveryMode, getProducePriority(msg),
                            m_cfg.getTimeToLive(), sessionName, msg.getReplyTo());
                }
                finally
                {
                    setSendingDestination(null);
                    endSendToJMS(visitorParams, msg);
                }
            }
        }
        catch (Throwable e)
        {
            // Failures are wrapped with the configured destination name, as in send.
            String reason = e.getMessage() + ": DestinationName="
                            + m_cfg.getDestinationName();
            throw new XQEndpointException(reason, e);
        }
    }

    // return getConfiguredPriority if no value is set for priority attribute
    // otherwise will calculate at run-time
    private int getProducePriority(XQMessage xqMessage) throws JMSException
    {
        // A configured priority of -1 means take the request's incoming JMS priority, clamped to
        // the JMS range 0 to 9. Example: 12 gives 9, -3 gives 0 and 6 stays 6. Without an Integer
        // sideband value the JMS default of 4 is used. Any other configured value is returned
        // unchanged.
        if (m_cfg.getPriority() == -1 && xqMessage instanceof XQMessageInternal)
        {
            XQMessageInternal msg = (XQMessageInternal) xqMessage;

            Object incomingPrio = msg.getSidebandProperty("SonicESB.JMSPriority.incoming");
            if (incomingPrio instanceof Integer)
            {

                int priority = ((Integer) incomingPrio).intValue();

                if (priority < 0)
                    return 0;

                if (priority > 9)
                    return 9;

                return priority;
            }
            else
                return 4;

        }
        else
            return m_cfg.getPriority();
    }

    /**
     * @param callbackId
     * @param action
     * @param sess 
     * @param message 
     */
    protected void debugCallback(String callbackId, String action, Session sess, Message message)
    {
        // for debugger
        if ( BreakPointHelper.haveCallback(callbackId))
        {
            // Runs only when a debugger callback is registered for the ID. It records the message,
            // session, configured destination, delivery mode and time-to-live in that order.
            List<Object> value = new ArrayList<Object>();
            value.add(message);
            value.add(sess);
            value.add(m_cfg.getDestination());
            value.add(m_cfg.getDeliveryMode());
            value.add(m_cfg.getTimeToLive());
            BreakPointHelper.addBreakPoint(callbackId, action, action, value, true);            
        }
        
    }

    public XQMessage call(XQMessage msg, long timeout,
                    String poolToUse) throws XQEndpointException, XQEndpointTimeoutException
    {
        // A null quality of service selects the endpoint-call path: configured delivery mode,
        // time-to-live and priority, plus commits when the pool is EXACTLY_ONCE.
        return callWithQoS(msg, timeout, null, poolToUse);
    }

    private Message verifyReplyMessageAndRetry(MessagingBean bean,
            String sessionName,
            String correlationID, 
            long timeout,
            long startTime,
            MessageConsumer consumer, 
            Message replyMessage,
            String sessionPoolName) throws XQEndpointException, Exception
    {
        // No reply within the timeout. The pooled temporary consumer is reset when pooling is in
        // use, and the call then times out.
        if(replyMessage == null)
        {
            if (!m_refreshDestinationsOnCall)
                bean.resetTempConsumer(sessionPoolName, sessionName);
            throw new XQEndpointTimeoutException("Call timed-out");
        }

        // With unique IDs off, any non-null reply is accepted as is.
        if (m_uniqueCorrelationIDOnCall)
        {
            String responseCorrelationID = replyMessage.getJMSCorrelationID();
            // A reply without a correlation ID fails the call instead of being skipped.
            if (responseCorrelationID == null)
            {
                throw new XQEndpointException("No correlation ID was found on the response");
            }

            // A reply for some other request is acknowledged and skipped, and the wait continues
            // for whatever time is left. Example: a 5000 ms timeout with 1200 ms already used
            // waits another 3800 ms; a call without a timeout waits on. Once the time is used up, the call times out.
            if (!responseCorrelationID.equals(correlationID))
            {
                log.logWarning("The response message JMS Correlation ID `" + responseCorrelationID 
                        + "` does not match the request message JMS correlation ID `" + correlationID + "`");
                // The session's ack mode decides whether the skipped reply must be acknowledged
                // explicitly.
                Session session = bean.getSession(sessionName);
                // acknowledge the unmatched reply before waiting for the next one
                if (session.getAckMode() == progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE)
                    replyMessage.acknowledge(); 

                // The remaining time is measured from startTime, which each retry resets.
                long timeElapsed = System.currentTimeMillis() - startTime; 
                long newTimeout = timeout - timeElapsed;
                // A timeout of zero or less means no limit, so the next reply is awaited with a
                // blocking receive.
                if (timeout <= 0)
                    return verifyReplyMessageAndRetry(bean, sessionName, correlationID, timeout, startTime, consumer, consumer.receive(), sessionPoolName);
                if (newTimeout > 0)
                {
                    log.logInformation("Listening for the next response from Endpoint.Call() with time out (in ms) of: " + newTimeout);
                    // The retry passes newTimeout and a fresh start, so each round subtracts only
                    // its own elapsed time.
                    startTime = System.currentTimeMillis();
                    replyMessage = consumer.receive(newTimeout);
                    return verifyReplyMessageAndRetry(bean, sessionName, correlationID, newTimeout, startTime, consumer, replyMessage, sessionPoolName);
                }
                else
                {
                    // The budget is used up, so the pooled consumer is reset as in the no-reply
                    // case and the call times out.
                    log.logInformation("Not listening for the next response from Endpoint.Call() because time out " + newTimeout + " is not a positive value.");
                    if (!m_refreshDestinationsOnCall)
                        bean.resetTempConsumer(sessionPoolName, sessionName);
                    throw new XQEndpointTimeoutException("Call timed-out");
                }
            }
            else
            {
                log.logDebug("Correlation ID `" + correlationID + "` of the response from Endpoint.Call() matched that of the request ");
            }
        }

        return replyMessage;
    }

    /**
     * Request/reply call using the web service session pool.
     * @param msg XQ message to send as the request
     * @param timeout 
     * @param qos Quality Of Service of the request
     * @return XQMessage mapped from the reply message
     * @throws XQEndpointException 
     * @throws XQEndpointTimeoutException 
     */
    public XQMessage syncWSInvokeWithQoS(XQMessage msg, 
                    long timeout,
                    XQQualityofService qos
                 ) throws XQEndpointException, XQEndpointTimeoutException
    {
        // Request/reply through the WSInvoke pool. qos sets the delivery mode and a negative
        // timeout waits without limit.
        return callWithQoS(msg, timeout, qos, "WSInvoke");
    }

    public XQMessage callWithQoS(XQMessage msg, long timeout,
                    XQQualityofService qos
                 ) throws XQEndpointException, XQEndpointTimeoutException
    {
    	// qos must not be null here because it names the session pool.
    	return callWithQoS(msg, timeout, qos, qos.toString()); 
    }

    /**
     * Sends a request with a temporary reply-to destination and, when enabled, a unique
     * correlation ID. It then waits for the matching reply and maps it back to an XQ message. A
     * null qos is the endpoint-call path. In finally, the reply is acknowledged when needed,
     * per-call destinations are removed and the session is returned to the pool.
     */
    private XQMessage callWithQoS(XQMessage msg, long timeout,
                    XQQualityofService qos, String sessionPoolName) throws XQEndpointException, XQEndpointTimeoutException
    {
        String sessionName = null;
        MessagingBean bean = null;
        Session session = null;
        Destination replyTo = null;
        XQMessage reply = null;
        Destination originalJMSReplyTo = null;
        Message replyMessage = null;

        try
        {
            // The clone is what the mapper translates. The caller's message is still used for the
            // routing prefix, visitor and priority.
            XQMessage clonedRequestMessage = (XQMessage) msg.clone();

            String draPrefix = (String) (((XQMessageInternal)msg).getSidebandProperty(
                                            "SonicESB.DRARouting.prefix"));

            bean = getBusConnection(draPrefix);

            // When the endpoint's own connection is used, it is started first so replies can be
            // consumed.
            if (bean == null)
            {
                start();
                bean = getConnection();
            }

            boolean needCommit = false;

            // Waits at most the send timeout for a free session. null means none is available, for
            // example while reconnecting.
            sessionName = bean.getSessionFromPool(sessionPoolName,
                                    m_cfg.getSendTimeout());

            if (sessionName == null)
                throw new XQEndpointException("There is no session available. Ignore it if the system is trying reconnect.");

            session = bean.getSession(sessionName);

            // The EXACTLY_ONCE pool is transacted. A request produced on it is not delivered until
            // commit, so the endpoint-call path commits right after sending and again after
            // receiving.
            if (qos == null && "EXACTLY_ONCE".equals(sessionPoolName))
            {
                needCommit = true;
            }

            // will throw jms exception
            Message request = (Message) m_msgMapper.translateInput(clonedRequestMessage, m_endpoint);

            int deliveryMode = DeliveryMode.PERSISTENT;

            // The endpoint-call path takes the configured delivery mode. Otherwise the mode is
            // derived from qos.
            if (qos == null)
            {
                deliveryMode = m_cfg.getDeliveryMode();
            }
            else
            {
                deliveryMode = callWithQosPath(deliveryMode, qos);
            }

            setUndeliveredProperties(request, deliveryMode);
            // The original reply-to is kept so it can be put back on the reply before mapping.
            originalJMSReplyTo = request.getJMSReplyTo();

            MessageConsumer consumer = null;
            // The reply destination is either made fresh for this call or taken from the session's
            // pooled temporary destination and consumer.
            if (m_refreshDestinationsOnCall)
            {
                replyTo = session.addTemporaryDestination("QUEUE");
                consumer = session.addConsumer(replyTo);
            }
            else
            {
                replyTo = bean.getTempDestFromPool(sessionPoolName, sessionName);
                consumer = bean.getTempConsumerFromPool(sessionPoolName, sessionName);
                if (log.isDebugLoggingEnabled())
                {
                    log.logDebug("callWithQos: Will reuse temporary destination " + Thread.currentThread());
                }
            }

            // The reply-to is overwritten so the reply comes back to the temporary destination
            // watched by this consumer.
            request.setJMSReplyTo(replyTo);

            // The original correlation ID is kept and restored on the reply before mapping.
            String originalJMSCorrelationId = request.getJMSCorrelationID();
            // correlation ID is "ENDPOINT_CALL_ID:<counter>:<replyTo>"
            String correlationID = "";
            if (m_uniqueCorrelationIDOnCall)
            {
                // Example: if the counter stands at 41, this call gets ID 42.
                long idCount = s_uniqueCorrelationIDCounter.incrementAndGet();
                correlationID = "ENDPOINT_CALL_ID" + ":" + idCount + ":" + replyTo.toString();
                if (log.isDebugLoggingEnabled())
                {
                    log.logDebug("JMSEndpointConnection.callWithQoS(): Setting correlationID on request, correlationID=" + correlationID);
                }
                request.setJMSCorrelationID(correlationID);
            }

            // find the timeToLive and priority for the request message
            long ttl;
            int priority;
            // The endpoint-call path uses the configured time-to-live and the computed priority.
            // Otherwise a timeToLive property, which must hold a Long, overrides the configured
            // value, and the priority is whatever the mapped request carries.
            if (qos == null) 
            {
                ttl = m_cfg.getTimeToLive();
                priority = getProducePriority(msg);  
            }
            else
            {
                ttl = request.getObjectProperty("timeToLive") == null ? m_cfg.getTimeToLive()
                        : ((Long) request.getObjectProperty("timeToLive")).longValue();
                priority = request.getJMSPriority();
            }

            if (m_cfg.hasDestinationObject())
            {
                // Records the sending destination and sends the opening visitor event marked not
                // one-way.
                Map<String, Object> visitorParams = callPath(msg, qos, request, session);
                try
                {
                    session.produceMessageWithUnbound(getDRAPrefixedDestinationObject(draPrefix), request,
                            deliveryMode, priority, ttl);

                    // Commits the send on the endpoint-call EXACTLY_ONCE path so the request is
                    // actually delivered.
                    callPathOnly(needCommit, qos, request, session);
                }
                finally
                {
                    setSendingDestination(null);
                    endSendToJMS(visitorParams, msg);
                }
            }
            else
            {
                Map<String, Object> visitorParams = callPath(msg, qos, request, session);
                try
                {
                    
                    session.produceMessageWithUnbound(getDRAPrefixedDestinationName(draPrefix), m_cfg.getType(),
                            request, deliveryMode, priority, ttl);

                    callPathOnly(needCommit, qos, request, session);
                }
                finally
                {
                    setSendingDestination(null);
                    endSendToJMS(visitorParams, msg);
                }
            }

            // The clock starts after sending, so only time spent waiting for the reply counts
            // toward the timeout.
            long startTime = System.currentTimeMillis();
            
            if(qos == null)
            {
                // Under JMS a timeout of 0 blocks until a reply arrives.
                replyMessage = consumer.receive(timeout);
                replyMessage = verifyReplyMessageAndRetry(bean, sessionName, correlationID, timeout, startTime, consumer, replyMessage, "AT_LEAST_ONCE");
                // The second commit completes the transacted receive of the reply. A failed commit
                // resets the pooled temporary consumer and fails the call.
                if(needCommit)
                {
                    try
                    {
                        debugCallback("endpointCallCommit","beforeCommitOnReceive",session,request);
                        session.commit();
                    }
                    catch(Exception e) // catch all exceptions, not just JMSException
                    {
                        bean.resetTempConsumer(sessionPoolName, sessionName);
                        throw new XQEndpointException("failed to commit received message", e);
                    }
                }
            }
            else
            {
            	// A negative timeout waits without limit. Zero also blocks indefinitely under JMS.
            	if(timeout >= 0)
                {
                    replyMessage = consumer.receive(timeout);
                }
                else
                {
                    replyMessage = consumer.receive();
                }
            	replyMessage = verifyReplyMessageAndRetry(bean, sessionName, correlationID, timeout, startTime, consumer, replyMessage, sessionPoolName);
            }

            reportJMSEndpointReceive(replyMessage, msg);
            // The reply gets the request's original reply-to and correlation ID back in place of
            // the temporary ones used for this exchange.
            replyMessage.setJMSReplyTo(originalJMSReplyTo);
            replyMessage.setJMSCorrelationID(originalJMSCorrelationId);
            reply = m_msgMapper.translateOutput(replyMessage, m_endpoint, ((XQMessageInternal)msg).getEndpointRegistry());

            // On the endpoint-call path, the request's visitor and runtime context are carried
            // over to the mapped reply.
            if (qos == null)
            {
                ESBVisitor visitor = ((XQMessageInternal)msg).getVisitor();
                if (visitor != null)
                {
                    ((XQMessageInternal)reply).setVisitor(visitor);
                    // setting runtime context
                    ESBVisitorContext esbCtx = (ESBVisitorContext) ((XQMessageInternal)msg).getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
                    if(esbCtx != null)
                    {
                        ((XQMessageInternal)reply).addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", esbCtx);
                    }
                }
            }
        }
        catch (XQEndpointTimeoutException e)
        {
            // Timeouts pass through unchanged so callers can tell them apart. Every other failure
            // is wrapped.
            throw e;
        }
        catch (Throwable e)
        {
            throw new XQEndpointException(e);
        }
        finally
        {
            try
            {
                if (replyTo != null)
                {
                    // The reply is acknowledged in single-message ack mode even when mapping
                    // failed. Cleanup errors are ignored so the session still goes back to the
                    // pool.
                    if (session.getAckMode() == progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE
                            && replyMessage != null)
                    {
                        replyMessage.acknowledge();
                    }

                    // Per-call consumers and temporary queues are removed. Pooled ones stay with
                    // the session for the next call.
                    if (m_refreshDestinationsOnCall)
                    {
                        session.closeConsumer(replyTo);
                        session.removeTemporaryDestination(replyTo);
                    }
                    replyTo = null;
                }
            }
            catch (Throwable e)
            { // Can't do much except keep going
            }

            try
            {
                // The session goes back to the pool whenever one was obtained, whether the call
                // succeeded or not.
                if (sessionName != null)
                {
                    bean.returnSessionToPool(sessionName);
                }
                // else: when session is not available, simply ignore it since
                // it is trying to reconnect ...
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }

        }

        return reply;

    }

    /**
     * @param needCommit
     * @param qos
     * @param request
     * @param session 
     * @throws JMSException
     */
    private void callPathOnly(boolean needCommit, XQQualityofService qos, Message request,
                    Session session) throws JMSException
    {
        // Commits only on the endpoint-call path with a transacted EXACTLY_ONCE session.
        if(qos == null )
        {
            if(needCommit)
            {
                debugCallback("endpointCallCommit","commitOnSend",session,request);
                session.commit();
            }
        }
    }

    /**
     * @param deliveryModeParam
     * @param qos
     * @return the delivery mode for the given quality of service
     */
    private static int callWithQosPath(int  deliveryModeParam, XQQualityofService qos)
    {
        // BEST_EFFORT_DISCARDABLE maps to DISCARDABLE and AT_LEAST_ONCE_FAST to
        // NON_PERSISTENT_REPLICATED. setUndeliveredProperties treats the latter like PERSISTENT.
        int deliveryMode;
        deliveryMode = deliveryModeParam;
        // Best effort uses non-persistent. Exactly-once and at-least-once keep the persistent
        // mode passed in.
        if(qos.equals(XQQualityofService.BEST_EFFORT))
            deliveryMode = DeliveryMode.NON_PERSISTENT;
        else if(qos.equals(XQQualityofService.BEST_EFFORT_DISCARDABLE))
            deliveryMode = DeliveryMode.DISCARDABLE;
        else if(qos.equals(XQQualityofService.AT_LEAST_ONCE_FAST))
            deliveryMode = DeliveryMode.NON_PERSISTENT_REPLICATED;
        return deliveryMode;
    }

    /**
     * @param msg
     * @param qos
     * @param request
     * @param session 
     * @return the visitor parameters, or null if the message has no visitor
     */
    private Map<String, Object> callPath(XQMessage msg, XQQualityofService qos, Message request,
                    Session session)
    {
        // The opening visitor event is marked not one-way because a reply is expected. Only the
        // endpoint-call path notifies the debugger.
        setSendingDestination(getName());
        Map<String, Object> visitorParams = startSendToJMS(Boolean.FALSE, request, msg);
        if (qos == null)
        {
            // for debugger
            debugCallback("endpointCall","call",session,request);
        }
        return visitorParams;
    }

    /**
     * Creates a session named after the listener, adds a queue, durable or non-durable topic
     * consumer on it, and attaches a JMSEndpointMessageListener. It then starts the connection.
     * subscriptionSpec must contain ackMode and transacted because both are unboxed, and a missing
     * key fails with a NullPointerException.
     */
    public void setMessageListener(String name, IXQMessageListener msgListener, Map<String, Object> subscriptionSpec) throws Exception
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": setMessageListener: session = " + name);
        }
        String destinationName = "";

        int ackMode = (Integer)subscriptionSpec.get("ackMode");
        boolean transacted = (Boolean)subscriptionSpec.get("transacted");
        //These are used only if this is a durable, JMS topic subscriber
        String mfContainerName = (String)subscriptionSpec.get("mfContainerName");
        String mfFailoverIdentity = (String)subscriptionSpec.get("mfFailoverIdentity");
        String serviceName = (String)subscriptionSpec.get("serviceName");
        String serviceAppName = (String)subscriptionSpec.get("serviceAppName");

        if(log.isDebugLoggingEnabled())
        {
            log.logDebug("### JMSEndpoint.setMessageListener:mfContainerName = "
                + mfContainerName);
            log.logDebug("### JMSEndpoint.setMessageListener:name = "
                    + name);
            log.logDebug("### JMSEndpoint.setMessageListener:serviceName = " + serviceName);
            log.logDebug("### JMSEndpoint.setMessageListener:serviceAppName = " + serviceAppName);
        }
        try
        {
            JMSEndpointMessageListener listener = null;

            // A name that already has a listener is ignored, so repeated calls add no second
            // consumer.
            if(!m_msgListeners.contains(name))
            {
                // create connection if necessary
                MessagingBean bean = getConnection();

                // The configured flow-to-disk value is applied to the session and to each
                // consumer.
                int flowToDisk4sess = m_cfg.getFlowToDisk(); //get configured value

                if(log.isDebugLoggingEnabled())
                {
                    log.logDebug("### JMSEndpoint.setMessageListener:flowToDisk4sess="
                            + flowToDisk4sess);
                }

                Session session = bean.addSession(name, ackMode, transacted, flowToDisk4sess, false);

                // use name as my session name
                if(log.isDebugLoggingEnabled())
                {
                    log.logDebug("### JMSEndpoint.setMessageListener:session name = "
                             + session.getSessionName()
                             + "; Should be same as name = " + name);
                }

                // A selector configured for the service application takes precedence over the
                // endpoint's general message selector.
                String selector = m_cfg.getSelector(serviceAppName);
                if (selector == null)
                {
                    selector = m_cfg.getMessageSelector();
                }
                destinationName = m_cfg.getDestinationName();
                // Queue consumers use the plain destination name. Topics may be renamed for shared
                // subscriptions below.
                if(m_cfg.getType().equalsIgnoreCase("QUEUE"))
                {
                    if(log.isDebugLoggingEnabled()) {
                        log.logDebug("+++++++++ QUEUE getSelector() = " + selector);
                    }
                    bean.addQueueConsumer(ackMode, transacted, destinationName,
                        selector, false, m_cfg.getPrefetchCount(),
                        m_cfg.getPrefetchThreshold(), name, flowToDisk4sess, false, m_isTmpEP);
                }
                else
                {
                    destinationName = changeDestinationName4SharedSub(destinationName, serviceName);

                    // for debugger
                    JMSBreakPointHelper.addBreakPoint("durable",
                            "Durable subscriber", Boolean.valueOf(m_cfg
                                            .isDurable()));
                    JMSBreakPointHelper.addBreakPoint("ConcurrentDurable",
                                    "Concurrent Durable subscriber", Boolean.valueOf(m_cfg
                                                    .isConcurrentDurableSubscriber()));

                    if (m_cfg.isDurable())
                    {
                        String durableSubName = null;
                        // Concurrent durable subscribers get distinct subscription names built
                        // from the numeric suffix of the session name.
                        if (m_cfg.isConcurrentDurableSubscriber())
                        {
                            // get the numbering part of the session name
                            // -> concurrent durable subscriber name
                            int sequenceNumberPosion = name.lastIndexOf("_") + 1;
                            // Example: session svc_3 gives 3. A name without "_" gives lastIndexOf
                            // -1, so the whole name is used.
                            String sequenceNumber = name.substring(sequenceNumberPosion);
                            // The failover identity is preferred over the container name. Example:
                            // container C1, service S, suffix 3 and durable name D give C1:S:3:D.
                            durableSubName = ((mfFailoverIdentity != null) ? mfFailoverIdentity : mfContainerName) + ":" + 
                                serviceName + ":" + sequenceNumber + 
                                ":" + m_cfg.getDurableSubscriberName();
                        }
                        else
                        {
                            durableSubName = m_cfg.getDurableSubscriberName();
                        }

                        // for debugger
                        JMSBreakPointHelper.addBreakPoint(
                                        "durableSubName",
                                        "Durable subscriber name",
                                        durableSubName);
                        if(log.isDebugLoggingEnabled())
                        {
                            if(log.isDebugLoggingEnabled())
                            {
                                log.logDebug("### JMSEndpoint.setMessageListener: durableSubName = "
                                        + durableSubName);
                            }
                            if(log.isDebugLoggingEnabled()) {
                                log.logDebug("+++++++++ DurSub getSelector() = " + selector);
                            }
                        }
                        bean.addDurableConsumer(ackMode, transacted, destinationName,
                            durableSubName, selector, false, name, flowToDisk4sess, false);
                    }
                    else
                    {
                        if(log.isDebugLoggingEnabled()) {
                            log.logDebug("+++++++++ Sub getSelector() = " + selector);
                        }
                        bean.addNonDurableConsumer(ackMode, transacted, destinationName,
                            selector, false, name, flowToDisk4sess, false, m_isTmpEP);
                    }
                }
                listener = new JMSEndpointMessageListener(m_cfg, m_endpoint, name, bean, msgListener, m_msgMapper);

                // The listener is attached to the consumer of the session named name.
                bean.setMessageListener(ackMode, transacted, listener, destinationName, 
                    m_cfg.getType(), name, flowToDisk4sess, false);

                // make sure the connection is started so the listener receives messages
                this.start();

                // The name is recorded only after everything succeeded, so a failed setup can be
                // retried.
                m_msgListeners.add(name);
            } // do nothing, if there already exist a listener
        }
        catch(Throwable e)
        {
            // The failure is wrapped with the destination name, which is still empty if setup
            // failed before it was read.
            throw new Exception("destination:" + destinationName, e);
        }
    }

    /**
     * With shared subscriptions enabled, the topic is rewritten as [[service]]topic using a
     * sanitized service name. Example: service a.b and topic T give [[a_PD_b]]T. A name that
     * already starts with [[ and contains ]] later is kept as is.
     */
    private String changeDestinationName4SharedSub(String destinationNameParam, String serviceName)
    {

        String destinationName = destinationNameParam;
        // non-shared subscription case, do nothing
        if (!m_cfg.isSharedSubscriptions())
        {
            return destinationName;
        }

        // The indexOf check requires ]] to appear after position 0.
        if (destinationName.startsWith("[["))
        {
            // already in the shared subscription format
            if (destinationName.indexOf("]]") > 0)
            {
                return destinationName;
            }
        }

        // get the real topic name, no matter whether the destinationName is fully qualified
        destinationName = EndpointConstants.extractDestinationPart(destinationName);

        // get the service name
        String lawfulServiceName = legitimateServiceName(serviceName);

        // shared subscription
        String newDestinationName = "[[" + lawfulServiceName
                        + "]]" + destinationName;
        
        if (log.isDebugLoggingEnabled())
            log.logDebug( this.toString() + ": newDestinationName=" + newDestinationName);
        
        return newDestinationName;
    }

    private String legitimateServiceName(String serviceName)
    {
        // service name is not supposed to be null
        if (serviceName == null)
            return "nullServiceName";
        // Each special character becomes a fixed token. The tokens contain none of the replaced
        // characters, so the order of the replacements does not change the result. Example: a$b.c
        // gives a_DS_b_PD_c. A null name becomes nullServiceName.
        String lawfulName = StringUtil.replaceAll(serviceName, "$", "_DS_");
        lawfulName = StringUtil.replaceAll(lawfulName, "\\", "_BS_");
        lawfulName = StringUtil.replaceAll(lawfulName, ".", "_PD_");
        lawfulName = StringUtil.replaceAll(lawfulName, "*", "_AK_");
        lawfulName = StringUtil.replaceAll(lawfulName, "#", "_PS_");
        lawfulName = StringUtil.replaceAll(lawfulName, "[", "_LB_");
        lawfulName = StringUtil.replaceAll(lawfulName, "]", "_RB_");
        return lawfulName;
    }

    public void stopMessageListener(String name) throws Exception
    {
        if(log.isDebugLoggingEnabled())
        {
            log.logDebug(toString() + ": stopMessageListener");
        }
        try
        {

            // Stopping requires a live bean. Without one, the call fails and the name stays
            // recorded.
            if(m_bean == null)
            {
                throw new Exception("No connection found. Could not stop " + name);
            }

            // The listener session is closed, the name is forgotten and the registry is told one
            // user of the connection is gone.
            m_bean.closeSession(name);
            m_msgListeners.remove(name);

            m_backendEndpointSupport.releaseConnection(this.getConnectionName());             
        }
        catch(Exception e)
        {
            // Rethrown unchanged, so callers see the original exception type.
            throw e;
        }
    }

    private void populateVisitorParams(Boolean isOneway, Message jmsMessage, XQMessage xqMsg, Map<String, Object> visitorParams)
    {
        // The configuration, JMS message, one-way flag, broker URL, broker host and XQ message are
        // stored under fixed keys. The broker lookups may create the bus connection.
        visitorParams.put("ESBVisitor.PARAM_JMS_ENDPOINT_CFG", m_cfg);
        visitorParams.put("ESBVisitor.PARAM_MESSAGE", jmsMessage);
        visitorParams.put("ESBVisitor.PARAM_IS_ONEWAY", isOneway);
        visitorParams.put("ESBVisitor.PARAM_JMS_BROKER_URL", getBrokerURL());
        visitorParams.put("ESBVisitor.PARAM_JMS_BROKER_HOST", getBrokerHostName());
        visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", xqMsg);
    }

    private void syslogInformation(String msg)
    {
        // Outside a container, information messages go to the category log and only when debug
        // logging is on. Inside a container, they always go to the system log.
        if (m_runOutsideContainer)
        {
            if (log.isDebugLoggingEnabled())
                log.logInformation(msg);
        }
        else
            systemLog.logInformation(msg);
    }

    /**
     * @param msg
     */
    private void syslogWarning(String msg)
    {
        // Same routing as syslogInformation, but warnings are always logged.
        if (m_runOutsideContainer)
        {
            log.logWarning(msg);
        }
        else
            systemLog.logWarning(msg);
    }

    /**
     * Throwable variant of syslogWarning, with the same routing.
     */
    private void syslogWarning(Throwable t)
    {
        if (m_runOutsideContainer)
        {
            log.logWarning(t);
        }
        else
            systemLog.logWarning(t);
    }

    /**
     * @param msg
     */
    private void syslogDebug(String msg)
    {
        // Debug messages go to the category log outside a container and to the system log inside.
        if (m_runOutsideContainer)
        {
            log.logDebug(msg);
        }
        else
        {
            systemLog.logDebug(msg);
        }
    }

    /**
     * Handle reconnections after connection loss.
     */
    private class CloseHandler extends Thread
    {

        /**
         * Guarded by this thread object's monitor. waitTillStarted waits on it until run sets the
         * flag.
         */
        private boolean l_isStarted = false;

        /**
         * Volatile because the loops read it without a lock and destroy sets it from another
         * thread.
         */
        private volatile boolean l_isDone = false;

        /**
         * Monitor for the backoff waits, so setDone can end a pending delay at once.
         */
        private final Object l_syncObject = new Object();

        CloseHandler(String threadName)
        {
            // The thread name contains the connection name.
            super(threadName);
        }

        public synchronized void setDone()
        {
            // Sets the done flag and wakes both the backoff wait and the idle wait in run. When a
            // reconnect is pending, the thread is also interrupted, so a blocking step ends with
            // InterruptedException and run returns.
            synchronized (l_syncObject)
            {
                l_isDone = true;
                l_syncObject.notify();
                notify();

                if (m_bean != null && m_bean.isNeedConnect())
                {
                    interrupt();
                }

            }
        }

        public void run()
        {
            // Idles while the bean is connected and enters the retry loop whenever the bean
            // reports it needs a connection. It exits on setDone or on an interrupt.
            while (!l_isDone)
            {
                try
                {
                    synchronized (this)
                    {
                        if (l_isDone)
                        {
                            return;
                        }

                        // The first pass signals waitTillStarted that the loop is running.
                        if (!l_isStarted)
                        {
                            l_isStarted = true;
                            notify();
                        }
                        // Waits only while a bean exists and is connected. reconnect, connect and
                        // setDone wake it.
                        if (m_bean != null && !m_bean.isNeedConnect())
                        {
                            wait();
                        }
                    }
                }
                catch (InterruptedException ie)
                {
                    return;
                }

                try
                {
                    // The retry loop starts without a prior exception, so the first attempt is not
                    // filtered through connectionLost.
                    if (m_bean != null && m_bean.isNeedConnect())
                    {
                        handleConnectionLoss(null);
                    }
                }
                catch (InterruptedException e)
                {
                    return;
                }
                catch (Exception e)
                {
                    // Failures other than interrupts are logged, and the loop then checks the bean
                    // again.
                    log.logError(e);
                }
            }
        }

        public void waitTillStarted()
        {
            synchronized (this)
            {
                // Interrupts are ignored, so this returns only after the thread has started.
                while (!l_isStarted)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        }

        public void reconnect()
        {
            synchronized (this)
            {
                // Flags the bean as needing a connection and wakes run, which then calls
                // handleConnectionLoss.
                if (m_bean != null)
                {
                    m_bean.setNeedConnect(true);
                }
                this.notifyAll();
            }
        }
        
        public void connect()
        {
            synchronized (this)
            {
                // Does the same as reconnect. createConnection uses it to open the first
                // connection on the handler thread.
                if (m_bean != null)
                {
                    m_bean.setNeedConnect(true);
                }
                this.notifyAll();
            }
        }

        /**
         * @param JMSException
         * @throws Exception 
         */
        private void handleConnectionLoss(JMSException JMSException) throws Exception
        {
            // Retries bean.reconnect with growing delays: attempt n waits n seconds up to attempt
            // 30, then 30 seconds each time. Example: the first 30 attempts wait 465 seconds in
            // total. It stops when the connection is restored, when setDone is called, or when an
            // attempt fails for a reason other than connection loss, which is then thrown.
            int attempt = 1;
            Exception exception = JMSException;
            while (!l_isDone)
            {
                if (exception != null)
                {
                    // The error of the previous attempt decides whether to keep going. Any error
                    // other than connection loss ends the loop.
                    if (!connectionLost(exception)) throw exception;     // rethrow the exception.
                }
                
                synchronized (l_syncObject)
                {
                    // The done flag is checked before and after the wait, so setDone stops the
                    // loop without another attempt.
                    if (l_isDone) return;
                    try {
                        if (attempt > 30)
                        {
                            l_syncObject.wait(30000); // 30 seconds
                        }
                        else if (attempt > 0)
                        {
                            l_syncObject.wait(attempt*1000);
                        }
                    }
                    catch (InterruptedException ie)
                    {
                        // The interrupt flag is restored before rethrowing, so run sees the
                        // interrupt and returns.
                        Thread.currentThread().interrupt();
                        throw ie;
                    }
                    if (l_isDone) return;
                }
                
                // Retry JMS Connection ...
                try
                {
                    // Only the first attempt is logged at information level. Later failures are
                    // logged per attempt below.
                    if(attempt == 1)
                    {
                        syslogInformation("Attempting to (re)establish connection: " + getConnectionName());
                    }
                    // A successful reconnect starts delivery again and ends the loop. A false
                    // result counts as a failed attempt.
                    if(m_bean.reconnect())
                    {
                        m_bean.startConnection();
                        String url = m_bean.getConnectionBrokerURL();
                        if (url == null)
                        {
                            syslogInformation("Connection to endpoint '" + getName() + "' (re)established for connection '" + getConnectionName() + "' \r\n");
                        }
                        else
                        {
                            syslogInformation("Connection to endpoint '" + getName() + "' (re)established for connection '" + getConnectionName() + "' at " + url + "\r\n");
                        }
                        break;
                    }
                    else
                    {
                        syslogDebug("Connection to endpoint `" + getName() + "` for connection: " + getConnectionName() + " failed.  Attempt: " + attempt);
                    }
                }
                catch (Exception e)
                {
                    // A failing attempt logs the exception and keeps it for the connectionLost
                    // check of the next round.
                    syslogWarning("Connection to endpoint `" + getName() + "` for connection: " + getConnectionName() + " failed due to exception `" + e.getMessage() + "`.  Attempt: " + attempt);
                    syslogWarning(e);
                    exception = e;
                }
                
                // The attempt count grows with each failure, which lengthens the next wait up to
                // the 30-second cap.
                ++attempt;
            }
        }
    }
}
