package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.endpoint.container.InvocationEndpointManager;

import javax.jms.Destination;

/**
 * Endpoint helper of messages inside the ESB container: endpoints come from the container's
 * EndpointManager and from the invocation endpoint manager of the listener handling a message.
 */
class XQContainerEndpointHelper implements IEndpointHelper
{
    /**
     * This one factory makes the reply-to addresses below and is also what getAddressFactory hands
     * out.
     */
    private final XQAddressFactoryImpl m_addressFactory = new XQAddressFactoryImpl(null, -1);

    public IEndpointRegistry getEndpointManagerInstance()
    {
        return EndpointManager.getInstance();
    }

    public IEndpointRegistry getInvocationEndpointRegistry()
    {
        return EndpointManager.getInvocationEndpointRegistry();
    }

    /**
     * Only an invocation endpoint manager takes endpoints; the container's endpoints are
     * registered when they are created.
     */
    public void registerEndpoint(IEndpointRegistry reg, String name, XQEndpoint endpoint)
    {
        // Any other registry, null included, is ignored and the endpoint is not registered
        // anywhere.
        if (reg instanceof InvocationEndpointManager)
        {
            ((InvocationEndpointManager)reg).registerEndpoint(name, endpoint);
        }
    }

    /**
     * With an invocation endpoint manager the endpoint lives only as long as the invocation;
     * otherwise it is created in the container if it is not defined yet.
     */
    public XQAddress createReplyToInvocationEndpointAddress(XQEndpointConfig source, Destination destination,
                                                            IEndpointRegistry reg) throws XQAddressNotFoundException
    {
        if (reg instanceof InvocationEndpointManager)
        {
            // The address is tied to the invocation's manager and goes when the invocation ends.
            return m_addressFactory.createInvocationEndpointAddress(source, destination, true, (InvocationEndpointManager)reg);
        }
        // A null registry or the container's EndpointManager leads here.
        return m_addressFactory.createAddress(source, destination, true);
    }

    public XQAddressFactory getAddressFactory()
    {
        return m_addressFactory;
    }

    public XQEndpointConfig getConfig(XQEndpoint endpoint)
    {
        // Only container endpoints carry their config; other endpoints and null give null.
        return endpoint instanceof Endpoint ? ((Endpoint)endpoint).getConfig() : null;
    }
}
