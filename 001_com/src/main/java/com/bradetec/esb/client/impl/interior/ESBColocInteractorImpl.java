/*
 * Runs ESB exchanges from inside a container by dispatching messages directly and collecting
 * replies on temporary endpoints. performExchange and both initiateExchange forms go through
 * performExchangeInternal. A one-way exchange is simply dispatched. Other patterns get a fresh
 * correlation id, an envelope from ExchangeDirector whose replies point at its temporary
 * endpoints, and an AsyncCorrelatedListener registered under that id. That listener's onMessage
 * sorts replies into the exchange output until the completion referee is satisfied; a synchronous
 * caller blocks on the listener's mutex, an asynchronous one hears through its ExchangeListener.
 */
package com.bradetec.esb.client.impl.interior;

import com.bradetec.esb.client.ESBClientException;
import com.bradetec.esb.client.ESBClientTimeoutException;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.EndpointListener;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangeListener;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.client.FaultAndRMEReceiveOption;
import com.bradetec.esb.client.ListenerAlreadyRegistered;
import com.bradetec.esb.client.ProcessOutputListener;
import com.bradetec.esb.client.ServiceOutputListener;
import com.bradetec.esb.client.impl.ExchangeInternal;
import com.bradetec.esb.client.impl.OutputImpl;
import com.bradetec.esb.client.impl.util.Utils;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.actional.lg.visitor.ActionalVisitor;
import com.bradetec.xqimpl.container.ICorrelatedTimedListener;
import com.bradetec.xqimpl.container.IRegistration;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQDispatchImpl;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.service.XQServiceMetrics;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.Iterator;
import java.util.Properties;

public class ESBColocInteractorImpl implements ESBInteractor {
	private String m_apiId;
	private XQDispatch m_dispatch;
	private ExchangeDirector m_exchangeDirector;

	public ESBColocInteractorImpl(XQParameters parms, XQDispatch dispatch)
			throws Exception {
		String serviceName = parms.getParameter(
				"SonicXQ.ServiceInstanceName",
				1);
		String modelName = getModelEndpoint(parms);

		m_apiId = serviceName;
		m_dispatch = dispatch;
		// Creating the director registers the four temporary endpoints at once, using the entry
		// endpoint's config as a template when there is one.
		m_exchangeDirector = new ExchangeDirector(m_apiId, modelName);
	}

	/**
	 * The form the client context factory calls inside a container: the interactor dispatches as
	 * a client of its own, named by a fresh id, with default temporary endpoint settings.
	 */
	public ESBColocInteractorImpl(Properties p) throws Exception {
		// These parameters carry no entry endpoint, so the director builds default temporary
		// endpoint configs; the dispatch is initialised with the same id and started only after
		// the director exists.
		this(clientParameters(), new XQDispatchImpl());
		((XQDispatchImpl) m_dispatch).init(m_apiId, new XQMessageFactoryImpl(), new XQParametersImpl(), new XQServiceMetrics());
		((XQDispatchImpl) m_dispatch).start();
	}

	private static XQParameters clientParameters() {
		XQParametersImpl parms = new XQParametersImpl();
		// The generated id becomes the instance name and so the prefix of this client's temporary
		// endpoint names.
		parms.setParameter("SonicXQ.ServiceInstanceName", 1, Utils.generateCorrelationID());
		return parms;
	}

	/**
	 * Return the name of the endpoint for which we will clone a corresponding
	 * model.
	 */
	private static String getModelEndpoint(XQParameters params) {
		XQAddress entryEndpoint = (XQAddress) params.getParameterObject(
				"SonicXQ.EntryEndpointAddress",
				3);
		if (entryEndpoint != null)
			return entryEndpoint.getName();
		else
			return null;
	}

	public void close() {
	}

	public void performExchange(
			Exchange aex, long timeout)
			throws ESBClientTimeoutException,
			ESBClientException {
		performExchangeInternal(aex, timeout, null);
	}

	private void performExchangeInternal(
			Exchange aex, long timeout,
			ExchangeListener listener)
			throws ESBClientTimeoutException,
			ESBClientException {
		// One-way exchanges send the input envelope unchanged, with no temporary reply addresses
		// or correlation, and a listener is told of completion as soon as dispatch returns.
		if (aex.getExchangePattern() == ExchangePattern.IN_ONLY) { // no reply
																	// expected,
																	// so 1-way
																	// it
			XQEnvelope env = aex.getInputAsAddressedEnvelope();
			send(env, aex.getQOS());
			if (listener != null)
				listener.exchangeCompleted(aex);
			return;
		}

		boolean isAsyncCall = false;
		if (listener != null) {
			isAsyncCall = true;
		}

        // This id both tags the outbound message and keys the handler registration on the
        // temporary endpoints, so replies carrying it reach this exchange's listener.
        String correlationId = Utils.generateCorrelationID();

		try {
			XQEnvelope env = aex.getInputAsAddressedEnvelope(); // Get the
																// envelope with
																// the target
																// address
			XQMessage message; // Get the body message without its address
			if (env == null || (message = env.getMessage()) == null) {
				throw new ESBClientException("Exchange has no input message.");
			}
			Iterator<XQAddress> addresses = env.getAddresses();

			if (addresses == null || !addresses.hasNext()) {
				throw new ESBClientException("Exchange has no input address.");
			}
			XQAddress addressee = addresses.next();
			if (addresses.hasNext()) {
				throw new ESBClientException(
						"Exchange input has multiple addresses.");
			}

			XQEnvelope exchangeEnvelope = m_exchangeDirector
					.createExchangeEnvelope(message, correlationId, addressee,
							aex.getFaultAndRMEReceiveOption());

			AsyncCorrelatedListener clistener = establishCorrelatedListener(
					correlationId, aex, listener, timeout);
			// Registering before dispatch puts the handler in place before any reply can arrive.
			m_exchangeDirector.setupMessageHandler(correlationId, clistener);

			m_dispatch.dispatch(exchangeEnvelope, aex.getQOS());

			if (isAsyncCall) {
				// the caller will be notified asynchronously via listener
				return;
			} else {
				// Blocks until the listener posts completion or failure, or until timeout ms pass;
				// a timeout of 0 makes Object.wait wait with no limit.
				clistener.waitPosting(timeout);
			}
		} catch (Exception e) {
			// Every exception in the try, including the ESBClientExceptions thrown above and an
			// interrupted wait, is wrapped in a new ESBClientException.
			throw new ESBClientException(e);
		}
		
		// Complain if we got a timeout
		if (aex.getOutput() == null || !aex.getCompletionReferee().isComplete(aex)) {
			// Reached only by synchronous calls: when the wait ended with no output, or with
			// output the referee does not find complete, the call fails as a timeout.
			throw new ESBClientTimeoutException();
		}
	}

	private void applyMessageToExchange(XQMessage msg,
			Exchange aex) {
		// The casts require a container message and an exchange made by createExchange, since
		// caller context is restored through ColocExchangeImpl.
		XQMessageInternal internalMsg = (XQMessageInternal) msg;
		ExchangeInternal internalExchange = (ExchangeInternal) aex;
		OutputImpl o = (OutputImpl) aex.getOutput();
		if (o == null) {
			o = new OutputImpl();
			internalExchange.setOutput(o);
		}
		// The endpoint the reply came in on decides its kind: ExchangeDirector names end in
		// AsynchTmp.Exit, .Fault, .RME or .ReplyTo, so a reply on app1.Client.AsynchTmp.Fault is
		// added as a fault.
		String entryPoint = (String) internalMsg
				.getSidebandProperty("SonicESB.CurrentEntryEndpoint");
		((ColocExchangeImpl) aex).applyCallerContext(internalMsg);
		if (entryPoint.indexOf("AsynchTmp.Exit") != -1) {
			o.addOut(msg);
		} else if (entryPoint.indexOf("AsynchTmp.Fault") != -1) {
			o.addFault(msg);
		} else if (entryPoint.indexOf("AsynchTmp.RME") != -1) {
			o.setRME(msg);
		} else if (entryPoint.indexOf("AsynchTmp.ReplyTo") != -1) {
			// A reply on the ReplyTo endpoint is sorted by content instead: fault check first,
			// then an RME part, otherwise a normal output.
			if (isFaulted(msg)) {
				o.addFault(msg);
			} else if (isRMEd(msg)) {
				o.setRME(msg);
			} else
				o.addOut(msg);
		}
	}

	/*
	 * Return true if the reply message is faulted.
	 */
	private boolean isFaulted(XQMessage xqMessage) {
		// Any exception from the fault check counts as not faulted, so the message falls through
		// to the RME and output cases.
		try {
            return Utils.isFault(xqMessage);
		} catch (Exception e) {
			return false;
		}
	}

	private boolean isRMEd(XQMessage xqMessage) {
		return xqMessage.doesPartExist("SonicESB.RME");
	}

	/**
	 * Establish a correlated listener, note that it is automatically "armed"
	 * and does not require further processing to commence listening
	 */
	private AsyncCorrelatedListener establishCorrelatedListener(
			String correlationId,
			Exchange exchange,
			ExchangeListener listener, long timeout) {
		return new AsyncCorrelatedListener(correlationId, exchange, listener,
				timeout);
	}

	public void initiateExchange(Exchange aex, long timeout,
			FaultAndRMEReceiveOption option, ExchangeListener listener)
			throws ESBClientException {
		// Fault and RME routing follows the exchange's own option, read in
		// performExchangeInternal, not the option argument.
		performExchangeInternal(aex, timeout, listener);
	}

	/**
	 * One instance serves one exchange: registered on all four temporary endpoints under its
	 * correlation id, it may receive several replies and ends through onMessage reaching
	 * completion or through onTimeout.
	 */
	class AsyncCorrelatedListener implements ICorrelatedTimedListener {
		protected ExchangeListener m_listener;
		protected Exchange m_exchange;
		protected String m_correlationId;
		long m_timeout;

		private Object m_mutex = new Object();
		/**
		 * Both flags are set under m_mutex and checked there before waiting, so a reply or timeout
		 * that lands before waitPosting is called is not missed.
		 */
		private boolean m_posted; // valid only for cmds executed
									// synchronously
		private boolean m_failed; // exchange has timed out
		private Object m_requestorStub = null;

		AsyncCorrelatedListener(String correlationId, Exchange exchange,
				ExchangeListener listener, long timeout) {
			m_timeout = timeout;
			m_listener = listener;
			m_exchange = exchange;
			m_correlationId = correlationId;

			if (XQContainer.isActionalEnabled())
				m_requestorStub = ActionalVisitor
						.getSplitStubOfActiveServerInteraction();
		}

		/**
		 * Only used for synchronous command calls. Blocks caller until cmd is
		 * executed.
		 * 
		 * @param ms
		 *            -- if non-zero, block at most <code>ms</code>
		 *            milliseconds.
		 * 
		 * @exception InterruptedException
		 */
		void waitPosting(long ms) throws InterruptedException {
			synchronized (m_mutex) {
				if (m_posted || m_failed)
					return;

				m_mutex.wait(ms);
			}

			return;
		}

		/**
		 * @XQ.Internal
		 */
		public void onMessage(XQMessage msg) throws XQServiceException {
			if (XQContainer.isActionalEnabled() && m_requestorStub != null)
				ActionalVisitor.asyncReply(m_requestorStub, msg);

			applyMessageToExchange(msg, m_exchange);
			// Completion is judged after each reply; until it holds, the handlers stay registered
			// and nothing is signalled.
			boolean done = m_exchange.getCompletionReferee().isComplete(
					m_exchange);
			if (done) {
				// Handlers are removed before the listener and the waiting caller are told.
				m_exchangeDirector.cleanupMessageHandler(m_correlationId);
				if (m_listener != null)
					m_listener.exchangeCompleted(m_exchange);
				synchronized (m_mutex) {
					m_posted = true;
					m_mutex.notify();
				}
			} else {
				// Asynchronous wait for another sensible message.
				return;
			}
		}

		/**
		 * @XQ.Internal
		 */
		public long getTimeout() {
			return m_timeout;
		}

		/**
		 * @XQ.Internal
		 */
		public void onTimeout(IRegistration registration, Object jmsCorrID) {
			// On timeout the same cleanup runs, the listener gets exchangeFailed, and a
			// synchronous waiter wakes to find the exchange incomplete and throws
			// ESBClientTimeoutException.
			m_exchangeDirector.cleanupMessageHandler(m_correlationId);
			if (m_listener != null)
				m_listener.exchangeFailed(m_exchange, new ESBClientTimeoutException());
			synchronized (m_mutex) {
				m_failed = true;
				m_mutex.notify();
			}
		}

	}

	private void send(XQEnvelope env, XQQualityofService qos)
			throws ESBClientException {
		try {
			m_dispatch.dispatch(env, qos);
		} catch (Exception e) {
			throw new ESBClientException();
		}
	}

	public Exchange createExchange(ExchangePattern pattern) {
		// Exchanges must come from here, because reply handling casts them to ColocExchangeImpl to
		// restore caller context.
		return new ColocExchangeImpl(pattern);
	}

	public void initiateExchange(Exchange aex, long timeout,
			ExchangeListener listener) throws ESBClientException {
		performExchangeInternal(aex, timeout, listener);
	}

	public void registerEndpointListener(String endpointName,
			EndpointListener listener) throws ListenerAlreadyRegistered {
		// Each listener registration and unregistration method throws
		// UnsupportedOperationException; this interior client only performs exchanges.
		throw new UnsupportedOperationException("Unsupported for interior clients.");
	}

	public void registerProcessOutputListener(String name,
			FaultAndRMEReceiveOption option, ProcessOutputListener listener)
			throws ListenerAlreadyRegistered {
		throw new UnsupportedOperationException("Unsupported for interior clients.");
	}

	public void registerServiceOutputListener(String name,
			FaultAndRMEReceiveOption option, ServiceOutputListener listener)
			throws ListenerAlreadyRegistered {
		throw new UnsupportedOperationException("Unsupported for interior clients.");
	}

	public void unregisterProcessOutputListener(String name) {
		throw new UnsupportedOperationException("Unsupported for interior clients.");
	}

	public void unregisterServiceOutputListener(String name) {
		throw new UnsupportedOperationException("Unsupported for interior clients.");
	}

	public void unregisterEndpointListener(String endpointName) {
		throw new UnsupportedOperationException("Unsupported for interior clients.");
	}
}
