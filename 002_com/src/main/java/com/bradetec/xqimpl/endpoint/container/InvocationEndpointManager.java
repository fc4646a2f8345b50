package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;

import java.util.HashMap;
import java.util.Map;

/**
 * The endpoints one listener of a service sees while it handles a message: endpoints made for
 * that listener (transient entry endpoints, temporary reply endpoints) first, then every
 * endpoint of the container.
 */
public class InvocationEndpointManager implements IEndpointRegistry
{
    /**
     * Guarded by this, but the container-wide lookup in getEndpoint runs outside the lock.
     */
    private final Map<String, XQEndpoint> m_endpoints = new HashMap<String, XQEndpoint>();

    public synchronized void registerEndpoint(String name, XQEndpoint endpoint)
    {
        // Registering a second endpoint under the same name replaces the first.
        m_endpoints.put(name, endpoint);
    }

    public synchronized void unregisterEndpoint(String name)
    {
        m_endpoints.remove(name);
    }

    public XQEndpoint getEndpoint(String name) throws XQEndpointCreationException
    {
        XQEndpoint endpoint;
        synchronized (this)
        {
            endpoint = m_endpoints.get(name);
        }
        // A listener's own endpoint shadows a container endpoint of the same name. The lock is
        // already released here, so a slow container lookup does not hold up registrations.
        return endpoint != null ? endpoint : EndpointManager.getInstance().getEndpoint(name);
    }
}
