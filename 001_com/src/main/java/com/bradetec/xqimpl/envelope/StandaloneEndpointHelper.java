package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.connector.jms.JMSEndpointStandalone;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

import javax.jms.Destination;

/**
 * Endpoint helper of messages outside the ESB container (standalone clients): there is no
 * endpoint registry, so no endpoint is found by name and none is created for a reply-to;
 * addresses are made without looking anything up.
 */
class StandaloneEndpointHelper implements IEndpointHelper
{
    /**
     * Every lookup by name gives null, so code asking this registry for an endpoint never finds
     * one.
     */
    private static final IEndpointRegistry s_noEndpoints = new IEndpointRegistry()
    {
        public XQEndpoint getEndpoint(String name)
        {
            return null;
        }
    };

    private final XQAddressFactory m_addressFactory = new StandaloneXQAddressFactoryImpl();

    public IEndpointRegistry getEndpointManagerInstance()
    {
        return s_noEndpoints;
    }

    public IEndpointRegistry getInvocationEndpointRegistry()
    {
        // Null here, not the empty registry above.
        return null;
    }

    public void registerEndpoint(IEndpointRegistry reg, String name, XQEndpoint endpoint)
    {
        // no registry to register in
    }

    public XQAddress createReplyToInvocationEndpointAddress(XQEndpointConfig source, Destination destination,
                                                            IEndpointRegistry reg)
    {
        // No reply-to endpoint is made outside a container, so there is no reply-to address
        // either.
        return null;
    }

    public XQAddressFactory getAddressFactory()
    {
        return m_addressFactory;
    }

    public XQEndpointConfig getConfig(XQEndpoint endpoint)
    {
        // Only standalone JMS endpoints carry a config here; any other endpoint, or null, gives
        // null.
        return endpoint instanceof JMSEndpointStandalone ? ((JMSEndpointStandalone)endpoint).getConfig() : null;
    }
}
