/*
 * Drives one run of a service over JMS and relays its progress as events. The constructor opens a
 * connection, two sessions, a producer to the service destination and a listener on a temporary
 * reply queue. It then builds the run context, which exports a remote proxy. sendMsg stamps the
 * test message with the run context and the reply queue and sends it. Replies come back through
 * onMessage, which hands each one to the registered receive request by its run-context type.
 * Remote callers reach the run through the proxy to fetch event requests, post events, or close
 * it.
 */
package com.bradetec.esb.run.impl;

import com.bradetec.esb.jeri.jms.JMSPreferredSessionTracker;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.Event;
import com.bradetec.esb.run.event.impl.EventQueue;
import com.bradetec.esb.run.event.impl.TestExceptionEvent;
import com.bradetec.esb.run.impl.util.PreferredExporterFactory;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.run.impl.util.XQUtils;
import com.bradetec.esb.run.request.EventRequest;
import com.bradetec.esb.run.request.SendRunMessageRequest;
import com.bradetec.esb.run.request.impl.ReceiveFaultMessageRequest;
import com.bradetec.esb.run.request.impl.ReceiveRMEMessageRequest;
import com.bradetec.esb.run.request.impl.ReceiveResponseMessageRequest;
import com.bradetec.esb.run.request.impl.SuspendRequest;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;
import com.bradetec.xqimpl.config.XQParamsConfigHelper;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringWriter;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import net.jini.export.Exporter;
import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Subclasses supply only getRunType, which is copied onto each outgoing message in sendMsg.
 */
public abstract class Run implements
		com.bradetec.esb.run.Run,
		MessageListener {
	/**
	 * Assigned first in the constructor because getRunID is needed while the JMS session is
	 * registered.
	 */
	protected final Uuid m_runID;
	protected final LocationContext m_locationContext;
	
	/**
	 * Read and written only under the instance lock, so proxy threads calling isSuspended see
	 * changes made by suspend and resume.
	 */
	protected boolean m_isSuspended = false;
	
	/**
	 * Holds SERVICE_RUNTIME_PARAMS only when the environment supplied RUNTIME_PARAMS; otherwise it
	 * stays empty.
	 */
	protected final Properties m_runServiceProperties = new Properties();
	
	protected EventQueue m_eventQueue = new EventQueue();
	
	/**
	 * Until one of these is registered, replies of its type are not delivered; a null response
	 * request means unmatched replies are dropped.
	 */
	protected ReceiveResponseMessageRequest m_receiveResponseMessageRequest = null;
	protected ReceiveFaultMessageRequest m_receiveFaultMessageRequest = null;
	protected ReceiveRMEMessageRequest m_receiveRMEMessageRequest = null;
	protected Connection m_jmsConnection = null;
	protected Session m_producerSession = null;
	protected Session m_consumerSession = null;
	protected MessageConsumer m_consumer = null;
	protected MessageProducer m_producer = null;
	protected Destination m_replyToDestination;
	protected RunProxy m_proxy = null;
	protected XQMessage m_testMessage = null;
	
	/**
	 * Kept alongside m_proxy because m_proxy is the exported stub and this is the local object
	 * behind it.
	 */
	private RunProxy m_unExportedProxy = null;
	private Exporter m_proxyExporter = null;
	private RunContext m_runContext = null;
	
	private boolean m_isStarted = false;
	private boolean m_isClosed = false;
	private String m_serviceName = "dev.Run";
	
	public Run(Map env) throws RunException {
		m_runID = UuidFactory.generate();
		
		// The parameters are written as XML under a "run" root element and kept as a string, so
		// they can travel as a message property.
		if (env.containsKey("RUNTIME_PARAMS")) {
			XQParameters params = (XQParameters) env.get("RUNTIME_PARAMS");
			Document doc = DOMUtils.createDocument();
			Element element = doc.createElement("run");
			doc.appendChild(element); 
			XQParamsConfigHelper.writeToXML(doc, element, params);
			StringWriter writer = new StringWriter();
			DOMUtils.serializeNodeToWriter(element, writer); 
			m_runServiceProperties.put("SERVICE_RUNTIME_PARAMS", writer.toString());
		}
		if (env.containsKey("RUN_SERVICE_NAME")) {
			m_serviceName = (String) env.get("RUN_SERVICE_NAME");
		}
		
		// m_serviceName is either the "dev.Run" default or the RUN_SERVICE_NAME value, so this
		// lookup depends on that override having been applied first.
		XQUtils.JMSInfo jmsInfo = XQUtils.retrieveJMSInfo(m_serviceName);
		try {
			m_jmsConnection = XQUtils.registerJMSPreferredSession(jmsInfo, getRunID());
			// Separate producer and consumer sessions let the listener thread receive on one while
			// send runs on the other.
			m_producerSession = m_jmsConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			m_consumerSession = m_jmsConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			// A temporary queue is private to this connection, so only replies addressed to this
			// run arrive at onMessage.
			m_replyToDestination = m_producerSession.createTemporaryQueue();
			Destination targetDestination = null;
			// Any destination type other than exactly "QUEUE" is treated as a topic.
			if ("QUEUE".equals(jmsInfo.m_destinationType)) {
				targetDestination = m_producerSession.createQueue(jmsInfo.m_destinationName);
			} else {
				targetDestination = m_producerSession.createTopic(jmsInfo.m_destinationName);
			}
			m_producer = m_producerSession.createProducer(targetDestination);
			m_consumer = m_consumerSession.createConsumer(m_replyToDestination);
			m_consumer.setMessageListener(this);
		} catch (Exception e) {
			throw new RunException("Failed to create Run", e);
		}
		// getRunContext is called last, once the JMS objects exist; it creates and exports the
		// proxy, so a failure there also aborts construction.
		m_locationContext = new LocationContext(new RunStartLocation(), this, new PreferredExporterFactory(JMSPreferredSessionTracker.getInstance(), m_runID.toString()), getRunContext());
	}
	
	/**
	 * Safe to call more than once: m_isClosed is set in finally, so after any attempt, even one
	 * that threw part way, later calls return at once.
	 */
	public void close() {
		try {
			if (m_isClosed) {
				return;
			}
			if (m_proxyExporter != null) {
				m_proxyExporter.unexport(true);
			}
			// The consumer loses its listener before closing, so no message is dispatched while
			// the sessions and connection are shut down in turn.
			JMSPreferredSessionTracker.getInstance().removeInvocation(getRunID());
			m_consumer.setMessageListener(null);
			m_consumer.close();
			m_consumerSession.close();
			m_producer.close();
			m_producerSession.close();
			m_replyToDestination = null;
			m_jmsConnection.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			m_isClosed = true;
		}
	}
	
	public final String getRunID() {
		return m_runID.toString();
	}
	
	public com.bradetec.esb.run.event.EventQueue getEventQueue() {
		return m_eventQueue;
	}
	
	public synchronized boolean isSuspended() {
		return m_isSuspended;
	}
	
	public synchronized void suspend() throws RunException {
		checkIfClosed();
		m_isSuspended = true;
	}
	
	public synchronized void resume() throws RunException {
		checkIfClosed();
		m_isSuspended = false;
	}
	
	/**
	 * Lazy: the first call builds and exports a RunProxyImpl, and exportRunProxy stores the
	 * exported stub in m_proxy.
	 */
	public RunProxy getRunProxy() throws RunException {
		if (m_proxy == null) {
			RunProxy runProxy = new RunProxyImpl();
			exportRunProxy(runProxy);
		}
		return m_proxy;
	}
	
	/**
	 * Runs at most once: the flag is checked and set under the lock, and a second call returns
	 * without processing. A closed run fails here with its RunException wrapped again.
	 */
	public void start() throws RunException {
		try {
			checkIfClosed();
			synchronized (this) {
				if (m_isStarted) {
					return;
				}
				m_isStarted = true;
			}
			RunContext runContext = getRunContext();
			runContext.process(m_locationContext);
		} catch (Exception e) {
			throw new RunException("Failed to start Run", e);
		}
	}
	
	/**
	 * Creating the context forces the proxy to be exported first, because the context is built
	 * around the exported stub.
	 */
	public final RunContext getRunContext() throws RunException {
		if (m_runContext == null) {
			RunProxy runProxy = getRunProxy(); 
			m_runContext = newRunContext(runProxy);
		}
		return m_runContext;
	}
	
	/**
	 * Ignored before start. getRunContext makes sure the context exists before the request is
	 * processed against the start location.
	 */
	public void processStartLocationRequest(
			EventRequest request) throws RunException {
		if (m_isStarted) {
			getRunContext();
			request.process(m_locationContext);
		}
	}
	
	/**
	 * Dispatch order is exit, then fault, then RME, then any other reply to the response request.
	 * For example, a fault message with no fault request registered goes to the response request
	 * instead. The run-context part is stripped before a message is handed on.
	 */
	public void onMessage(Message message) {
		try {
			XQMessage xqMessage = XQUtils.createXQMessageFromJMSMessage(message);
			if (RunUtils.isExitMessage(xqMessage) && m_receiveResponseMessageRequest != null) {
				RunUtils.removeRunInfo(xqMessage);
				m_receiveResponseMessageRequest.onMessage(xqMessage);
			} else if (RunUtils.isFaultMessage(xqMessage) && m_receiveFaultMessageRequest != null) {
				RunUtils.removeRunInfo(xqMessage);
				m_receiveFaultMessageRequest.onMessage(xqMessage);
			} else if (RunUtils.isRMEMessage(xqMessage) && m_receiveRMEMessageRequest != null) {
				RunUtils.removeRunInfo(xqMessage);
				m_receiveRMEMessageRequest.onMessage(xqMessage);
			} else if (m_receiveResponseMessageRequest != null) {
				RunUtils.removeRunInfo(xqMessage);
				m_receiveResponseMessageRequest.onMessage(xqMessage);
			}
		} catch (Exception e) {
			// Failures are reported as a TestExceptionEvent on the event queue. Only if that also
			// throws a RunException is the original stack trace printed.
			try {
				RunException te = new RunException("Run failed to receive message", e);
				TestExceptionEvent event = new TestExceptionEvent(te);
				sendEvent(event);
			} catch (RunException e1) {
				e.printStackTrace();
			}
		}
	}
	
	public void listenForResponseMessages(ReceiveResponseMessageRequest request) throws RunException {
		m_receiveResponseMessageRequest = request;
	}
	
	public void listenForFaultMessages(ReceiveFaultMessageRequest request) throws RunException {
		m_receiveFaultMessageRequest = request;
	}
	
	public void listenForRMEMessages(ReceiveRMEMessageRequest request) throws RunException {
		m_receiveRMEMessageRequest = request;
	}
	
	public void sendEvent(Event event) {
		m_eventQueue.send(event);
	}
	
	public XQMessage getTestMessage() {
		return m_testMessage;
	}
	
	public void setTestMessage(XQMessage testMessage) {
		m_testMessage = testMessage;
	}
	
	/**
	 * Requires setTestMessage beforehand. The message gains the service properties, the run type,
	 * an INBOX run-context part and the run UUID header, then goes out with the temporary queue as
	 * its reply-to.
	 */
	public void sendMsg(SendRunMessageRequest request) throws RunException {
		try {
			XQMessage xqMessage = getTestMessage();

			xqMessage = XQUtils.populateMessageWithRunServiceProps(xqMessage, getRunServiceProperties(), getRunType());
			xqMessage = RunUtils.populateMessageWithRun(xqMessage, this);

			Message jmsMsg = (Message) XQJMSMessageMapper.
			create().translateInput(xqMessage, null);

			jmsMsg.setJMSReplyTo(getReplyTo());
			m_producer.send(jmsMsg);
		} catch (Exception e) {
			throw new RunException("Failed to send Run Message", e);
		}
	}
	
	protected abstract String getRunType();
	
	/**
	 * Remote view of a run, exported through the JERI exporter so other processes can fetch
	 * requests and send events back.
	 */
	public interface RunProxy extends Remote {
		String getRunID() throws RemoteException;
		List getEventRequests(com.bradetec.esb.run.Location atLocation) throws RemoteException;
		void send(Event event) throws RemoteException;
		void ping() throws RemoteException;
		void close() throws RemoteException;
	}
	
	public class RunProxyImpl implements RunProxy {
		public String getRunID() throws RemoteException {
			return Run.this.getRunID();
		}

		public void ping() throws RemoteException {
		}
		
		public void close() throws RemoteException {
			Run.this.close();
		}
		
		/**
		 * When the run is suspended, a SuspendRequest for any location is inserted at index 0 of
		 * the returned list, except at the start location. This lets the run begin even while
		 * suspended.
		 */
		public List getEventRequests(
				com.bradetec.esb.run.Location atLocation) throws RemoteException {
			List requests = Run.this.getEventRequestManager().getEventRequests(atLocation);
			if (Run.this.isSuspended() && !(atLocation instanceof RunStartLocation)) {
				RunProxy runProxy;
				try {
					runProxy = Run.this.getRunProxy();
				} catch (RunException e) {
					throw new RemoteException("Failed to create Run Proxy", e);
				}
				requests.add(0, new SuspendRequest(runProxy, new AnyLocation()));
			}
			return requests;
		}

		public void send(Event event) throws RemoteException {
			Run.this.m_eventQueue.send(event);
		}
	}
	
	protected final Properties getRunServiceProperties() {
		return m_runServiceProperties;
	}
	
	protected final MessageProducer getProducer() {
		return m_producer;
	}
	
	protected final Destination getReplyTo() {
		return m_replyToDestination;
	}
	
	protected final RunContext newRunContext(RunProxy runProxy) throws RunException {
		return new RunContext(runProxy);
	}
	
	protected final void checkIfClosed() throws RunException {
		if (m_isClosed) {
			throw new RunException("Run is closed.");
		}
	}
	
	/**
	 * Re-exporting first unexports the previous stub. The exporter is obtained from the session
	 * tracker under the run ID, tying the proxy to this run's JMS session.
	 */
	protected RunProxy exportRunProxy(RunProxy runProxy) throws RunException {
		try {
			if (m_proxy != null) {
				m_proxyExporter.unexport(true);
			}
			try {
				m_proxyExporter = JMSPreferredSessionTracker.getInstance().getExporter(m_runID.toString());
			} catch(Exception e) {
				throw new RunException(e);
			}
			m_unExportedProxy = runProxy;
			m_proxy = (RunProxy) m_proxyExporter.export(runProxy);
		} catch (Exception e) {
			throw new RunException("Failed to create proxy for Run object", e);
		}
		return m_proxy;
	}
}
