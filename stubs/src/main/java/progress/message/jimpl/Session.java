// Stand-in for the message broker client's session implementation (progress.message.jimpl.Session):
// a client session over an ActiveMQ session. Its messages are the client's own message classes;
// its producers hand them to the broker as ActiveMQ messages and its consumers wrap what the broker
// delivers back into them (see progress.message.jimpl.Message). It holds a name and the client's
// session settings, which start from the connection factory's.
package progress.message.jimpl;

import java.io.Serializable;
import java.io.StringWriter;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.StreamMessage;
import javax.jms.TemporaryTopic;
import javax.jms.TopicPublisher;
import javax.jms.TopicSubscriber;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.activemq.ActiveMQSession;
import org.apache.activemq.command.ActiveMQQueue;
import org.apache.activemq.command.ActiveMQTopic;
import org.w3c.dom.Document;

import progress.message.jclient.MultiTopic;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.XMLMessage;

public class Session implements progress.message.jclient.Session, javax.jms.QueueSession, javax.jms.TopicSession
{
    private final Connection m_connection;
    private final ActiveMQSession m_delegate;
    private final String m_name;
    private final int m_acknowledgeMode;
    private MessageListener m_listener;
    private int m_flowToDisk;
    private boolean m_durableMessageOrder;
    private boolean m_splitMultiTopicDelivery;

    Session(Connection connection, ActiveMQSession delegate, String name, int acknowledgeMode)
    {
        m_connection = connection;
        m_delegate = delegate;
        m_name = name;
        m_acknowledgeMode = acknowledgeMode;
        m_flowToDisk = connection.getFactory().getFlowToDisk().intValue();
    }

    Connection getOwningConnection()
    {
        return m_connection;
    }

    public String getSessionName()
    {
        return m_name;
    }

    public int getAcknowledgeMode() throws JMSException
    {
        return m_acknowledgeMode;
    }

    public javax.jms.Message createMessage() throws JMSException
    {
        return new Message();
    }

    public BytesMessage createBytesMessage() throws JMSException
    {
        return new progress.message.jimpl.BytesMessage();
    }

    public MapMessage createMapMessage() throws JMSException
    {
        return new progress.message.jimpl.MapMessage();
    }

    public ObjectMessage createObjectMessage() throws JMSException
    {
        return new progress.message.jimpl.ObjectMessage();
    }

    public ObjectMessage createObjectMessage(Serializable object) throws JMSException
    {
        ObjectMessage message = createObjectMessage();
        message.setObject(object);
        return message;
    }

    public StreamMessage createStreamMessage() throws JMSException
    {
        return new progress.message.jimpl.StreamMessage();
    }

    public javax.jms.TextMessage createTextMessage() throws JMSException
    {
        return new TextMessage();
    }

    public javax.jms.TextMessage createTextMessage(String text) throws JMSException
    {
        javax.jms.TextMessage message = createTextMessage();
        message.setText(text);
        return message;
    }

    public XMLMessage createXMLMessage() throws JMSException
    {
        return new progress.message.jimpl.xmessage.XMLMessage();
    }

    public XMLMessage createXMLMessage(String text) throws JMSException
    {
        XMLMessage message = createXMLMessage();
        message.setText(text);
        return message;
    }

    public XMLMessage createXMLMessage(Document document) throws JMSException
    {
        try
        {
            StringWriter text = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
            return createXMLMessage(text.toString());
        }
        catch (Exception e)
        {
            throw Message.toJMSException(e);
        }
    }

    public MultipartMessage createMultipartMessage() throws JMSException
    {
        return new progress.message.jimpl.xmessage.MultipartMessage();
    }

    public MultiTopic createMultiTopic() throws JMSException
    {
        return new MultiTopic();
    }

    public javax.jms.TemporaryQueue createTemporaryQueue(String customID) throws JMSException
    {
        return new TemporaryQueue(customID, this, true);
    }

    /**
     * The broker keeps destinations of one name apart when their classes differ: the client's
     * queues and topics (named ones too) go to it as plain ActiveMQ queues and topics.
     */
    @SuppressWarnings("unchecked")
    static <D extends Destination> D toBroker(D destination) throws JMSException
    {
        if (destination instanceof progress.message.jclient.Queue)
            return (D) new ActiveMQQueue(((Queue) destination).getQueueName());
        if (destination instanceof progress.message.jclient.Topic)
            return (D) new ActiveMQTopic(((javax.jms.Topic) destination).getTopicName());
        return destination;
    }

    public MessageProducer createProducer(Destination destination) throws JMSException
    {
        return new progress.message.jimpl.MessageProducer(m_delegate.createProducer(toBroker(destination)));
    }

    public QueueSender createSender(Queue queue) throws JMSException
    {
        return new progress.message.jimpl.MessageProducer(m_delegate.createProducer(toBroker(queue)));
    }

    public TopicPublisher createPublisher(javax.jms.Topic topic) throws JMSException
    {
        return new progress.message.jimpl.MessageProducer(m_delegate.createProducer(toBroker(topic)));
    }

    public MessageConsumer createConsumer(Destination destination) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createConsumer(toBroker(destination)), destination, false);
    }

    public MessageConsumer createConsumer(Destination destination, String selector) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createConsumer(toBroker(destination), selector), destination, false);
    }

    public MessageConsumer createConsumer(Destination destination, String selector, boolean noLocal) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createConsumer(toBroker(destination), selector, noLocal), destination, noLocal);
    }

    public QueueReceiver createReceiver(Queue queue) throws JMSException
    {
        return (QueueReceiver) createConsumer(queue);
    }

    public QueueReceiver createReceiver(Queue queue, String selector) throws JMSException
    {
        return (QueueReceiver) createConsumer(queue, selector);
    }

    public TopicSubscriber createSubscriber(javax.jms.Topic topic) throws JMSException
    {
        return (TopicSubscriber) createConsumer(topic);
    }

    public TopicSubscriber createSubscriber(javax.jms.Topic topic, String selector, boolean noLocal) throws JMSException
    {
        return (TopicSubscriber) createConsumer(topic, selector, noLocal);
    }

    public TopicSubscriber createDurableSubscriber(javax.jms.Topic topic, String name) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createDurableSubscriber(toBroker(topic), name), topic, false);
    }

    public TopicSubscriber createDurableSubscriber(javax.jms.Topic topic, String name, String selector, boolean noLocal) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createDurableSubscriber(toBroker(topic), name, selector, noLocal), topic, noLocal);
    }

    public MessageConsumer createDurableConsumer(javax.jms.Topic topic, String name) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createDurableConsumer(toBroker(topic), name), topic, false);
    }

    public MessageConsumer createDurableConsumer(javax.jms.Topic topic, String name, String selector, boolean noLocal) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createDurableConsumer(toBroker(topic), name, selector, noLocal), topic, noLocal);
    }

    public MessageConsumer createSharedConsumer(javax.jms.Topic topic, String name) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createSharedConsumer(toBroker(topic), name), topic, false);
    }

    public MessageConsumer createSharedConsumer(javax.jms.Topic topic, String name, String selector) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createSharedConsumer(toBroker(topic), name, selector), topic, false);
    }

    public MessageConsumer createSharedDurableConsumer(javax.jms.Topic topic, String name) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createSharedDurableConsumer(toBroker(topic), name), topic, false);
    }

    public MessageConsumer createSharedDurableConsumer(javax.jms.Topic topic, String name, String selector) throws JMSException
    {
        return new progress.message.jimpl.MessageConsumer(m_delegate.createSharedDurableConsumer(toBroker(topic), name, selector), topic, false);
    }

    public MessageListener getMessageListener() throws JMSException
    {
        return m_listener;
    }

    public void setMessageListener(MessageListener listener) throws JMSException
    {
        m_listener = listener;
        m_delegate.setMessageListener(progress.message.jimpl.MessageConsumer.wrapListener(listener));
    }

    public int getTxnBatchSize() throws JMSException
    {
        return m_connection.getFactory().getDefaultTxnBatchSize().intValue();
    }

    public boolean getDurableMessageOrder()
    {
        return m_durableMessageOrder;
    }

    public int getFlowToDisk()
    {
        return m_flowToDisk;
    }

    public void setFlowToDisk(int numMessages)
    {
        m_flowToDisk = numMessages;
    }

    public boolean getSplitMultiTopicDelivery()
    {
        return m_splitMultiTopicDelivery;
    }

    public int getSendTimeout()
    {
        return m_connection.getBrokerConnection().getSendTimeout();
    }

    public String toString()
    {
        return "Session[" + m_name + ", " + m_delegate + "]";
    }

    public boolean getTransacted() throws JMSException
    {
        return m_delegate.getTransacted();
    }

    public void commit() throws JMSException
    {
        m_delegate.commit();
    }

    public void rollback() throws JMSException
    {
        m_delegate.rollback();
    }

    public void close() throws JMSException
    {
        m_delegate.close();
        m_connection.removeSession(this);
    }

    public void recover() throws JMSException
    {
        m_delegate.recover();
    }

    public void run()
    {
        m_delegate.run();
    }

    /**
     * Gives an ActiveMQ queue, not one of the client's queue classes, so toBroker hands it on
     * unchanged.
     */
    public Queue createQueue(String queueName) throws JMSException
    {
        return m_delegate.createQueue(queueName);
    }

    public javax.jms.Topic createTopic(String topicName) throws JMSException
    {
        // "[[group]]topic" names the topic of the group's shared subscription
        int end = topicName.startsWith("[[") ? topicName.indexOf("]]") : -1;
        return m_delegate.createTopic(end > 0 ? topicName.substring(end + 2) : topicName);
    }

    public QueueBrowser createBrowser(Queue queue) throws JMSException
    {
        return m_delegate.createBrowser(queue);
    }

    public QueueBrowser createBrowser(Queue queue, String messageSelector) throws JMSException
    {
        return m_delegate.createBrowser(queue, messageSelector);
    }

    public javax.jms.TemporaryQueue createTemporaryQueue() throws JMSException
    {
        return m_delegate.createTemporaryQueue();
    }

    public TemporaryTopic createTemporaryTopic() throws JMSException
    {
        return m_delegate.createTemporaryTopic();
    }

    public void unsubscribe(String name) throws JMSException
    {
        m_delegate.unsubscribe(name);
    }
}
