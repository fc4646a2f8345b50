/*
 * Wraps a JMS session and exposes only part of it. Creating messages, producers and destinations,
 * and reading session settings, are passed straight to the wrapped session. Closing, transaction
 * control, consumers, browsers, listeners and every setter throw UnsupportedOperationException
 * instead. The holder of this view can therefore build and send messages but cannot receive
 * messages or change the session's state. The provider-specific calls (XML, multipart, multi-topic
 * and the extra getters) cast the wrapped session to the provider Session type, so they work only
 * when it is one.
 */
package com.bradetec.xq.connector.jms;

import java.io.Serializable;

import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.StreamMessage;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicSubscriber;

import org.w3c.dom.Document;

import progress.message.jclient.MultiTopic;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Session;
import progress.message.jclient.XMLMessage;

public class RestrictedSession implements Session{

    /**
     * Message text used only by the JMS 2.0 shared and durable consumer methods; the other refused
     * methods throw with no message, so callers cannot rely on getMessage() to tell them apart.
     */
    public static final String OPERATION_NOT_ALLOWED = "Operation not allowed";
    /**
     * The wrapped session that every allowed call goes to; it is set once in the constructor and
     * never replaced.
     */
    private javax.jms.Session m_delegate=null;

    /**
     * Keeps the given session without checking it; if it is null, every delegated method fails
     * with a NullPointerException.
     */
    public RestrictedSession(javax.jms.Session delegate) {
        m_delegate=delegate;
    }

    /**
     * Refused, so the session can only be closed through the wrapped session itself and not
     * through this view.
     */
    public void close() throws JMSException {
        throw new UnsupportedOperationException();
    }

    /**
     * Transaction boundaries cannot be set through this view; rollback, recover and the commit
     * overloads that take a transaction id are refused the same way.
     */
    public void commit() throws JMSException {
        throw new UnsupportedOperationException();
    }

    /**
     * Queue browsing is refused in both overloads because browsing would let the holder read
     * messages.
     */
    public QueueBrowser createBrowser(Queue queue) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public QueueBrowser createBrowser(Queue queue, String messageSelector)
            throws JMSException {
        throw new UnsupportedOperationException();
    }

    public BytesMessage createBytesMessage() throws JMSException {
        return m_delegate.createBytesMessage();
    }

    /**
     * All consumer overloads are refused, which keeps this view send-only.
     */
    public MessageConsumer createConsumer(Destination destination) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector)
            throws JMSException {
        throw new UnsupportedOperationException();
    }

    public MessageConsumer createConsumer(Destination destination, String messageSelector,
            boolean noLocal) throws JMSException {
        throw new UnsupportedOperationException();
    }

    /**
     * JMS 2.0 shared consumers are refused like the older consumer methods, but these throw with
     * OPERATION_NOT_ALLOWED as the message.
     */
    public MessageConsumer createSharedConsumer(Topic topic, String sharedSubscriptionName) {
        throw new UnsupportedOperationException(OPERATION_NOT_ALLOWED);
    }

    public MessageConsumer createSharedConsumer(Topic topic, String sharedSubscriptionName, String messageSelector) {
        throw new UnsupportedOperationException(OPERATION_NOT_ALLOWED);
    }    
    
    /**
     * Durable subscriptions are refused, because they would both receive messages and create state
     * that outlives the session.
     */
    public TopicSubscriber createDurableSubscriber(Topic topic, String name)
            throws JMSException {
        throw new UnsupportedOperationException();
    }

    public TopicSubscriber createDurableSubscriber(Topic topic, String name,
            String messageSelector, boolean noLocal) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public MessageConsumer createDurableConsumer(Topic topic, String name) {
        throw new UnsupportedOperationException(OPERATION_NOT_ALLOWED);
    }

    public MessageConsumer createDurableConsumer(Topic topic, String name,
            String messageSelector, boolean noLocal) {
        throw new UnsupportedOperationException(OPERATION_NOT_ALLOWED);
    }

    public MessageConsumer createSharedDurableConsumer(Topic topic, String name) {
        throw new UnsupportedOperationException(OPERATION_NOT_ALLOWED);
    }

    public MessageConsumer createSharedDurableConsumer(Topic topic, String name,
            String messageSelector) {
        throw new UnsupportedOperationException(OPERATION_NOT_ALLOWED);
    }    
    
    /**
     * Message factories pass through, so the messages returned come from the wrapped session.
     */
    public MapMessage createMapMessage() throws JMSException {
        return m_delegate.createMapMessage();
    }

    public Message createMessage() throws JMSException {
        return m_delegate.createMessage();
    }

    public ObjectMessage createObjectMessage() throws JMSException {
        return m_delegate.createObjectMessage();
    }

    public ObjectMessage createObjectMessage(Serializable object)
            throws JMSException {
        return m_delegate.createObjectMessage(object);
    }

    /**
     * Producers are allowed, so sending goes through the wrapped session's own producer.
     */
    public MessageProducer createProducer(Destination destination) throws JMSException {
        return m_delegate.createProducer(destination);
    }

    /**
     * Destination creation passes through unchanged, and so do temporary queues and topics.
     */
    public Queue createQueue(String queueName) throws JMSException {
        return m_delegate.createQueue(queueName);
    }

    public StreamMessage createStreamMessage() throws JMSException {
        return m_delegate.createStreamMessage();
    }

    public TemporaryQueue createTemporaryQueue() throws JMSException {
        return m_delegate.createTemporaryQueue();
    }

    public TemporaryQueue createTemporaryQueue(String customID) throws JMSException {
    	// The type check turns a session of the wrong type into UnsupportedOperationException
    	// rather than the ClassCastException the other provider-specific methods would throw.
    	if(m_delegate instanceof progress.message.jclient.Session){
            return ((progress.message.jclient.Session)m_delegate).createTemporaryQueue(customID);
    	}else{
    		throw new UnsupportedOperationException();
    	}
    }
    
    public TemporaryTopic createTemporaryTopic() throws JMSException {
        return m_delegate.createTemporaryTopic();
    }

    public TextMessage createTextMessage() throws JMSException {
        return m_delegate.createTextMessage();
    }

    public TextMessage createTextMessage(String text) throws JMSException {
        return m_delegate.createTextMessage(text);
    }

    public Topic createTopic(String topicName) throws JMSException {
        return m_delegate.createTopic(topicName);
    }

    /**
     * Read-only queries pass through: a caller may inspect the acknowledge mode, the listener and
     * the transacted flag, but cannot change any of them.
     */
    public int getAcknowledgeMode() throws JMSException {
        return m_delegate.getAcknowledgeMode();
    }

    public MessageListener getMessageListener() throws JMSException {
        return m_delegate.getMessageListener();
    }

    public boolean getTransacted() throws JMSException {
        return m_delegate.getTransacted();
    }

    public void recover() throws JMSException {
        throw new UnsupportedOperationException();
    }

    public void rollback() throws JMSException {
        throw new UnsupportedOperationException();
    }

    /**
     * Running the session's delivery loop is refused.
     */
    public void run() {
        throw new UnsupportedOperationException();
    }

    /**
     * Setting a listener is refused even though getMessageListener passes through, because setting
     * one would start asynchronous receipt.
     */
    public void setMessageListener(MessageListener listener) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public void unsubscribe(String name) throws JMSException {
        throw new UnsupportedOperationException();
    }

    /**
     * The provider's durable subscriber overloads with a long argument are refused, like the
     * standard ones.
     */
    public TopicSubscriber createDurableSubscriber(Topic arg0, String arg1,
            String arg2, boolean arg3, long arg4) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public TopicSubscriber createDurableSubscriber(Topic arg0, String arg1,
            long arg2) throws JMSException {
        throw new UnsupportedOperationException();
    }

    /**
     * Cast to the provider Session; if the wrapped session is not one, this and the other XML,
     * multipart and multi-topic calls throw ClassCastException.
     */
    public XMLMessage createXMLMessage() throws JMSException {
        return ((Session)m_delegate).createXMLMessage();
    }

    public XMLMessage createXMLMessage(String text) throws JMSException {
        return ((Session)m_delegate).createXMLMessage(text);
    }

    public XMLMessage createXMLMessage(Document document) throws JMSException {
        return ((Session)m_delegate).createXMLMessage(document);
    }

    public MultipartMessage createMultipartMessage() throws JMSException {
        return ((Session)m_delegate).createMultipartMessage();
    }

    public void commit(String transactionId) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public void commit(String transactionId, long leaseTimeMillis) throws JMSException {
        throw new UnsupportedOperationException();
    }
    
    /**
     * Tuning setters are refused while the matching getters below pass through, so the wrapped
     * session's settings stay as its owner left them.
     */
    public void setTxnBatchSize(int batchSize) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public int getTxnBatchSize() throws JMSException {
        return ((Session)m_delegate).getTxnBatchSize();
    }

    public void setAckBatchingEnabled(boolean enabled) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public MultiTopic createMultiTopic() throws JMSException {
        return ((Session)m_delegate).createMultiTopic();
    }

    public void setFlowControlDisabled(boolean disable) {
        throw new UnsupportedOperationException();
    }

    public void setDurableMessageOrder(boolean durableSubscriberMessageOrder) {
        throw new UnsupportedOperationException();
    }

    public boolean getDurableMessageOrder() {
        return ((Session)m_delegate).getDurableMessageOrder();
    }

    /**
     * Refused; getFlowToDisk still reports the wrapped session's current value.
     */
    public void setFlowToDisk(int numMessages) {
        throw new UnsupportedOperationException();
    }

    public int getFlowToDisk() {
        return ((Session)m_delegate).getFlowToDisk();
    }

    public void setSplitMultiTopicDelivery(boolean value) {
        throw new UnsupportedOperationException();
    }

    public boolean getSplitMultiTopicDelivery() {
        return ((Session)m_delegate).getSplitMultiTopicDelivery();
    }

    /**
     * Reads the session name from the wrapped session, which must be the provider Session type.
     */
    public String getSessionName(){
    	return ((Session)m_delegate).getSessionName();
    }
    
    /**
     * Refused; only getSendTimeout is allowed, and it reads the wrapped session's value.
     */
    public void setSendTimeout(int ms) throws JMSException {
        throw new UnsupportedOperationException();
    }

    public int getSendTimeout(){
    	return ((Session)m_delegate).getSendTimeout();
    }
}
