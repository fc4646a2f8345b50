// Stand-in for the message broker client's message consumer implementation: a consumer over an
// ActiveMQ consumer that hands on the messages the broker delivers as the client's message classes
// (see progress.message.jimpl.Message). It keeps the client's prefetch settings; the broker's
// prefetch is the one the connection factory set.
package progress.message.jimpl;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.TopicSubscriber;

public class MessageConsumer implements progress.message.jclient.QueueReceiver, TopicSubscriber
{
    private final javax.jms.MessageConsumer m_delegate;
    private final Destination m_destination;
    private final boolean m_noLocal;
    private MessageListener m_listener;
    private int m_prefetchCount;
    private int m_prefetchThreshold;

    MessageConsumer(javax.jms.MessageConsumer delegate, Destination destination, boolean noLocal)
    {
        m_delegate = delegate;
        m_destination = destination;
        m_noLocal = noLocal;
    }

    static MessageListener wrapListener(final MessageListener listener)
    {
        if (listener == null)
        {
            return null;
        }
        return new MessageListener()
        {
            public void onMessage(javax.jms.Message message)
            {
                javax.jms.Message wrapped;
                try
                {
                    wrapped = Message.wrap(message);
                }
                catch (JMSException e)
                {
                    throw new IllegalStateException("Cannot read message: " + e.getMessage(), e);
                }
                listener.onMessage(wrapped);
            }
        };
    }

    public MessageListener getMessageListener() throws JMSException
    {
        return m_listener;
    }

    public void setMessageListener(MessageListener listener) throws JMSException
    {
        m_listener = listener;
        m_delegate.setMessageListener(wrapListener(listener));
    }

    public javax.jms.Message receive() throws JMSException
    {
        return Message.wrap(m_delegate.receive());
    }

    public javax.jms.Message receive(long timeout) throws JMSException
    {
        return Message.wrap(m_delegate.receive(timeout));
    }

    public javax.jms.Message receiveNoWait() throws JMSException
    {
        return Message.wrap(m_delegate.receiveNoWait());
    }

    public String getMessageSelector() throws JMSException
    {
        return m_delegate.getMessageSelector();
    }

    public void close() throws JMSException
    {
        m_delegate.close();
    }

    public Queue getQueue() throws JMSException
    {
        return (Queue) m_destination;
    }

    public javax.jms.Topic getTopic() throws JMSException
    {
        return (javax.jms.Topic) m_destination;
    }

    public boolean getNoLocal() throws JMSException
    {
        return m_noLocal;
    }

    public void setPrefetchCount(int count) throws JMSException
    {
        m_prefetchCount = count;
    }

    public int getPrefetchCount() throws JMSException
    {
        return m_prefetchCount;
    }

    public void setPrefetchThreshold(int threshold) throws JMSException
    {
        m_prefetchThreshold = threshold;
    }

    public int getPrefetchThreshold() throws JMSException
    {
        return m_prefetchThreshold;
    }
}
