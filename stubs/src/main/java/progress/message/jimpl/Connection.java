// Stand-in for the message broker client's connection implementation
// (progress.message.jimpl.Connection): a connection to the ActiveMQ broker. It hands out client
// sessions over ActiveMQ sessions, follows the broker transport to report its state
// (ACTIVE, RECONNECTING, FAILED, CLOSED) to a ConnectionStateChangeListener, and tells its
// exception listener of a lost connection by a JMSException with the client's "connection dropped"
// text and error code -5. It removes the temporary queues it owns when it closes.
package progress.message.jimpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSession;
import javax.jms.ServerSessionPool;
import javax.jms.TopicSession;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ConnectionFailedException;
import org.apache.activemq.command.ActiveMQDestination;
import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.transport.TransportListener;
import org.apache.activemq.transport.failover.FailoverTransport;

import progress.message.client.prAccessor;
import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.ConnectionStateChangeListener;

public class Connection implements progress.message.jclient.Connection, javax.jms.QueueConnection, javax.jms.TopicConnection
{
    private final ActiveMQConnection m_delegate;
    private final List<String> m_urls;
    private final ConnectionFactory m_factory;
    private final List<TemporaryQueue> m_temporaryQueues = new ArrayList<TemporaryQueue>();
    private final List<Session> m_sessions = new ArrayList<Session>();
    private volatile int m_state = ACTIVE;
    private volatile ConnectionStateChangeListener m_stateListener;
    private ExceptionListener m_exceptionListener;
    private boolean m_actionalInstrumentation;
    private boolean m_displayUnmanagedNodes;

    public Connection(ActiveMQConnection delegate, List<String> urls, ConnectionFactory factory)
    {
        m_delegate = delegate;
        m_urls = urls;
        m_factory = factory;
        m_delegate.addTransportListener(new TransportListener()
        {
            public void onCommand(Object command)
            {
            }

            public void onException(IOException error)
            {
                setState(FAILED);
            }

            public void transportInterupted()
            {
                setState(RECONNECTING);
            }

            public void transportResumed()
            {
                setState(ACTIVE);
            }
        });
    }

    private void setState(int state)
    {
        if (m_state == state || m_state == CLOSED)
        {
            return;
        }
        m_state = state;
        ConnectionStateChangeListener listener = m_stateListener;
        if (listener != null)
        {
            listener.connectionStateChanged(state);
        }
    }

    ConnectionFactory getFactory()
    {
        return m_factory;
    }

    ActiveMQConnection getBrokerConnection()
    {
        return m_delegate;
    }

    synchronized void addTemporaryQueue(TemporaryQueue queue)
    {
        m_temporaryQueues.add(queue);
    }

    synchronized void removeSession(Session session)
    {
        m_sessions.remove(session);
    }

    synchronized void deleteTemporaryQueue(TemporaryQueue queue) throws JMSException
    {
        m_temporaryQueues.remove(queue);
        m_delegate.destroyDestination((ActiveMQDestination) Session.toBroker((Destination) queue));
    }

    public javax.jms.Session createSession(boolean transacted, int acknowledgeMode, String sessionName) throws JMSException
    {
        int brokerMode = acknowledgeMode == progress.message.jclient.Session.SINGLE_MESSAGE_ACKNOWLEDGE
                ? ActiveMQSession.INDIVIDUAL_ACKNOWLEDGE : acknowledgeMode;
        ActiveMQSession session = (ActiveMQSession) m_delegate.createSession(transacted,
                transacted ? javax.jms.Session.SESSION_TRANSACTED : brokerMode);
        Session result = new Session(this, session, sessionName, transacted ? javax.jms.Session.SESSION_TRANSACTED : acknowledgeMode);
        synchronized (this)
        {
            m_sessions.add(result);
        }
        return result;
    }

    public javax.jms.Session createSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return createSession(transacted, acknowledgeMode, null);
    }

    public javax.jms.Session createSession(int sessionMode) throws JMSException
    {
        return createSession(sessionMode == javax.jms.Session.SESSION_TRANSACTED, sessionMode, null);
    }

    public javax.jms.Session createSession() throws JMSException
    {
        return createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE, null);
    }

    public QueueSession createQueueSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return (QueueSession) createSession(transacted, acknowledgeMode, null);
    }

    public TopicSession createTopicSession(boolean transacted, int acknowledgeMode) throws JMSException
    {
        return (TopicSession) createSession(transacted, acknowledgeMode, null);
    }

    public String getBrokerURL()
    {
        if (m_urls.size() > 1)
        {
            FailoverTransport failover = m_delegate.getTransport().narrow(FailoverTransport.class);
            if (failover != null && failover.getConnectedTransportURI() != null)
            {
                return failover.getConnectedTransportURI().toString();
            }
            return null;
        }
        return m_urls.get(0);
    }

    public String getRoutingNodeName()
    {
        try
        {
            return m_delegate.getBrokerName();
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public int getConnectionState()
    {
        return m_state;
    }

    public void setConnectionStateChangeListener(ConnectionStateChangeListener listener)
    {
        m_stateListener = listener;
    }

    public void setEnableActionalInstrumentation(boolean enabled, boolean displayUnmanagedNodes)
    {
        m_actionalInstrumentation = enabled;
        m_displayUnmanagedNodes = displayUnmanagedNodes;
    }

    public synchronized ExceptionListener getExceptionListener() throws JMSException
    {
        return m_exceptionListener;
    }

    public synchronized void setExceptionListener(final ExceptionListener listener) throws JMSException
    {
        m_exceptionListener = listener;
        m_delegate.setExceptionListener(listener == null ? null : new ExceptionListener()
        {
            public void onException(JMSException e)
            {
                if (m_delegate.isTransportFailed() || e instanceof ConnectionFailedException
                        || e.getLinkedException() instanceof IOException || e.getCause() instanceof IOException)
                {
                    setState(FAILED);
                    JMSException dropped = new JMSException(prAccessor.getString("STR008"), "-5");
                    dropped.setLinkedException(e);
                    dropped.initCause(e);
                    e = dropped;
                }
                listener.onException(e);
            }
        });
    }

    public void close() throws JMSException
    {
        synchronized (this)
        {
            if (!m_temporaryQueues.isEmpty() && !m_delegate.isClosed() && !m_delegate.isTransportFailed())
            {
                // the sessions, and with them the consumers on the queues, go first, or the broker
                // keeps the queues
                for (Session session : new ArrayList<Session>(m_sessions))
                {
                    session.close();
                }
                for (TemporaryQueue queue : m_temporaryQueues)
                {
                    m_delegate.destroyDestination((ActiveMQDestination) Session.toBroker((Destination) queue));
                }
            }
            m_temporaryQueues.clear();
            m_sessions.clear();
        }
        m_delegate.close();
        setState(CLOSED);
    }

    public String getClientID() throws JMSException
    {
        return m_delegate.getClientID();
    }

    public void setClientID(String clientID) throws JMSException
    {
        m_delegate.setClientID(clientID);
    }

    public ConnectionMetaData getMetaData() throws JMSException
    {
        return m_delegate.getMetaData();
    }

    public void start() throws JMSException
    {
        m_delegate.start();
    }

    public void stop() throws JMSException
    {
        m_delegate.stop();
    }

    public ConnectionConsumer createConnectionConsumer(Destination destination, String selector, ServerSessionPool pool, int maxMessages) throws JMSException
    {
        return m_delegate.createConnectionConsumer(destination, selector, pool, maxMessages);
    }

    public ConnectionConsumer createConnectionConsumer(Queue queue, String selector, ServerSessionPool pool, int maxMessages) throws JMSException
    {
        return m_delegate.createConnectionConsumer(queue, selector, pool, maxMessages);
    }

    public ConnectionConsumer createConnectionConsumer(javax.jms.Topic topic, String selector, ServerSessionPool pool, int maxMessages) throws JMSException
    {
        return m_delegate.createConnectionConsumer(topic, selector, pool, maxMessages);
    }

    public ConnectionConsumer createSharedConnectionConsumer(javax.jms.Topic topic, String subscriptionName, String selector, ServerSessionPool pool, int maxMessages) throws JMSException
    {
        return m_delegate.createSharedConnectionConsumer(topic, subscriptionName, selector, pool, maxMessages);
    }

    public ConnectionConsumer createDurableConnectionConsumer(javax.jms.Topic topic, String subscriptionName, String selector, ServerSessionPool pool, int maxMessages) throws JMSException
    {
        return m_delegate.createDurableConnectionConsumer(topic, subscriptionName, selector, pool, maxMessages);
    }

    public ConnectionConsumer createSharedDurableConnectionConsumer(javax.jms.Topic topic, String subscriptionName, String selector, ServerSessionPool pool, int maxMessages) throws JMSException
    {
        return m_delegate.createSharedDurableConnectionConsumer(topic, subscriptionName, selector, pool, maxMessages);
    }

    public String toString()
    {
        return "Connection[" + m_delegate + "]";
    }
}
