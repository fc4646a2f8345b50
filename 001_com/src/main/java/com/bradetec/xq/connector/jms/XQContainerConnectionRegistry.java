/*
 * Each registry call is passed to the container's EndpointManager singleton, which is looked up
 * again on every call rather than stored.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;

/**
 * bean that delegates connection registry operations to the
 * container's EndpointManager
 * 
 *
 */
public class XQContainerConnectionRegistry implements IConnectionRegistry {

	
	public void releaseConnection(String connectionName) {
		EndpointManager.getInstance().releaseConnection(connectionName);
	}

	public void removeConnection(String connectionName) {
		EndpointManager.getInstance().removeConnection(connectionName);	
	}

	/**
	 * Returns the manager itself, so callers lock the same object that the manager's connections
	 * are kept under.
	 */
	public Object getSynchronization() {
		return EndpointManager.getInstance();
	}

	public MessagingBean getConnection(String connectionName) {
		return(MessagingBean)EndpointManager.getInstance().getConnection(connectionName);
	}

	/**
	 * Any exception the manager throws while adding a connection reaches the caller unchanged.
	 */
	public void addConnection(String connectionName, MessagingBean connection) throws Exception {
		EndpointManager.getInstance().addConnection(connectionName, connection);
	}

	/**
	 * Narrows the return type to JMSEndpoint and passes the type argument to the manager as it is.
	 */
	public JMSEndpoint createBusEndpoint(String endpointName, String type) throws XQEndpointCreationException {
		return EndpointManager.getInstance().createBusEndpoint(endpointName,type);
	}


}
