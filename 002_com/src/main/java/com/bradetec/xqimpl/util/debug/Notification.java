/*
 * Collects named values in one JMS map message and publishes it to a named topic. The constructor
 * opens a non-transacted session on the given connection, then the topic, publisher and message,
 * all of which the later calls share. addMetric fills the message and send publishes it. Each JMS
 * failure is rethrown as NotificationException.
 */
package com.bradetec.xqimpl.util.debug;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;

public class Notification
{
   private TopicSession   m_session;
   private MapMessage     m_message;
   private TopicPublisher m_publisher;

   Notification( String topicName, TopicConnection connection ) throws NotificationException
   {
      try {
         // false makes the session non-transacted, so each publish takes effect without a commit.
         m_session = connection.createTopicSession( false, Session.DUPS_OK_ACKNOWLEDGE );

         Topic topic = m_session.createTopic( topicName );
         m_publisher = m_session.createPublisher( topic );

         m_message = m_session.createMapMessage();
      } catch( JMSException jmse ) {
         throw new NotificationException( jmse );
      }
   }

   public void send() throws NotificationException
   {
      try {
         m_publisher.publish( m_message );
      } catch( JMSException jmse ) {
         throw new NotificationException( jmse );
      }
   }

   public void addMetric( String name, Object value ) throws NotificationException
   {
      try {
         // A repeated name replaces its earlier value. The message is never cleared, so values
         // stay in place for every later send.
         m_message.setObject( name, value );
      } catch( JMSException jmse ) {
         throw new NotificationException( jmse );
      }
   }
}
