package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointContext;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.util.EndpointConstants;

import java.util.HashMap;

/**
 * Endpoint context for JCA endpoints; it exposes its QoS level per thread during send so the
 * connection manager can decide whether to begin local transactions.
 */
public class JCAEndpointContext extends EndpointContext {

	private String	m_name 	= null;
	private String 	m_qos 	= null;

	private HashMap<String, Endpoint> m_endpoints = null;	
	private int		m_transactionLevel;
	private Integer m_transactionLevelInteger;
	/**
	 * Static so JCAConnectionManager can read the level of the send on the current thread without
	 * a reference to the context.
	 */
	private static final ThreadLocal<Integer> m_qosLocal = new ThreadLocal<Integer>();
	
	public JCAEndpointContext(String name, String qos) throws Exception {		
		m_name = name;
		m_qos = qos;
		m_endpoints = new HashMap<String, Endpoint>();
		
		m_transactionLevel = EndpointConstants.getQoSAsInt(m_qos);
		// QoS value 2 maps to XA, which this context refuses at construction.
		if(m_transactionLevel == EndpointConstants.INT_EXACTLY_ONCE){//XA
		    //TODO log statement is needed here
			throw(new Exception("EXACTLY_ONCE QoS for a JCA endpoint is not available in this release"));
		}	
		m_transactionLevelInteger = new Integer(m_transactionLevel);
	}

	/**
	 * Returns 0 when called outside send, so no transaction is started for connections allocated
	 * then.
	 */
	static int getQoSLevel() {
		Integer qos = m_qosLocal.get();
		if(qos == null) {
			return 0;
		}
		return qos.intValue();
	}
	
	/*
	 * @see XQEndpointContext#getName()
	 */
	public String getName() {
		return(m_name);
	}

	/*
	 * @see XQEndpointContext#getQoS()
	 */
	public String getQoS() {
		return(m_qos);
	}

	protected void setEntryEndpoint(Endpoint endpoint) {		
	}
	
	public XQQualityofService getQualityofService() {
		return(XQQualityofService.valueOf(m_qos));
	}

	/*
	 * Get the Resource Adapter endpoint and cast the listener.
	 */
	protected void setMessageListener(String endpointName, IXQMessageListener msgListener) throws Exception{
		Endpoint endpoint = m_endpoints.get(endpointName);
		if(endpoint == null) {
			throw(new Exception("Invalid Endpoint Name"));
		}
		// Only interim endpoints can accept a listener and act as entry endpoints.
		if(!(endpoint instanceof JCAInterimEndpoint)){
		    //TODO log statement is needed here
			throw(new Exception("XQResourceAdapter must be specified for JCA Endpoints used as entries"));
		}					
		endpoint.setMessageListener(m_name, msgListener, new HashMap());
	}
	

	/**
	 * Get the endpoint and forward the XQMessage, with this context's QoS level
	 * made available to the current thread for the duration of the send.
	 * @param endpointName name of Endpoint.
	 * @param msg XQMessage to send.
	 * @exception Exception if the endpoint is unknown or the send fails
	 */
	public void send(String endpointName, XQMessage msg) throws Exception {
		
		// Every endpoint added here passed the cast in addEndpoint, so this cast cannot fail for a
		// stored entry.
		JCABaseEndpoint endpoint = (JCABaseEndpoint) m_endpoints.get(endpointName);
		if(endpoint == null) {
			throw(new Exception("Invalid Endpoint Name"));
		}
		try {
			m_qosLocal.set(m_transactionLevelInteger);
		    endpoint.send(m_name, msg);
		} finally {
			// Reset in finally so a later allocation on a pooled thread does not inherit this QoS
			// level.
			m_qosLocal.set(null);
		}
	
	}

	/*
     * @see XQEndpointContext#cleanup()
     */
    public void cleanup() throws Exception {
    	// tbd: cleanup all connections left open
    }

	/**
	 * Add an Endpoint into the environment.
	 * 
	 * @param endpoint
	 * @throws Exception
	 */
	protected void addEndpoint(Endpoint endpoint) throws Exception {
	    JCABaseEndpoint jcaEndpoint = (JCABaseEndpoint) endpoint;

		if ( !supportsThisQoS( jcaEndpoint ) ) {
		    //TODO log statement is needed here
			throw new XQEndpointException("The transaction-support specified in the adapter deployment descriptor is inappropriate for the current QoS setting.");
		}	   

	    //add this endpoint to the list to be used
		m_endpoints.put( endpoint.getName(), endpoint );
	}
	
	/**
	 * Levels 1 and 4 require an adapter declaring LocalTransaction, level 2 XATransaction; any
	 * other level accepts any support value.
	 */
	private boolean supportsThisQoS( JCABaseEndpoint jcaEndpoint ) {

	    String support = jcaEndpoint.getConnection().getDeploymentDescriptor().getTransactionSupport();
		switch(m_transactionLevel){
		case EndpointConstants.INT_AT_LEAST_ONCE:
		case EndpointConstants.INT_AT_LEAST_ONCE_FAST:
			return support.equals("LocalTransaction");
		case EndpointConstants.INT_EXACTLY_ONCE:
			return support.equals("XATransaction");
		}
		return true;
	}

	/**
	 * Remove all endpoints from the environment.
	 */
	protected void removeEndpoints() {
		// clear all endpoints
		m_endpoints.clear();
	}

}
