package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;

/**
 * Connections are keyed by their spec string, so add, get, release and remove must use the same
 * spec. getSynchronization exposes the registry's lock, so a getConnection check and the following
 * addConnection can be done as one step by holding it.
 */
public interface IConnectionRegistry
{
    /**
     * Called when the endpoint wishes to release the connection. This tells the service
     * that this endpoint is done with the JMS connection
     * @param spec      Spec used to make the connection
     */
	public void releaseConnection(String spec);
    
    /**
     * Called when the endpoint wants to stop listening to this connection. This tells the
     * service that this endpoint is done with the JMS connection
     * @param spec Spec for the connection
     */
	public void removeConnection(String spec);

    /**
     * Gets the sync lock for this registry
     * @return The sync lock (Object)
     */
	public Object getSynchronization();

    /**
     * Gets the connection associated with this spec
     * @param spec  Spec to get the connection for
     * @return      The connection or null
     */
	public MessagingBean getConnection(String spec);

    /**
     * Adds a new connection to the registry
     * @param spec              Spec for the connection
     * @param connection        Connection associated with that spec
     * @throws     Exception
     */
	public void addConnection(String spec,MessagingBean connection) throws Exception;

    /**
     * Creates the bus endpoint.
     * @param endpointName  name of the endpoint
     * @param spec          JMS Spec to use
     * @throws XQEndpointCreationException
     */
    public XQEndpoint createBusEndpoint(String endpointName, String spec) throws XQEndpointCreationException;
}
