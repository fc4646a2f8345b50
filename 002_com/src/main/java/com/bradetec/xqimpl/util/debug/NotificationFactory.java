/*
 * Holds one process-wide JMS topic connection and passes it to each Notification it creates. init
 * must run before createNotification; it builds the connection through the
 * progress.message.jclient factory, starts it, and wraps any JMSException in
 * NotificationException.
 */
package com.bradetec.xqimpl.util.debug;

import javax.jms.JMSException;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;

public class NotificationFactory
{
    private TopicConnection m_connection;
    private static NotificationFactory m_instance;

    private NotificationFactory ( ) 
    {
    }
    
    /**
     * Synchronized, so concurrent first calls still share a single instance.
     */
    public static synchronized NotificationFactory getInstance()
    {
        if ( m_instance == null )
        {
            m_instance = new NotificationFactory();
        }
        
        return m_instance;
    }
    
    public void init ( String url, String username, String password ) 
    throws NotificationException
    {
        try
        {
            TopicConnectionFactory factory = new progress.message.jclient.TopicConnectionFactory ( url, username, password );
            m_connection = factory.createTopicConnection ();
            m_connection.start();
        }
        catch ( JMSException jmse )
        {
            throw new NotificationException ( jmse );
        }
    }

    public Notification createNotification ( String id ) 
    throws NotificationException
    {
        return new Notification ( id, m_connection );
    }
}
