/*
 * Stores a JMS queue or topic as a type flag plus its name, which serialize as plain fields, and
 * rebuilds a destination from them with DestinationFactory.
 */
package com.bradetec.esb.jeri;

import java.io.Serializable;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;

import progress.message.jclient.DestinationFactory;

public class DebugDestination implements Serializable {

    static final long serialVersionUID = 0L;
    
    private int m_type;
    private String m_name;
    
    private static final int TOPIC = 1;
    private static final int QUEUE = 0;
    
	public DebugDestination(Destination dest) throws JMSException {
		if( dest instanceof Topic ) {
			m_type = TOPIC;
			m_name = ((Topic)dest).getTopicName();
		}
		else {
			m_type = QUEUE;
			m_name = ((Queue)dest).getQueueName();
		}	
	}

	public Destination getJMSDestination() throws JMSException {
		if( m_type == QUEUE ) {
			return DestinationFactory.createQueue(m_name);
		}
		else if ( m_type == TOPIC) {
			return DestinationFactory.createTopic(m_name);
		}

		// Reached only if the type field holds a value other than QUEUE or TOPIC.
		return null;	
	}
}
