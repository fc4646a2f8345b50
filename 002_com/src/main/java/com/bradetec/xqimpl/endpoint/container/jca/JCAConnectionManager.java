/*
 * Pools JCA managed connections per factory and tracks which ones the current thread has used.
 * allocateConnection reuses a connection the factory matches from the pool, or creates one. It
 * registers that factory's listener on the connection, begins a local transaction when the
 * thread's QoS level is at-least-once, and records the connection in a thread-local set. After a
 * send, handleSendCompletion has the listener commit or roll back, clean up and stage each closed
 * connection as pending, or destroy it on error. haveConnectionsClosedProperly then puts the
 * thread's surviving connections back in the pool and empties the thread set; each shared
 * collection is guarded by synchronizing on itself.
 */
package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.endpoint.container.ConnectionManagerException;
import com.bradetec.xqimpl.util.EndpointConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

public class JCAConnectionManager implements ConnectionManager {

	/**
	 * Idle connections keyed by factory, each value a Set; filled by returnToPool and drained by
	 * allocateConnection.
	 */
	private Map m_connectionFactories;
	/**
	 * One listener per factory, created on first allocation and reused for every later connection
	 * of that factory.
	 */
	private Map m_listeners;
	/**
	 * Connections keyed by factory that were cleaned without error and wait for
	 * haveConnectionsClosedProperly to compare them with the thread's set.
	 */
	private Map m_pendingReturn;
	/**
	 * Connections destroyed since the thread's connections were last settled; they are kept out
	 * of the pool by haveConnectionsClosedProperly.
	 */
	private Set m_destroyedConnections = new HashSet();
	
	/**
	 * Holds a HashSet of the connections allocated on the current thread since its connections
	 * were last settled.
	 */
	private ThreadLocal m_connectionsLocal = new ThreadLocal();
	
	protected XQLog m_log;

	public JCAConnectionManager() {
		m_connectionFactories = new HashMap();
		m_listeners = new HashMap();
		m_pendingReturn = new HashMap();		
	}
	
	protected void init(XQLog log) {
		m_log = log;
	}

	/**
	 * @see javax.resource.spi.ConnectionManager#allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)
	 */
	public Object allocateConnection(
		ManagedConnectionFactory mcf,
		ConnectionRequestInfo crf)
		throws ResourceException {
		if(mcf == null) {
			throw new ConnectionManagerException("The ManagedConnectionFactory cannot be null");
		}
		ManagedConnection mc = null;
		// The matched connection is removed from the pool while the lock is held, so two threads
		// cannot be handed the same one; a null match makes the remove a no-op.
		synchronized(m_connectionFactories) {
			Set mcs = (Set) m_connectionFactories.get(mcf);
			if(mcs != null) {
				mc = mcf.matchManagedConnections(mcs, null, crf);
				mcs.remove(mc);
			}
		}
		if(mc == null) {
			mc = mcf.createManagedConnection(null, crf);
		}
		if(mc == null) {
			throw new ConnectionManagerException("The ResourceAdapter cannot create the desired connection");
		}		
		JCAConnectionEventListener listener = null;
		synchronized(m_listeners) {
			listener = (JCAConnectionEventListener) m_listeners.get(mcf);
			if(listener == null) {
				listener = new JCAConnectionEventListener(mcf);
				m_listeners.put(mcf, listener);
			}
		}
		listener.addConnection(mc);
		// The level comes from the thread-local set by JCAEndpointContext.send, and is 0 outside a
		// send.
		if(JCAEndpointContext.getQoSLevel() == EndpointConstants.INT_AT_LEAST_ONCE ||
			JCAEndpointContext.getQoSLevel() == EndpointConstants.INT_AT_LEAST_ONCE_FAST) {			
			// The transaction begun here is committed or rolled back later in cleanupTransaction,
			// according to the send's success flag.
			listener.addTransaction(mc, mc.getLocalTransaction());
		}		
		HashSet conns = (HashSet) m_connectionsLocal.get();
		if(conns == null) {
			conns = new HashSet();
			m_connectionsLocal.set(conns);
		}
		conns.add(mc);
		// Closing the returned handle raises the connectionClosed event, which marks the
		// connection as ready for handleCloseEvent.
		return mc.getConnection(null, crf);
	}

	private void addToPending(ManagedConnectionFactory mcf, ManagedConnection mc) {
		synchronized(m_pendingReturn) {
			Set mcs = (Set) m_pendingReturn.get(mcf);
			if(mcs == null) {
				mcs = new HashSet();
				m_pendingReturn.put(mcf, mcs);
			}
			mcs.add(mc);
		}
	}

	private void returnToPool(ManagedConnectionFactory mcf, Set connections) {
		synchronized(m_connectionFactories) {
			Set mcs = (Set) m_connectionFactories.get(mcf);
			if(mcs == null) {
				mcs = new HashSet();
				m_connectionFactories.put(mcf, mcs);
			}
			mcs.addAll(connections);
		}		
	}
	
	void handleSendCompletion(ManagedConnectionFactory mcf, boolean success) {
		// The set of connections this thread allocated; each one is handed to the factory's
		// listener with the same success flag.
		Set set = (HashSet) m_connectionsLocal.get();	
		JCAConnectionEventListener listener = null;
		synchronized(m_listeners) {
			listener = (JCAConnectionEventListener) m_listeners.get(mcf);	
		}
		if(listener != null) {
			for(Iterator conns = set.iterator(); conns.hasNext();) {
				listener.handleCloseEvent((ManagedConnection)conns.next(), success);
			}
		}
		// On failure the thread's connections are settled at once, so those not destroyed go back
		// to the pool.
		if(!success) {
			haveConnectionsClosedProperly( mcf );
		}
	}
	
	/**
	 * Returns true only if every connection used on this thread had been cleaned and put in the
	 * pending set; with no connections on the thread it returns false. Either way all of them that
	 * were not destroyed are returned to the pool and the thread set is emptied.
	 */
	boolean haveConnectionsClosedProperly( ManagedConnectionFactory mcf ) {
		
		Set conns = (HashSet) m_connectionsLocal.get();		
		boolean returnValue = false;
		if(conns != null) {
			try {
				synchronized(m_pendingReturn) {
					Set mcs = (Set) m_pendingReturn.get(mcf);
					if(mcs != null && conns != null) {
						// Example: the thread used A and B but only A is pending, so the result is
						// false; A and B are both removed from the pending set.
						returnValue = mcs.containsAll(conns);		
						mcs.removeAll(conns);			
					}	
				}	
				// A copy is pooled, because the thread set itself is cleared in the finally block.
				Set toReturn = new HashSet(conns);
				synchronized(m_destroyedConnections) {
					toReturn.removeAll(m_destroyedConnections);
					// The destroyed marks for this thread's connections are dropped once settled,
					// so the set does not keep growing.
					m_destroyedConnections.removeAll(conns);
				}
				returnToPool(mcf, toReturn);	
			} finally {
				// Clearing in finally empties the thread set even when pooling throws.
				conns.clear();	
			}
		}
		return returnValue;
	}

	/**
	 * The mark is added before destroy so that settling still skips the connection when destroy
	 * throws.
	 */
	private void destroyConnection(ManagedConnection mc) {
		synchronized(m_destroyedConnections) {
			m_destroyedConnections.add(mc);
		}
		try {
			mc.destroy();
		}catch(ResourceException re){			
			m_log.logError("Exception encountered while attempting to destroy a JCA Connection.");
			m_log.logError(re);
		}
	}

	/**
	 * Per-factory listener that records close, error and transaction-start events, and finishes
	 * connections when the send completes.
	 */
	private class JCAConnectionEventListener implements ConnectionEventListener {

		private ManagedConnectionFactory m_mcf;
		private List m_connectionsInUse;
		private Map m_transactions;
		private List m_closingConnections;
		private List m_errorConnections;
		private List m_userStartedTransactions;

		public JCAConnectionEventListener(ManagedConnectionFactory mcf) {
			m_mcf = mcf;
			m_connectionsInUse = new ArrayList();
			m_transactions = new HashMap();
			m_closingConnections = new ArrayList();
			m_errorConnections = new ArrayList();
			m_userStartedTransactions = new ArrayList();
		}

		/**
		 * @see javax.resource.spi.ConnectionEventListener#connectionClosed(ConnectionEvent)
		 */
		public void connectionClosed(ConnectionEvent event) {
			// Only records the close; commit, cleanup and pooling wait for handleCloseEvent.
			ManagedConnection mc = (ManagedConnection) event.getSource();
			synchronized(m_closingConnections) {
				m_closingConnections.add(mc);
			}
		}

		/**
		 * Order matters: an errored connection is destroyed with no commit or rollback, one
		 * without a close event is left alone, and otherwise the transaction is finished before
		 * cleanup. Any transaction failure destroys the connection.
		 */
		void handleCloseEvent(ManagedConnection mc, boolean success){
			//if there was an error on this connection, we should destroy it
			//instead of returning it to the pool
			synchronized(m_errorConnections) {
				if(m_errorConnections.contains(mc)) {					
					destroyConnection(mc);
					return;
				}
			}
			
			synchronized(m_closingConnections) {
				//we might never get a close event for a connection if it
				//is in error, so we should check to see if the connection
				//has been cleared for closing before allowing
				if(!m_closingConnections.contains(mc)) {
					return;	
				}	
				m_closingConnections.remove(mc);
			}
			
			removeConnection(mc);		
			try{
				cleanupTransaction(mc, success);
				cleanupConnection(mc);		
			} catch(ResourceException re) {			
				destroyConnection(mc);
			}
		}

		/**
		 * @see javax.resource.spi.ConnectionEventListener#localTransactionStarted(ConnectionEvent)
		 */
		public void localTransactionStarted(ConnectionEvent event) {
			// Only connections with a transaction begun by this manager count. addTransaction
			// stores the mapping after begin returns, so a start event raised during that begin is
			// not counted.
			synchronized(m_transactions) {
				if(!m_transactions.containsKey(event.getSource())) {
					return;
				}
			}
			synchronized(m_userStartedTransactions) {
				m_userStartedTransactions.add(event.getSource());
			}
		}

		/**
		 * @see javax.resource.spi.ConnectionEventListener#localTransactionCommitted(ConnectionEvent)
		 */
		public void localTransactionCommitted(ConnectionEvent event) {

		}

		/**
		 * @see javax.resource.spi.ConnectionEventListener#localTransactionRolledback(ConnectionEvent)
		 */
		public void localTransactionRolledback(ConnectionEvent event) {

		}

		/**
		 * @see javax.resource.spi.ConnectionEventListener#connectionErrorOccurred(ConnectionEvent)
		 */
		public void connectionErrorOccurred(ConnectionEvent event) {
			// The connection is destroyed rather than pooled when handleCloseEvent next sees it.
			synchronized(m_errorConnections) {
				m_errorConnections.add(event.getSource());
			}
		}

		void addConnection(ManagedConnection mc) {
			mc.addConnectionEventListener(this);
			synchronized(m_connectionsInUse) {
				m_connectionsInUse.add(mc);
			}
		}

		void addTransaction(ManagedConnection mc, LocalTransaction lt) throws ResourceException{			
			// begin runs before the mapping is stored; if it throws, no transaction is recorded.
			lt.begin();
			synchronized(m_transactions) {
				m_transactions.put(mc,lt);
			}
		}

		private void removeTransaction(ManagedConnection mc) {
			synchronized(m_transactions) {
				m_transactions.remove(mc);
			}
		}

		private void removeConnection(ManagedConnection mc) {
			mc.removeConnectionEventListener(this);
			synchronized(m_connectionsInUse) {
				m_connectionsInUse.remove(mc);
			}
		}

		/**
		 * A cleanup failure destroys the connection, so it never reaches the pending set.
		 */
		private void cleanupConnection(ManagedConnection mc){
			try {
				mc.cleanup();
				addToPending( m_mcf, mc );
			} catch(ResourceException re) {
				m_log.logError("Exception encountered while attempting to cleanup a JCA Connection.  Now attempting destroy.");
				m_log.logError(re);
				destroyConnection(mc);	
			}
		}

		private void cleanupTransaction(ManagedConnection mc, boolean success) throws ResourceException {
			LocalTransaction lt = null;
			synchronized(m_transactions) {
				lt = (LocalTransaction) m_transactions.get(mc);
			}
			if(lt != null) {
				// The mapping is removed first, so a nested-start connection also loses it; the
				// throw makes handleCloseEvent destroy that connection.
				removeTransaction(mc);						
				synchronized(m_userStartedTransactions) {
					if(m_userStartedTransactions.contains(mc)){
						m_userStartedTransactions.remove(mc);
						throw new ConnectionManagerException("The user attempted to start a nested transaction.");
					}	
				}			
				if(success){
					commitTransaction(lt);		
				} else {
					rollbackTransaction(lt);		
				}
			}
		}

		private void commitTransaction(LocalTransaction lt) throws ResourceException {		
			try { 
				lt.commit();	
			} catch(ResourceException re) {	
				m_log.logError("Exception encountered while attempting to commit a LocalTransaction.  Now attempting rollback and destroy.");
				m_log.logError(re);			
				// A failed commit is rolled back and the original error rethrown so the caller
				// destroys the connection; a rollback failure propagates in its place.
				rollbackTransaction(lt);
				throw re;	
			}	
		}

		private void rollbackTransaction(LocalTransaction lt) throws ResourceException {
			try {
				lt.rollback();
			} catch(ResourceException re){
				m_log.logError("Exception encountered while attempting to rollback a LocalTransaction.");
				m_log.logError(re);
				// Rethrown so handleCloseEvent destroys the connection instead of pooling it.
				throw re;		
			}
		}
	}
}
