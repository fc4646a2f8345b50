package com.bradetec.xqimpl.endpoint.container;

/**
 * An endpoint shared by reference count (see EndpointManager.getRefEndpoint): the manager
 * counts the references under the endpoint's name and destroys the endpoint when the last
 * one is released.
 */
public class RefCountableEndpoint
{
    private final Endpoint m_endpoint;

    RefCountableEndpoint(Endpoint endpoint, EndpointManager.EndpointRefCount refCount)
    {
        m_endpoint = endpoint;
    }

    /**
     * Destroys the shared endpoint; called by the manager once no reference is left.
     */
    public void destroy()
    {
        m_endpoint.destroy();
    }
}
