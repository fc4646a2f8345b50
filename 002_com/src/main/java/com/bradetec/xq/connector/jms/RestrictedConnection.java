/*
 * Wraps a JMS Connection so that code can use it without controlling its lifecycle. Session
 * creation and read-only getters pass through to the delegate. Close, stop, setClientID and every
 * connection-consumer factory throw UnsupportedOperationException, and start does nothing.
 * setExceptionListener never replaces a listener; each call adds to a ChainedExceptionListener
 * installed on the delegate, so several parties can observe connection failures.
 */
package com.bradetec.xq.connector.jms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.jms.Connection;
import javax.jms.ConnectionConsumer;
import javax.jms.ConnectionMetaData;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.ServerSessionPool;
import javax.jms.Session;
import javax.jms.Topic;

public
class RestrictedConnection implements Connection {
	/**
	 * The delegate owns the real connection; this wrapper never closes or stops it.
	 */
	private Connection m_delegate = null;

	public RestrictedConnection(Connection delegate) {
		m_delegate = delegate;
	}
	/**
	 * 	Closing this connection is not supported
	 */

	public void close() throws JMSException {
		throw new UnsupportedOperationException();
	}

	/**
	 *  Creating a connection consumer is not supported
	 */

	public ConnectionConsumer createConnectionConsumer(Destination destination, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Creating a Durable connection consumer is not supported
	 */
	public ConnectionConsumer createDurableConnectionConsumer(Topic topic, String subscriptionName, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		throw new UnsupportedOperationException();
	}

	public Session createSession(boolean transacted, int acknowledgeMode) throws JMSException {
		return m_delegate.createSession(transacted, acknowledgeMode);
	}

	public Session createSession(int sessionMode) throws JMSException {
		return m_delegate.createSession(sessionMode);
	}

	public Session createSession() throws JMSException {
		return m_delegate.createSession();
	}

	public ConnectionConsumer createSharedConnectionConsumer(Topic topic, String subscriptionName, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		throw new UnsupportedOperationException();
	}

	public ConnectionConsumer createSharedDurableConnectionConsumer(Topic topic, String subscriptionName, String messageSelector,
			ServerSessionPool sessionPool, int maxMessages) throws JMSException {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see javax.jms.Connection#getClientID()
	 */
	public String getClientID() throws JMSException {
		return m_delegate.getClientID();
	}

	/**
	 * @see javax.jms.Connection#getExceptionListener()
	 */
	public ExceptionListener getExceptionListener() throws JMSException {
		return m_delegate.getExceptionListener();
	}

	/**
	 * @see javax.jms.Connection#getMetaData()
	 */
	public ConnectionMetaData getMetaData() throws JMSException {
		return m_delegate.getMetaData();
	}

	/**
	 * @see javax.jms.Connection#setClientID(java.lang.String)
	 */
	public void setClientID(String clientID) throws JMSException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Set an exception listener.
	 * We chain multiple listeners, if more than one specified. Listeners are executed
	 * in the order they were added -- the system listener, if any, is called first.
	 * @see javax.jms.Connection#setExceptionListener(javax.jms.ExceptionListener)
	 */
	public void setExceptionListener(ExceptionListener listener) throws JMSException {
		// A null listener is ignored, so listeners cannot be cleared through this wrapper.
		if (listener == null) return;

		// For callers using this wrapper, the lock makes reading the current listener and
		// installing a chain a single step.
		synchronized (this) {
			ExceptionListener existing = m_delegate.getExceptionListener();
			if (existing != null) {
				if (existing instanceof ChainedExceptionListener) {
					ChainedExceptionListener chain = (ChainedExceptionListener)existing;
					// An existing chain is extended in place, so the delegate needs no reset.
					chain.add(listener);
				}
				else {
					// A foreign listener already on the delegate becomes both the system listener
					// and the first entry. For example, with L0 present, adding L1 gives the chain
					// [L0, L1], and L0's exceptions still propagate.
					ChainedExceptionListener chain = new ChainedExceptionListener(existing);
					chain.add(existing);
					chain.add(listener);
					m_delegate.setExceptionListener(chain);
				}
			}
			else {
				// With no prior listener there is no system listener, so every entry's throwables
				// are swallowed.
				ChainedExceptionListener chain = new ChainedExceptionListener(null);
				chain.add(listener);
				m_delegate.setExceptionListener(chain);
			}
		}
	}

	/**
	 * @see javax.jms.Connection#start()
	 */
	public void start() throws JMSException {
	}

	/**
	 * @see javax.jms.Connection#stop()
	 */
	public void stop() throws JMSException {
		// Throws like close, so the wrapped connection's delivery cannot be paused from here.
		throw new UnsupportedOperationException();
	}

    /**
     * ChainedExceptionListener.
     */
    static class ChainedExceptionListener implements ExceptionListener {
    	protected List<ExceptionListener> m_l = null;
    	protected ExceptionListener m_systemListener = null;

    	ChainedExceptionListener(ExceptionListener systemListener) {
    		// Synchronized, because add can run while the connection is delivering exceptions.
    		m_l = Collections.synchronizedList(new ArrayList<ExceptionListener>(2));
    		m_systemListener = systemListener;
    	}

    	public void add(ExceptionListener el) {
    		// Remove-then-add avoids duplicates and moves a re-added listener to the end. For
    		// example, adding A to [A, B] gives [B, A].
    		m_l.remove(el);
    		m_l.add(el);
    	}

    	public void onException(JMSException exception) {
    		// Holds the list lock for the whole pass, so a concurrent add from another thread
    		// waits until every listener has run.
    		synchronized(m_l) {
    			for (Iterator<ExceptionListener> it = m_l.iterator(); it.hasNext(); ) {
    				// The system listener is called unguarded, so if it throws, the loop stops and
    				// the exception reaches the caller.
    				ExceptionListener el = it.next();
    				// Should be called, even if failing
    				if (el == m_systemListener) el.onException(exception);

    				// For the non-system listeners the exceptions are ignored
    				else {
    					// Throwables from non-system listeners are discarded so that one failing
    					// listener does not stop the rest.
    					try { el.onException(exception); } catch (Throwable t) {}
    				}
    			}
    		}
    	}
    }
}
