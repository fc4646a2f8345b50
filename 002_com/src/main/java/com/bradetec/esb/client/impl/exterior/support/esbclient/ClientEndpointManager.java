package com.bradetec.esb.client.impl.exterior.support.esbclient;

import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The client endpoints of this JVM, shared by endpoint name between all client helpers.
 */
public class ClientEndpointManager
{
    /**
     * Created eagerly when the class loads; there is one per class loader.
     */
    private static final ClientEndpointManager s_instance = new ClientEndpointManager();

    private final Map<String, ClientEndpoint> m_endpoints = new HashMap<String, ClientEndpoint>();

    public static ClientEndpointManager getInstance()
    {
        return s_instance;
    }

    public synchronized ClientEndpoint getEndpoint(String name)
    {
        return m_endpoints.get(name);
    }

    /**
     * Makes the client endpoint for the endpoint configuration, or hands back the one made already
     * under its name.
     */
    public synchronized ClientEndpoint createEndpoint(IEndpointConfig endpointConfig, IConnectionConfig connectionConfig, Properties properties) throws ESBClientUtilException
    {
        // Endpoints are keyed by endpoint name alone. A second call with that name returns the
        // first endpoint and ignores the connection configuration passed in.
        ClientEndpoint endpoint = m_endpoints.get(endpointConfig.getName());
        if (endpoint == null)
        {
            // If construction throws, nothing is stored, so a later call tries again.
            endpoint = new ClientEndpoint(endpointConfig, connectionConfig, properties);
            m_endpoints.put(endpointConfig.getName(), endpoint);
        }
        return endpoint;
    }

    /**
     * Closes every client endpoint and forgets them.
     */
    public synchronized void releaseResources()
    {
        for (ClientEndpoint endpoint : m_endpoints.values())
            endpoint.close();
        // Until createEndpoint is called again, getEndpoint returns null for every name.
        m_endpoints.clear();
    }
}
