package com.bradetec.xq;

import com.bradetec.esb.mgmtapi.config.IEndpointConfig;

/**
 * Looks up, creates and removes the container's endpoints.
 */
public interface XQEndpointManager
{
    public XQEndpoint getEndpoint(String endpointName) throws XQEndpointCreationException, XQEndpointNotFoundException;

    public boolean isEndpointDefined(String endpointName);

    public boolean isEndpointTransient(String endpointName);

    public boolean isEndpointConfigured(String endpointName);

    public void removeEndpoint(String endpointName) throws XQEndpointNotFoundException;

    /**
     * The clone methods copy an existing or entry endpoint's config under a new name. Pass the
     * copy to createTransientEndpoint to make the endpoint.
     */
    public IEndpointConfig cloneEndpointConfig(String existingEndpointName, String newEndpointName) throws XQEndpointNotFoundException;

    public IEndpointConfig cloneEntryEndpointConfig(String newEndpointName) throws XQEndpointNotFoundException;

    public XQEndpoint createTransientEndpoint(IEndpointConfig config) throws XQEndpointCreationException;

    /**
     * numListeners is how many listeners serve the endpoint once it is registered as an entry
     * endpoint.
     */
    public void registerAsEntryEndpoint(XQEndpoint endpoint, int numListeners) throws XQException;

    public void unregisterAsEntryEndpoint(XQEndpoint endpoint) throws XQException;

    public String getEntryEndpoint(XQMessage msg);

    /**
     * Releases all transient endpoints at once; it pairs with createTransientEndpoint.
     */
    public void releaseTransientEndpoints();
}
