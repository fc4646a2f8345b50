// Stand-in for the message broker client's message producer implementation: a producer over an
// ActiveMQ producer that hands the client's messages to the broker as ActiveMQ messages (see
// progress.message.jimpl.Message). The client's own non-persistent delivery modes (DISCARDABLE,
// NON_PERSISTENT_REPLICATED) go to the broker as NON_PERSISTENT.
package progress.message.jimpl;

import javax.jms.CompletionListener;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueSender;
import javax.jms.TopicPublisher;

public class MessageProducer implements QueueSender, TopicPublisher
{
    private final javax.jms.MessageProducer m_delegate;
    private int m_deliveryMode = DeliveryMode.PERSISTENT;

    MessageProducer(javax.jms.MessageProducer delegate)
    {
        m_delegate = delegate;
    }

    private static int toBrokerMode(int deliveryMode)
    {
        return deliveryMode == DeliveryMode.PERSISTENT ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT;
    }

    public void setDeliveryMode(int deliveryMode) throws JMSException
    {
        m_delegate.setDeliveryMode(toBrokerMode(deliveryMode));
        m_deliveryMode = deliveryMode;
    }

    public int getDeliveryMode() throws JMSException
    {
        return m_deliveryMode;
    }

    public void send(javax.jms.Message message) throws JMSException
    {
        send(message, m_deliveryMode, getPriority(), getTimeToLive());
    }

    public void send(javax.jms.Message message, int deliveryMode, int priority, long timeToLive) throws JMSException
    {
        m_delegate.send(Message.unwrap(message), toBrokerMode(deliveryMode), priority, timeToLive);
    }

    public void send(Destination destination, javax.jms.Message message) throws JMSException
    {
        send(destination, message, m_deliveryMode, getPriority(), getTimeToLive());
    }

    public void send(Destination destination, javax.jms.Message message, int deliveryMode, int priority, long timeToLive) throws JMSException
    {
        m_delegate.send(Session.toBroker(destination), Message.unwrap(message), toBrokerMode(deliveryMode), priority, timeToLive);
    }

    public void send(javax.jms.Message message, CompletionListener listener) throws JMSException
    {
        send(message, m_deliveryMode, getPriority(), getTimeToLive(), listener);
    }

    public void send(javax.jms.Message message, int deliveryMode, int priority, long timeToLive, CompletionListener listener) throws JMSException
    {
        m_delegate.send(Message.unwrap(message), toBrokerMode(deliveryMode), priority, timeToLive, listener);
    }

    public void send(Destination destination, javax.jms.Message message, CompletionListener listener) throws JMSException
    {
        send(destination, message, m_deliveryMode, getPriority(), getTimeToLive(), listener);
    }

    public void send(Destination destination, javax.jms.Message message, int deliveryMode, int priority, long timeToLive, CompletionListener listener) throws JMSException
    {
        m_delegate.send(Session.toBroker(destination), Message.unwrap(message), toBrokerMode(deliveryMode), priority, timeToLive, listener);
    }

    public void send(Queue queue, javax.jms.Message message) throws JMSException
    {
        send((Destination) queue, message);
    }

    public void send(Queue queue, javax.jms.Message message, int deliveryMode, int priority, long timeToLive) throws JMSException
    {
        send((Destination) queue, message, deliveryMode, priority, timeToLive);
    }

    public void publish(javax.jms.Message message) throws JMSException
    {
        send(message);
    }

    public void publish(javax.jms.Message message, int deliveryMode, int priority, long timeToLive) throws JMSException
    {
        send(message, deliveryMode, priority, timeToLive);
    }

    public void publish(javax.jms.Topic topic, javax.jms.Message message) throws JMSException
    {
        send(topic, message);
    }

    public void publish(javax.jms.Topic topic, javax.jms.Message message, int deliveryMode, int priority, long timeToLive) throws JMSException
    {
        send(topic, message, deliveryMode, priority, timeToLive);
    }

    /**
     * Gives the ActiveMQ destination the producer was made with, not the client's Queue or Topic
     * that was passed to createProducer. A test for the client's destination classes is false on
     * it.
     */
    public Queue getQueue() throws JMSException
    {
        return (Queue) m_delegate.getDestination();
    }

    public javax.jms.Topic getTopic() throws JMSException
    {
        return (javax.jms.Topic) m_delegate.getDestination();
    }

    public void setDisableMessageID(boolean value) throws JMSException
    {
        m_delegate.setDisableMessageID(value);
    }

    public boolean getDisableMessageID() throws JMSException
    {
        return m_delegate.getDisableMessageID();
    }

    public void setDisableMessageTimestamp(boolean value) throws JMSException
    {
        m_delegate.setDisableMessageTimestamp(value);
    }

    public boolean getDisableMessageTimestamp() throws JMSException
    {
        return m_delegate.getDisableMessageTimestamp();
    }

    public void setPriority(int defaultPriority) throws JMSException
    {
        m_delegate.setPriority(defaultPriority);
    }

    public int getPriority() throws JMSException
    {
        return m_delegate.getPriority();
    }

    public void setTimeToLive(long timeToLive) throws JMSException
    {
        m_delegate.setTimeToLive(timeToLive);
    }

    public long getTimeToLive() throws JMSException
    {
        return m_delegate.getTimeToLive();
    }

    public void setDeliveryDelay(long deliveryDelay) throws JMSException
    {
        m_delegate.setDeliveryDelay(deliveryDelay);
    }

    public long getDeliveryDelay() throws JMSException
    {
        return m_delegate.getDeliveryDelay();
    }

    public Destination getDestination() throws JMSException
    {
        return m_delegate.getDestination();
    }

    public void close() throws JMSException
    {
        m_delegate.close();
    }
}
