/*
 * Wraps one named JMS session on a given connection and caches its consumers and producers by
 * destination name plus upper-cased type, so repeat requests for a destination reuse one object.
 * createSession builds the session lazily, and the session counts as connected only while
 * m_session is non-null. While it is not connected, most add, get and produce methods quietly
 * return null or do nothing, while commit, recover and rollback throw. closeSession(false) deletes
 * the temporary destinations recorded in the class-wide m_tempDests, may wait for this thread's
 * acquiescing endpoint to leave onMessage, then closes the JMS session; closeSession(true) only
 * drops the references.
 */
package com.bradetec.xq.connector.jms.messagingbean;

import com.bradetec.xq.XQLog;
import com.bradetec.xq.connector.jms.AckDeliveryBreakPointHelper;
import com.bradetec.xq.connector.jms.BreakPointHelper;
import com.bradetec.xq.connector.jms.JMSBreakPointHelper;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xq.connector.jms.RestrictedSession;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.TemporaryQueue;
import javax.jms.TemporaryTopic;
import javax.jms.Topic;

import progress.message.jclient.QueueReceiver;

public class Session {
	private static XQLog m_log = XQLogImpl.getInstance();
	private final String m_sessionName;
	private final boolean m_bTransacted;
	private final int m_nAckMode;
	/**
	 * Applied by updateFlowToDisk right after each session is created.
	 */
	private final int m_flowToDisk;
	private final MessagingBean m_bean;

    protected final Connection                          m_connection;
    protected final Connection                          m_restrictedConnection;
    /**
     * Null until createSession succeeds and null again after closeSession; isConnected tests only
     * this field.
     */
    protected javax.jms.Session                         m_session;
    /**
     * Wrapper built around m_session in createSession and nulled together with it in closeSession.
     */
    protected javax.jms.Session                         m_restrictedSession;
    /**
     * Producers keyed by createDestinationKey: name "orders" with type "queue" gives
     * "ordersQUEUE", and a Queue named orders gives the same string, so the name and Destination
     * overloads share entries.
     */
    protected final Hashtable<Object, MessageProducer>   m_producers = new Hashtable<Object, MessageProducer>();
    /**
     * Consumers use the same keys, so a durable and a plain consumer on one topic name share a key
     * and only one of them can be cached.
     */
    protected final Hashtable<Object, MessageConsumer>   m_consumers = new Hashtable<Object, MessageConsumer>();
    /**
     * Created on the first produceMessageWithUnbound call, then reused for every unbound send
     * whatever the destination.
     */
    protected MessageProducer                           m_unboundProducer = null;

    /**
     * Static, so it gathers destinations made for temp endpoints by every Session in the process;
     * removeData walks all of them, whichever session added them.
     */
    private static final Set<Destination> m_tempDests = Collections.synchronizedSet(new HashSet<Destination>());

    // Endpoint being acquiesced by the current thread; consulted when the session is closed.
    // Thread-safe.
    private static ThreadLocal<JMSEndpoint> s_acquiescingEndpointThreadLocal = new ThreadLocal<JMSEndpoint>();

    /**
     * Only stores its arguments; no JMS session exists until createSession runs.
     */
    public Session(String sessionName, MessagingBean bean, Connection connection, Connection restrictedConnection, int nAckMode, boolean bTransacted, int flowToDisk) {
	    m_sessionName = sessionName;
	    m_bean = bean;
	    m_connection = connection;
	    m_restrictedConnection = restrictedConnection;
	    m_nAckMode = nAckMode;
	    m_bTransacted = bTransacted;
	    m_flowToDisk = flowToDisk;
    }

    /**
     * Set acquiescingEndpoint for this thread.  Default is null.
     * Thread-safe.
     **/
    public static void setAcquiescingEndpoint(JMSEndpoint ep)
    {
        // Must be set on the same thread that later calls closeSession(false), because
        // closeAndWait reads it from that thread; with null the wait is skipped.
        s_acquiescingEndpointThreadLocal.set(ep);
    }

    /**
     * Returns the cached consumer for this name and type if there is one; otherwise it creates one
     * only when connected, so while disconnected it returns null and caches nothing.
     */
    public MessageConsumer addConsumer(String destinationName, String destinationType) throws JMSException {

        Object key = createDestinationKey(destinationName, destinationType);
        MessageConsumer consumer = m_consumers.get(key);

        if (consumer == null) {
            if (isConnected()) {
                consumer = m_session.createConsumer(createDestination(destinationName, destinationType));
            }

            if (consumer != null) {
                m_consumers.put(key, consumer);
            }
        }

        return consumer;
    }

    //added parameters to set message selector, noLocal flag

    public MessageConsumer addConsumer(String destinationName,
            String destinationType, String messageSelector, boolean noLocal) throws JMSException {
        return addConsumer( destinationName, destinationType, messageSelector, noLocal, false);
    }

    /**
     * For temp endpoints the destination is recorded in m_tempDests so that endSession deletes it.
     * A cached consumer is returned as it is, even when messageSelector or noLocal differ from the
     * ones it was made with.
     */
    MessageConsumer addConsumer(String destinationName,
            String destinationType, String messageSelector, boolean noLocal, boolean isTmpEP) throws JMSException {
        Object key = createDestinationKey(destinationName, destinationType);
        MessageConsumer consumer = m_consumers.get(key);

        if (consumer == null) {
            if (isConnected()) {
                Destination d = createDestination(destinationName, destinationType, isTmpEP);
                consumer = m_session.createConsumer(d, messageSelector, noLocal);

                if (isTmpEP)
                    m_tempDests.add(d);

                // Reached only when a consumer was actually created, so a cached consumer reports
                // no selector.
                JMSBreakPointHelper.addBreakPoint("selector",
                    this.getClass().getName() + ".addConsumer(...", messageSelector);
            }

            if (consumer != null) {
                m_consumers.put(key, consumer);
            }
        }

        return consumer;
    }

    /**
     * Keyed through the Destination overload of createDestinationKey, so it finds consumers that
     * were added by name as well.
     */
    public MessageConsumer addConsumer(Destination destination)
                                       throws JMSException
    {
        Object key = createDestinationKey(destination);
        MessageConsumer consumer = m_consumers.get(key);

        if (consumer == null) {
            if ( isConnected() ) {
                consumer = m_session.createConsumer(destination);
            }

            if ( consumer != null ) {
                m_consumers.put(key, consumer);
            }
        }

        return consumer;
    }

    /**
     * Returns null when a consumer is already cached under this topic key, unlike the overload
     * below, which returns the cached one; it also returns null while disconnected.
     */
    public MessageConsumer addDurableConsumer(String destinationName,
                                              String name) throws JMSException
    {
        Object key = createDestinationKey(destinationName, MessagingBeanConstants.TOPIC);

        MessageConsumer consumer = m_consumers.get(key);
        if (consumer == null) {

            if ( isConnected() ) {
                consumer = m_session.createDurableSubscriber(
                        (Topic)createDestination(destinationName, MessagingBeanConstants.TOPIC),
                        name);
            }

            createMessageConsumer(consumer, destinationName, key);
            return consumer;

        }
        return null;
    }

    /**
     * If a consumer is already cached for the topic key, it is returned without the new selector
     * or noLocal being applied.
     */
    MessageConsumer addDurableConsumer(String destinationName,
            String name, String messageSelector, boolean noLocal) throws JMSException
    {
        Object key = createDestinationKey(destinationName, MessagingBeanConstants.TOPIC);

        MessageConsumer consumer = m_consumers.get(key);
        if (consumer == null) {

            if ( isConnected() ) {
                consumer = m_session.createDurableSubscriber(
                        (Topic)createDestination(destinationName, MessagingBeanConstants.TOPIC),
                        name, messageSelector, noLocal);

                JMSBreakPointHelper.addBreakPoint("durSelector",
                        this.getClass().getName()
                        + ".addDurableConsumer(...", messageSelector);
            }

            createMessageConsumer(consumer, destinationName, key);
        }

        return consumer;
    }

    /**
     * Stores a non-null consumer under key; a null one, from a disconnected session, leaves the
     * map unchanged.
     */
    private void createMessageConsumer(MessageConsumer consumer,
                                       String destinationName, Object key) {
        if (consumer != null) {
            m_consumers.put(key, consumer);
        }
    }

    /**
     * Same lookup-then-create pattern as addConsumer; through createDestination, any type other
     * than QUEUE gives a topic producer.
     */
    public MessageProducer addProducer(String destinationName,
                                       String destinationType)
                                       throws JMSException
    {
        Object key = createDestinationKey(destinationName, destinationType);
        MessageProducer producer = m_producers.get(key);

        if (producer == null) {

            if ( isConnected() ) {
                producer = m_session.createProducer(createDestination(destinationName, destinationType));
            }

            if ( producer != null ) {
                m_producers.put(key, producer);
            }

        }

        return producer;
    }

    //added parameters to set message selector, noLocal flag,
    //prefetchCount and prefetchThreshold

    public MessageConsumer addConsumer(String destinationName,
            String destinationType, String messageSelector, boolean noLocal,
            int prefetchCount, int prefetchThreshold) throws JMSException {
    		return addConsumer(destinationName,destinationType,messageSelector,
    				noLocal,prefetchCount, prefetchThreshold, false);
    }

    /**
     * Delegates to the selector overload, so a cached consumer keeps its earlier selector and
     * noLocal, but prefetch is set again on every call when the consumer is a jclient
     * QueueReceiver.
     */
    MessageConsumer addConsumer(String destinationName, String destinationType,
            String messageSelector, boolean noLocal, int prefetchCount, int prefetchThreshold, boolean isTmpEP)
                                                                 throws JMSException {

        MessageConsumer mc = addConsumer(destinationName, destinationType,
                messageSelector, noLocal, isTmpEP);

        //set prefetchCount and prefetchThreshold fields only if the mc is a
        //QueueReceiver
        if (mc != null && mc instanceof QueueReceiver) {

            ((QueueReceiver) mc).setPrefetchCount(prefetchCount);
            ((QueueReceiver) mc).setPrefetchThreshold(prefetchThreshold);

            //debug messages
            int prefetchCountSetting = ((QueueReceiver) mc).getPrefetchCount();
            int prefetchThresholdSetting = ((QueueReceiver) mc)
                    .getPrefetchThreshold();

            // The breakpoints report the values read back from the receiver, not the ones
            // requested.
            JMSBreakPointHelper.addBreakPoint("prefetchCount",
                    this.getClass().getName() + ".addConsumer(...",
                    prefetchCountSetting);
            JMSBreakPointHelper.addBreakPoint("prefetchThreshold",
                    this.getClass().getName()
                            + ".addConsumer(...", prefetchThresholdSetting);
        }

        return mc;
    }

    public MessageProducer addProducer(Destination destination)
                                       throws JMSException
    {
        Object key = createDestinationKey(destination);

        MessageProducer producer = m_producers.get(key);

        if (producer == null) {

            if ( isConnected() ) {
                producer = m_session.createProducer(destination);
            }

            if ( producer != null ) {
                m_producers.put(key, producer);
            }

        }

        return producer;
    }

    /**
     * Any type other than QUEUE, ignoring case, gives a temporary topic. The result is neither
     * cached nor added to m_tempDests, so removeData does not delete it.
     */
    public Destination addTemporaryDestination(String destinationType) throws JMSException {

        if ( !isConnected() ) {
            return null;
        }

        if (destinationType.equalsIgnoreCase(MessagingBeanConstants.QUEUE)) {
            return m_session.createTemporaryQueue();
        } else {
            return m_session.createTemporaryTopic();
        }
    }

    /**
     * Destinations that are neither a TemporaryQueue nor a TemporaryTopic are ignored without
     * error.
     */
    public void removeTemporaryDestination(Destination d) throws JMSException {

	    // this method should not check whether session is connected in order to allow
	    // tempEP's to be deleted on endpoint.deactivate/activate cycles
        if( d instanceof TemporaryQueue) {
            ((TemporaryQueue) d).delete();
        } else if (d instanceof TemporaryTopic) {
            ((TemporaryTopic) d).delete();
        }

    }

    /**
     * Works on a copy of the values, and the entries stay in m_consumers; a failure to close one
     * consumer is logged and does not stop the rest.
     */
    public void closeConsumers() {

        MessageConsumer[] consumers = m_consumers.values().toArray(new MessageConsumer[0]);
        for (int i = 0; i < consumers.length; i++) {
            MessageConsumer consumer = consumers[i];
            try {
                consumer.close();
            } catch (JMSException e) {
                // we are shutting down so no need to reset message listener
                m_log.logDebug(e);
            }
        }
	}

    public void closeConsumer(Destination destination) throws JMSException{
        Object key = createDestinationKey(destination);
        closeConsumer(key);
    }

    public void closeConsumer(String destinationName, String destinationType)
                                                            throws JMSException
    {
        Object key = createDestinationKey(destinationName, destinationType);
        closeConsumer(key);
    }

    /**
     * close runs before remove, so if close throws the entry stays cached; a key with no consumer
     * is simply removed.
     */
    private void closeConsumer(Object key) throws JMSException
    {
        MessageConsumer consumer = m_consumers.get(key);

        if (consumer != null) {
            consumer.close();
        }

        m_consumers.remove(key);
    }

    /**
     * Same order as closeConsumer: if close throws, the producer stays in m_producers.
     */
    public void closeProducer(String destinationName, String destinationType)
                                                            throws JMSException
    {
        Object key = createDestinationKey(destinationName, destinationType);

        MessageProducer producer = m_producers.get(key);

        if (producer != null) {
            producer.close();
        }

        m_producers.remove(key);
    }

    public MessagingBean getMessagingBean() {
        return m_bean;
    }

    /**
     * With reconnect true this method neither closes the JMS session nor deletes temp
     * destinations. Both paths null the session fields, so isConnected turns false and
     * createSession can build a new session.
     */
    public void closeSession(boolean reconnect) {
        if ( !reconnect ) {
            try {
                endSession();
            } catch (JMSException e) {
                // we are shutting down, so the failure is only logged
                m_log.logDebug(e);
            }
        }
        m_session = null;
        m_restrictedSession = null;
    }

    public void commit() throws JMSException {

        checkConnected();
        m_session.commit();
    }

    public Connection getConnection() {
        return m_connection;
    }

    /**
     * Does nothing when there is no connection or a session already exists. A jclient Connection
     * gets a named session, with the name passed through getValidSessionName; other connections
     * get an unnamed one.
     */
    void createSession() throws JMSException {

        if (m_connection != null && !isConnected()) {

            if (m_connection instanceof progress.message.jclient.Connection) {
               m_session = ((progress.message.jclient.Connection)m_connection)
                 .createSession(
                   getTransaction(), getAckMode(), getValidSessionName(m_sessionName));
            } else {
               m_session = m_connection.createSession(getTransaction(), getAckMode());
            }

            // The restricted wrapper and the flow-to-disk setting are applied to every new
            // session, so both must follow the session creation above.
            m_restrictedSession = new RestrictedSession(m_session);

            updateFlowToDisk();
        }
    }

    /**
     * Replaces each #, $, * and . with an underscore; for example "in.q#1" becomes "in_q_1".
     */
    private String getValidSessionName(String sessionName) {

      final String validNameRegex = "[#$\\*\\.]";
      return sessionName.replaceAll(validNameRegex, "_");
    }

    /**
     * Temp destinations are deleted before the session itself is closed.
     */
    private void endSession() throws JMSException {

        removeData();
        closeAndWait();
    }

    /**
     * Deletes every destination in the class-wide m_tempDests, not only those this session added;
     * a failed delete is ignored and the loop goes on.
     */
    private void removeData() throws JMSException {

        for(Destination dest : m_tempDests) {
    		try {
    			removeTemporaryDestination(dest);
    		} catch(JMSException jex) {
    			// Do nothing, this is to ensure that we don't fail if these temp destinations do not exist.
    		}

    	}
    }

    /**
     * Does nothing when not connected; otherwise the wait happens only if this thread has set an
     * acquiescing endpoint.
     */
    private void closeAndWait() throws JMSException {

        if (isConnected()) {
            JMSEndpoint acquiescingEndpoint = s_acquiescingEndpointThreadLocal.get();
            if (acquiescingEndpoint != null)
            {
                // close the consumers, then wait up to a minute while the endpoint's
                // listener is still inside onMessage() for this session
                long maxWaitTimeWhileListenerInOnMessage = 60000;
                long timeWaitedWhileListenerInOnMessage = 0;
                long timeSleepWhileListenerInOnMessage = 500;

                // Closing the consumers first stops new deliveries, so the wait below covers only
                // messages already inside onMessage.
                closeConsumers();

                // With 500 ms steps and a 60000 ms cap the loop sleeps at most 120 times. An
                // interrupted sleep is logged and not counted, so interrupts lengthen the wait.
                // Once the cap is reached the session is closed even if the listener is still
                // busy.
                while ( acquiescingEndpoint.isListenerInOnMessage (m_sessionName)
                   && timeWaitedWhileListenerInOnMessage < maxWaitTimeWhileListenerInOnMessage) {

                  try {
                      Thread.sleep(timeSleepWhileListenerInOnMessage);
                      timeWaitedWhileListenerInOnMessage += timeSleepWhileListenerInOnMessage;
                  } catch (InterruptedException ie) {
                      m_log.logDebug(ie);
                  }
                }
            }

            if ( m_session != null ) {
                m_session.close();
            }
        }
    }

    /**
     * Any non-zero value, whether valid or not, is passed through unchanged to createSession.
     */
    public int getAckMode() {

        // an ack mode of 0 falls back to auto-acknowledge
        if (m_nAckMode == 0) {
            return javax.jms.Session.AUTO_ACKNOWLEDGE;
        } else {
            return m_nAckMode;
        }
    }

    /**
     * Lookup only; this never creates a consumer.
     */
    private MessageConsumer getConsumer(String destinationName, String destinationType) throws JMSException {

        Object key = createDestinationKey(destinationName, destinationType);
        MessageConsumer consumer = m_consumers.get(key);

	return consumer;
    }

    /**
     * Falls back to addProducer, so the first call creates and caches the producer; while
     * disconnected it returns null.
     */
    public MessageProducer getProducer(String destinationName, String destinationType) throws JMSException {

        Object key = createDestinationKey(destinationName, destinationType);

        MessageProducer producer = m_producers.get(key);

        if (producer == null) {
            producer = addProducer(destinationName, destinationType);
        }

        return producer;
    }

    /**
     * Same fallback through createProducer, keyed by the destination's topic or queue name.
     */
    public MessageProducer getProducer(Destination destination) throws JMSException {

        Object key = createDestinationKey(destination);
        MessageProducer producer = m_producers.get(key);

        producer = createProducer(producer, destination);

        return producer;
    }

    public boolean getTransaction() {

        return m_bTransacted;
    }

    /**
     * Flow-to-disk is a jclient Session setting; other session types ignore m_flowToDisk.
     */
    private void updateFlowToDisk(){

        if(m_session instanceof progress.message.jclient.Session){
            ((progress.message.jclient.Session)m_session).setFlowToDisk(m_flowToDisk);
        }
    }

    /**
     * Returns without sending when no producer can be had, which happens while disconnected.
     * callbackOnSend runs before send, so a registered callback sees the message before it leaves.
     */
    public void produceMessage(String destinationName,
                               String destinationType,
                               Message msg,
                               int deliveryMode,
                               int priority,
                               long timeToLive)
                               throws JMSException
    {

        MessageProducer producer = getProducer(destinationName, destinationType);

        if (producer == null) {
            producer = addProducer(destinationName, destinationType);
        }

        if (producer != null) {

            AckDeliveryBreakPointHelper.addBreakPoint("deliveryMode",
                "deliveryMode in produceMessage(String destinationName...",
                deliveryMode);

            JMSBreakPointHelper.addBreakPoint("priority",
                this.getClass().getName() + ".produceMessage(String destinationName...",
                priority);

            JMSBreakPointHelper.addBreakPoint("timeToLive",
                this.getClass().getName() + ".produceMessage(String destinationName...",
                timeToLive);

            callbackOnSend("bound", producer.getDestination(),
                msg, deliveryMode, priority, timeToLive);
            // The explicit deliveryMode, priority and timeToLive replace the producer's defaults
            // for this send, so setDeliveryMode has no effect here.
            producer.send(msg, deliveryMode, priority, timeToLive);

        }
    }

    /**
     * Same flow as the name-based overload, keyed by the destination; it also sends nothing while
     * disconnected.
     */
    public void produceMessage(Destination destination,
                               Message msg,
                               int deliveryMode,
                               int priority,
                               long timeToLive)
                               throws JMSException
    {

        MessageProducer producer = getProducer(destination);

        producer = createProducer(producer, destination);

        if (producer != null) {
            AckDeliveryBreakPointHelper.addBreakPoint("deliveryMode",
                "deliveryMode in produceMessage(Destination...",
                deliveryMode);
            JMSBreakPointHelper.addBreakPoint("priority",
                this.getClass().getName() + ".produceMessage(Destination...", priority);
            JMSBreakPointHelper.addBreakPoint("timeToLive",
                this.getClass().getName() + ".produceMessage(Destination...", timeToLive);

            callbackOnSend("bound", destination, msg, deliveryMode, priority, timeToLive);
            producer.send(msg, deliveryMode, priority, timeToLive);
        }
    }

    private MessageProducer createProducer(MessageProducer producerParam,
                                           Destination destination)
                                           throws JMSException
    {
        MessageProducer producer = producerParam;
        if (producer == null) {
            producer = addProducer(destination);
        }
        return producer;
    }

    /**
     * Needs no cached per-destination producer: it turns the name into a Destination and sends
     * through the shared unbound producer, and it does nothing while disconnected.
     */
    public void produceMessageWithUnbound(String destinationName,
                                          String destinationType,
                                          Message msg,
                                          int deliveryMode,
                                          int priority,
                                          long timeToLive)
                                          throws JMSException
    {
        if ( !isConnected() ) {
            return;
        }

        Destination d = createDestination(destinationName, destinationType);
        produceMessageWithUnbound(d, msg, deliveryMode, priority, timeToLive);
    }

    public void produceMessageWithUnbound(Destination destination,
                                          Message msg,
                                          int deliveryMode,
                                          int priority,
                                          long timeToLive)
                                          throws JMSException
    {

        if ( !isConnected() ) {
            return;
        }

        if ( m_unboundProducer == null) {
            // A producer created with a null destination must be given the destination on each
            // send, as the send below does.
            m_unboundProducer = m_session.createProducer(null);
        }

        AckDeliveryBreakPointHelper.addBreakPoint("deliveryMode",
            "deliveryMode in produceMessageWithUnbound",
            deliveryMode);
        JMSBreakPointHelper.addBreakPoint("priority",
            this.getClass().getName() + ".produceMessageWithUnbound", priority);
        JMSBreakPointHelper.addBreakPoint("timeToLive",
            this.getClass().getName() + ".produceMessageWithUnbound", timeToLive);

        callbackOnSend("unbound", destination, msg, deliveryMode, priority, timeToLive);
        m_unboundProducer.send(destination, msg, deliveryMode, priority, timeToLive);
    }

    /**
     * Builds the argument list only when a sessionSend callback is registered. The list holds, in
     * order, the message, this session, the destination, the delivery mode, the time to live and
     * the "bound" or "unbound" label; priority is not included.
     */
    private void callbackOnSend(String type,
                                Destination destination,
                                Message msg,
                                int deliveryMode,
                                int priority,
                                long timeToLive) {
        if (!JMSBreakPointHelper.haveCallback("sessionSend")) {
            return; // bypass list for performance
        }

        List<Object> l = new ArrayList<Object>();
        l.add(msg);
        l.add(this);
        l.add(destination);
        l.add(deliveryMode);
        l.add(timeToLive);
        l.add(type);
        BreakPointHelper.addBreakPoint("sessionSend",
                type, this.getClass().getName() +
                ".produceMessageWithUnbound", l);

    }

    public void recover() throws JMSException {

        checkConnected();
        m_session.recover();
    }

    public void rollback() throws JMSException {

        checkConnected();
        m_session.rollback();
    }

    /**
     * Throws rather than returning quietly, so commit, recover and rollback fail at once when
     * there is no session.
     */
    private void checkConnected() throws JMSException {

        if (!isConnected()) {
            throw new JMSException("Session not connected.");
        }
    }

    /**
     * May create the producer through getProducer. Only the producer's default changes; the
     * produceMessage methods pass their own delivery mode to send.
     */
    public void setDeliveryMode(int deliveryMode,
                                String destinationName,
                                String destinationType)
                                throws JMSException
    {

        MessageProducer producer = getProducer(destinationName, destinationType);

        if ( producer != null ) {
            producer.setDeliveryMode(deliveryMode);
        }
    }

    /**
     * The listener is given this session even when no consumer is found. A missing consumer throws
     * only while connected; while disconnected the call returns quietly.
     */
    void setMessageListener(IJMSEndpointListener listener, String destinationName, String destinationType)
                                                                throws JMSException {

        MessageConsumer consumer = getConsumer(destinationName, destinationType);

        listener.setSession(this);

        if (consumer != null) {
            consumer.setMessageListener(listener);
        } else {
            if (isConnected()) {
                throw new JMSException(
                        "Unable to set message listener on consumer.  Consumer not found.");
            }
        }
    }

    public String getSessionName() {
			return m_sessionName;
		}

    public Connection getRestrictedJMSConnection() {
        return m_restrictedConnection;
    }

    public javax.jms.Session getRestrictedJMSSession() {
        return m_restrictedSession;
    }

    public javax.jms.Session getJMSSession() {
        return m_session;
    }

    public Connection getJMSConnection() {
        return m_connection;
    }

    /**
     * Name plus upper-cased type: ("orders", "queue") gives "ordersQUEUE". The type is not
     * checked, so ("orders", "Topics") gives "ordersTOPICS" while createDestination still makes a
     * topic for it.
     */
    private Object createDestinationKey(String destinationName, String destinationType)
    {
        return destinationName + destinationType.toUpperCase();
    }

    /**
     * Any destination that is not a Topic is read as a Queue. The TOPIC or QUEUE suffix matches
     * what the string overload produces for those types, so both overloads hit the same cache
     * entries.
     */
    private Object createDestinationKey(Destination destination)
                                                    throws JMSException
    {
        if ( destination instanceof Topic )
            return ((Topic)destination).getTopicName() + MessagingBeanConstants.TOPIC ;
        else
            return ((Queue)destination).getQueueName() + MessagingBeanConstants.QUEUE;
    }

    private Destination createDestination(String destinationName,
                                          String destinationType)
                                          throws JMSException
    {
    	return createDestination(destinationName, destinationType, false);
    }

    /**
     * Returns null while disconnected. Only QUEUE, in any case, makes a queue; every other type
     * makes a topic, and isTmpEP is ignored for topics.
     */
    private Destination createDestination(String destinationName,
                                          String destinationType, boolean isTmpEP)
                                          throws JMSException
    {
        if ( !isConnected() ) {
            return null;
        }

        if (destinationType.equalsIgnoreCase(MessagingBeanConstants.QUEUE)) {
            // The temp-endpoint branch casts m_session to a jimpl Session, so it works only with
            // that provider's sessions.
            if (isTmpEP)
            {
                // the temp queue is registered in the shared cache under its name
                Destination tempDest = new progress.message.jimpl.TemporaryQueue(destinationName, 
                                   (progress.message.jimpl.Session)m_session, true);
                TempDestinationCache.instance().cacheTempDestination(destinationName, tempDest);
                return tempDest;
            }
            else
                return m_session.createQueue(destinationName);
        } else {
            return m_session.createTopic(destinationName);
        }
    }

    public String toString() {
        return "Session[name=" + m_sessionName + ", connected=" + isConnected() + "]";
    }

    /**
     * Connected means only that m_session is set; the state of the connection itself is not
     * checked.
     */
    private boolean isConnected() {
        return (m_session != null);
    }
}
