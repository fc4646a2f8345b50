package com.bradetec.esb.client.impl.exterior;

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
import com.bradetec.esb.client.impl.ExchangeImpl;
import com.bradetec.esb.client.impl.ExchangeInternal;
import com.bradetec.esb.client.impl.OutputImpl;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBClientMsgUtil;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBClientReceiveOption;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBClientUtilException;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBMessageListener;
import com.bradetec.esb.client.impl.exterior.support.esbclient.impl.ESBClientMsgUtilImpl;
import com.bradetec.esb.client.impl.util.ExchangeTimeout;
import com.bradetec.esb.client.impl.util.Utils;
import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.config.AddressUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Client used outside a container: sends exchanges over the broker to the entry endpoints of the
 * addressed services, processes and endpoints, with its temporary reply-to endpoint as JMS
 * reply-to, and matches what arrives there to the exchanges by correlation id.
 */
public class ESBInteractorImpl implements ESBInteractor {
	private ESBClientMsgUtil m_msgUtil;
	private String m_receiverId;
	private IAddress m_replyTo;
	private boolean m_closed;
	/**
	 * Two-way exchanges waiting for output, keyed by correlation id; every access is guarded by
	 * the map's own monitor.
	 */
	private Map<String, PendingExchange> m_pending = new HashMap<String, PendingExchange>();
	/**
	 * Keys carry a kind prefix, so an endpoint, a service and a process of the same name can each
	 * be registered.
	 */
	private Map<String, Object> m_listeners = new HashMap<String, Object>();

	public ESBInteractorImpl(Properties p) throws ESBClientException {
		try {
			m_msgUtil = new ESBClientMsgUtilImpl(p);
		} catch (ESBClientUtilException e) {
			throw new ESBClientException(e);
		}
		// One receiver id serves every registration of this interactor and is used again to
		// unregister them.
		m_receiverId = Utils.generateCorrelationID();
	}

	public Exchange createExchange(ExchangePattern pattern) {
		return new ExchangeImpl(pattern);
	}

	public void performExchange(Exchange aex, long timeout)
			throws ESBClientTimeoutException, ESBClientException {
		// null for a one-way exchange, which is complete once sent.
		PendingExchange pending = exchange(aex, timeout, null);
		if (pending == null)
			return;
		// A timeout of zero waits with no limit, following Object.wait semantics.
		synchronized (pending) {
			try {
				// The reply may complete the exchange before this thread holds the monitor;
				// testing m_done first keeps the wait from missing that notifyAll.
				if (!pending.m_done)
					pending.wait(timeout);
			} catch (InterruptedException e) {
				throw new ESBClientException(e);
			}
			if (pending.m_done)
				return;
		}
		// Removed before throwing, so a late reply finds no record and is dropped.
		removePending(pending.m_correlationId);
		throw new ESBClientTimeoutException();
	}

	public void initiateExchange(Exchange aex, long allowance, ExchangeListener listener)
			throws ESBClientException {
		// The record is not needed here: completion and failure reach the listener.
		exchange(aex, allowance, listener);
	}

	/**
	 * Sends the exchange's input; for a two-way pattern the exchange is first recorded under a
	 * fresh correlation id, which the reply carries back. Returns the record, or null for a one-way
	 * exchange.
	 */
	private PendingExchange exchange(final Exchange aex, long timeout, final ExchangeListener listener)
			throws ESBClientException {
		checkOpen();
		XQEnvelope env = aex.getInputAsAddressedEnvelope();
		XQMessage message;
		// The assignment in the condition reads the message only when there is an envelope.
		if (env == null || (message = env.getMessage()) == null)
			throw new ESBClientException("Exchange has no input message.");
		Iterator<XQAddress> addresses = env.getAddresses();
		if (addresses == null || !addresses.hasNext())
			throw new ESBClientException("Exchange has no input address.");
		XQAddress addressee = addresses.next();
		// Exactly one addressee is accepted.
		if (addresses.hasNext())
			throw new ESBClientException("Exchange input has multiple addresses.");

		try {
			if (aex.getExchangePattern() == ExchangePattern.IN_ONLY) {
				m_msgUtil.sendMsgToEsbAddress(toIAddress(addressee), message, aex.getQOS(), null);
				// A one-way exchange completes on send, and the listener is called on this thread.
				if (listener != null)
					listener.exchangeCompleted(aex);
				return null;
			}
			// Allocated before the record is stored, so a failure here leaves no pending entry.
			IAddress replyTo = getReplyToAddress();
			final PendingExchange pending = new PendingExchange(Utils.generateCorrelationID(), aex, listener);
			// The reply must carry this id back to be matched to the exchange.
			message.setCorrelationId(pending.m_correlationId);
			// Recorded before sending, so even an immediate reply finds its exchange.
			synchronized (m_pending) {
				m_pending.put(pending.m_correlationId, pending);
			}
			// Only listener exchanges get a timer; performExchange waits with its own timeout. The
			// timer fails the exchange only if it still removes the record, so a completed
			// exchange is never failed.
			if (listener != null && timeout > 0) {
				ExchangeTimeout.scheduleTimedListener(new ExchangeListener() {
					public void exchangeCompleted(Exchange xchange) {
					}

					public void exchangeFailed(Exchange xchange, ESBClientException ce) {
						if (removePending(pending.m_correlationId) != null)
							listener.exchangeFailed(xchange, ce);
					}
				}, aex, timeout);
			}
			try {
				m_msgUtil.sendMsgToEsbAddress(toIAddress(addressee), message, aex.getQOS(), replyTo);
			} catch (ESBClientUtilException e) {
				// On a send failure the record and timer are dropped, so no late timeout reaches
				// the listener.
				removePending(pending.m_correlationId);
				ExchangeTimeout.cancelTimedListener(aex);
				throw e;
			}
			return pending;
		} catch (Exception e) {
			throw new ESBClientException(e);
		}
	}

	/**
	 * The address of this interactor's temporary reply-to endpoint, allocated and listened on at
	 * first use.
	 */
	private synchronized IAddress getReplyToAddress() throws ESBClientUtilException {
		// Synchronized, so concurrent first calls allocate only one temporary endpoint.
		if (m_replyTo == null) {
			String name = m_msgUtil.allocateTempReplyToEndpoint().getName();
			m_msgUtil.registerForReceiveFromEndpoint(m_receiverId, name, new ESBMessageListener() {
				public void onMessage(XQMessage message, AddressType type) {
					onReply(message, type);
				}
			});
			m_replyTo = new AddressUtility.AddressImpl(name, 0);
		}
		return m_replyTo;
	}

	private void onReply(XQMessage msg, ESBMessageListener.AddressType type) {
		PendingExchange pending;
		// A message whose correlation id cannot be read is dropped.
		try {
			synchronized (m_pending) {
				pending = m_pending.get(msg.getCorrelationId());
			}
		} catch (Exception e) {
			return;
		}
		// No record means the exchange already completed, timed out, failed to send or is unknown;
		// the message is dropped.
		if (pending == null)
			return;
		Exchange aex = pending.m_exchange;
		// Output is built under the record's monitor, the same one performExchange waits on.
		synchronized (pending) {
			OutputImpl o = (OutputImpl) aex.getOutput();
			if (o == null) {
				o = new OutputImpl();
				((ExchangeInternal) aex).setOutput(o);
			}
			// A fault or RME the exchange's option excludes is dropped and does not complete it.
			if (!applyMessage(msg, type, aex.getFaultAndRMEReceiveOption(), o))
				return;
			// Several messages may be needed; until the referee calls the output complete, the
			// record stays pending.
			if (!aex.getCompletionReferee().isComplete(aex))
				return;
			pending.m_done = true;
			pending.notifyAll();
		}
		// The record is removed and the timer cancelled outside the monitor; the listener is
		// called on the receiving thread.
		removePending(pending.m_correlationId);
		ExchangeTimeout.cancelTimedListener(aex);
		if (pending.m_listener != null)
			pending.m_listener.exchangeCompleted(aex);
	}

	/**
	 * Adds the message to the output by the kind of endpoint it arrived on; one from the reply-to
	 * endpoint is classified by its content: fault first, then RME, otherwise normal output. Faults
	 * and RMEs the option leaves out are dropped; returns false for those.
	 */
	private static boolean applyMessage(XQMessage msg, ESBMessageListener.AddressType type,
			FaultAndRMEReceiveOption option, OutputImpl o) {
		boolean fault = type == ESBMessageListener.PROCESS_FAULTED_MESSAGE;
		boolean rme = type == ESBMessageListener.PROCESS_REJECTED_MESSAGE;
		// A null type means the reply-to endpoint, where the message content decides its kind.
		if (type == null) {
			try {
				fault = Utils.isFault(msg);
			} catch (Exception e) {
				// A message that cannot be tested for a fault counts as not a fault.
				fault = false;
			}
			rme = !fault && msg.doesPartExist("SonicESB.RME");
		}
		if (fault) {
			// A null option, like NONE, drops every fault and RME.
			if (option != FaultAndRMEReceiveOption.FAULTS && option != FaultAndRMEReceiveOption.FAULTS_AND_RMES)
				return false;
			o.addFault(msg);
		} else if (rme) {
			if (option != FaultAndRMEReceiveOption.RMES && option != FaultAndRMEReceiveOption.FAULTS_AND_RMES)
				return false;
			o.setRME(msg);
		} else
			o.addOut(msg);
		return true;
	}

	private PendingExchange removePending(String correlationId) {
		synchronized (m_pending) {
			return m_pending.remove(correlationId);
		}
	}

	private static IAddress toIAddress(XQAddress address) {
		return new AddressUtility.AddressImpl(address.getName(), address.getType());
	}

	private void checkOpen() throws ESBClientException {
		if (m_closed)
			throw new ESBClientException("The interactor is closed.");
	}

	/**
	 * A second registration under the same key throws; the key is taken before the broker
	 * registration and released if that fails.
	 */
	private void addListener(String key, Object listener) throws ListenerAlreadyRegistered {
		synchronized (m_listeners) {
			if (m_listeners.containsKey(key))
				throw new ListenerAlreadyRegistered(key);
			m_listeners.put(key, listener);
		}
	}

	private boolean removeListener(String key) {
		synchronized (m_listeners) {
			return m_listeners.remove(key) != null;
		}
	}

	public void registerEndpointListener(String endpointName, final EndpointListener listener)
			throws ListenerAlreadyRegistered, ESBClientException {
		checkOpen();
		String key = "ENDPOINT:" + endpointName;
		addListener(key, listener);
		try {
			m_msgUtil.registerForReceiveFromEndpoint(m_receiverId, endpointName, new ESBMessageListener() {
				public void onMessage(XQMessage message, AddressType type) {
					listener.onMessage(message);
				}
			});
		} catch (ESBClientUtilException e) {
			removeListener(key);
			throw new ESBClientException(e);
		}
	}

	public void registerProcessOutputListener(final String processName, final FaultAndRMEReceiveOption opt,
			final ProcessOutputListener listener) throws ListenerAlreadyRegistered, ESBClientException {
		registerOutputListener(processName, opt, listener, true);
	}

	public void registerServiceOutputListener(String serviceName, FaultAndRMEReceiveOption opt,
			ServiceOutputListener listener) throws ListenerAlreadyRegistered, ESBClientException {
		registerOutputListener(serviceName, opt, listener, false);
	}

	/**
	 * Listens on the exit, fault and rejected-message endpoints of the process or service; exits to
	 * the reply-to address are received on this interactor's temporary reply-to endpoint.
	 */
	private void registerOutputListener(final String name, final FaultAndRMEReceiveOption opt,
			final Object listener, final boolean process) throws ListenerAlreadyRegistered, ESBClientException {
		checkOpen();
		String key = (process ? "PROCESS:" : "SERVICE:") + name;
		addListener(key, listener);
		ESBMessageListener received = new ESBMessageListener() {
			public void onMessage(XQMessage message, AddressType type) {
				OutputImpl o = new OutputImpl();
				// Each message becomes its own output; excluded faults and RMEs never reach the
				// listener.
				if (!applyMessage(message, type, opt, o))
					return;
				if (process)
					((ProcessOutputListener) listener).output(name, o);
				else
					((ServiceOutputListener) listener).output(name, o);
			}
		};
		// The helper registers fault and rejected-message endpoints for a null option too; NONE
		// drops them as they arrive.
		ESBClientReceiveOption option = opt == null || opt == FaultAndRMEReceiveOption.NONE ? null : ESBClientReceiveOption.valueOf(opt.name());
		// getReplyToAddress may allocate the temporary endpoint here; its failure also releases
		// the listener key.
		try {
			if (process)
				m_msgUtil.registerForReceiveFromProcess(m_receiverId, name, received, getReplyToAddress(), option);
			else
				m_msgUtil.registerForReceiveFromService(m_receiverId, name, received, getReplyToAddress(), option);
		} catch (ESBClientUtilException e) {
			removeListener(key);
			throw new ESBClientException(e);
		}
	}

	public void unregisterEndpointListener(String endpointName) {
		// Nothing is unregistered with the broker for a name that has no listener here.
		if (removeListener("ENDPOINT:" + endpointName)) {
			try {
				m_msgUtil.unregisterForReceiveFromEndpoint(m_receiverId, endpointName);
			} catch (ESBClientUtilException e) {
				// the listener is dropped either way
			}
		}
	}

	public void unregisterServiceOutputListener(String serviceName) {
		if (removeListener("SERVICE:" + serviceName)) {
			try {
				m_msgUtil.unregisterForReceiveFromService(m_receiverId, serviceName);
			} catch (ESBClientUtilException e) {
				// the listener is dropped either way
			}
		}
	}

	public void unregisterProcessOutputListener(String processName) {
		if (removeListener("PROCESS:" + processName)) {
			try {
				m_msgUtil.unregisterForReceiveFromProcess(m_receiverId, processName);
			} catch (ESBClientUtilException e) {
				// the listener is dropped either way
			}
		}
	}

	/**
	 * Closes the client endpoints and the management connection; exchanges still waiting time out.
	 */
	public void close() {
		if (m_closed)
			return;
		// Set before cleanUp, so later calls are refused even if cleanUp fails.
		m_closed = true;
		try {
			m_msgUtil.cleanUp();
		} catch (ESBClientUtilException e) {
			// nothing more can be released
		}
	}

	/**
	 * A two-way exchange waiting for its output.
	 */
	private static class PendingExchange {
		final String m_correlationId;
		final Exchange m_exchange;
		final ExchangeListener m_listener;
		/**
		 * Written and read only under this object's monitor.
		 */
		boolean m_done;

		PendingExchange(String correlationId, Exchange exchange, ExchangeListener listener) {
			m_correlationId = correlationId;
			m_exchange = exchange;
			m_listener = listener;
		}
	}
}
