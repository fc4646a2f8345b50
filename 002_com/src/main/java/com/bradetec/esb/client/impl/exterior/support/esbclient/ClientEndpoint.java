package com.bradetec.esb.client.impl.exterior.support.esbclient;

import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IJMSConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IJMSEndpointConfig;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import progress.message.jclient.ConnectionFactory;

/**
 * A client's JMS link to one ESB endpoint: the JMS connection of the endpoint's connection
 * configuration, a producer on the endpoint's queue or topic, and the receivers registered on it.
 * Messages go through the ESB's JMS message mapper both ways.
 */
public class ClientEndpoint
{
    private final IEndpointConfig m_config;
    private final Connection m_connection;
    private final Destination m_destination;
    private final String m_selector;
    private final XQJMSMessageMapper m_mapper = XQJMSMessageMapper.create();
    /**
     * Every send goes through this one transacted session. A JMS session is single-threaded, so
     * the synchronized methods keep sends and commits from running concurrently.
     */
    private Session m_sendSession;
    private MessageProducer m_producer;
    /**
     * Each listener key has its own session, so closing it stops only that key's consumer.
     */
    private final Map<String, Session> m_receivers = new HashMap<String, Session>();

    public ClientEndpoint(IEndpointConfig endpointConfig, IConnectionConfig connectionConfig, Properties properties) throws ESBClientUtilException
    {
        m_config = endpointConfig;
        if (connectionConfig == null)
            throw new ESBClientUtilException("No connection for endpoint " + endpointConfig.getName());
        // Both configurations must have JMS adapters. Any other adapter fails here with a
        // ClassCastException, not an ESBClientUtilException.
        IJMSConnectionConfig jmsConnection = (IJMSConnectionConfig) connectionConfig.getAdapter();
        IJMSEndpointConfig jmsEndpoint = (IJMSEndpointConfig) endpointConfig.getAdapter();
        m_selector = jmsEndpoint.getMessageSelector();
        try
        {
            ConnectionFactory factory = new ConnectionFactory(jmsConnection.getBrokerURLs(),
                                                              jmsConnection.getUserName(), jmsConnection.getPassword());
            m_connection = factory.createConnection();
            // Because the session is transacted, sent messages reach the destination only when the
            // session commits.
            m_sendSession = m_connection.createSession(true, Session.SESSION_TRANSACTED);
            if (endpointConfig.getDestinationType() == IEndpointConfig.JMS_TOPIC)
                m_destination = m_sendSession.createTopic(jmsEndpoint.getDestinationName());
            else
                m_destination = m_sendSession.createQueue(jmsEndpoint.getDestinationName());
            m_producer = m_sendSession.createProducer(m_destination);
            // -1 is an endpoint without a priority of its own: the producer keeps the default
            if (jmsEndpoint.getPriority() >= 0)
                m_producer.setPriority(jmsEndpoint.getPriority());
            // The time to live is in milliseconds, and 0 means the message never expires.
            m_producer.setTimeToLive(jmsEndpoint.getTimeToLive());
            // The connection is started last. Consumers added later by setMessageListener then
            // receive as soon as their listener is set.
            m_connection.start();
        }
        catch (JMSException e)
        {
            throw new ESBClientUtilException("Cannot connect endpoint " + endpointConfig.getName(), e);
        }
    }

    /**
     * Sends the message to the endpoint's destination, persistent unless best effort, and commits the
     * send when asked to. The endpoint has one sending session, whatever the session name.
     */
    public synchronized void sendWithQoS(String sessionName, boolean commit, XQQualityofService qos, XQMessage message) throws ESBClientUtilException
    {
        try
        {
            Message jms = (Message) m_mapper.translateInput(message, null);
            int mode = (qos == XQQualityofService.BEST_EFFORT || qos == XQQualityofService.BEST_EFFORT_DISCARDABLE)
                       ? DeliveryMode.NON_PERSISTENT : DeliveryMode.PERSISTENT;
            // Priority and time to live come from the producer's settings, so only the delivery
            // mode changes per message.
            m_producer.send(jms, mode, m_producer.getPriority(), m_producer.getTimeToLive());
            // Without a commit, the message stays in the open transaction and goes out with the
            // next committed send.
            if (commit)
                m_sendSession.commit();
        }
        catch (Exception e)
        {
            throw new ESBClientUtilException("Cannot send to endpoint " + m_config.getName(), e);
        }
    }

    /**
     * Hands every message arriving on the endpoint to the listener, registered under the key; a
     * listener under the same key is replaced.
     */
    public synchronized void setMessageListener(String key, final ESBMessageListener listener, XQQualityofService qos, final ESBMessageListener.AddressType type) throws ESBClientUtilException
    {
        // The old session is closed first. If closing it throws, the key is already unregistered
        // and no new listener is added.
        stopMessageListener(key);
        try
        {
            // With AUTO_ACKNOWLEDGE, a message is acknowledged once onMessage returns, including
            // when the listener threw.
            Session session = m_connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // Every receiver on this endpoint gets only the messages the endpoint's selector lets
            // through; a null selector passes all.
            MessageConsumer consumer = session.createConsumer(m_destination, m_selector);
            consumer.setMessageListener(new MessageListener()
            {
                public void onMessage(Message message)
                {
                    try
                    {
                        listener.onMessage(m_mapper.translateOutput(message, null), type);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            m_receivers.put(key, session);
        }
        catch (JMSException e)
        {
            throw new ESBClientUtilException("Cannot receive from endpoint " + m_config.getName(), e);
        }
    }

    public synchronized void stopMessageListener(String key) throws ESBClientUtilException
    {
        // An unknown key is ignored.
        Session session = m_receivers.remove(key);
        if (session == null)
            return;
        try
        {
            session.close();
        }
        catch (JMSException e)
        {
            throw new ESBClientUtilException("Cannot stop receiving from endpoint " + m_config.getName(), e);
        }
    }

    /**
     * Only the manager can call this. Closing the connection also closes its sessions, producers
     * and consumers, so the receiver map only needs to be emptied.
     */
    synchronized void close()
    {
        m_receivers.clear();
        try
        {
            m_connection.close();
        }
        catch (JMSException e)
        {
            // the connection is gone either way
        }
    }
}
