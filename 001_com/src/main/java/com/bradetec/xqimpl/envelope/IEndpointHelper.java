package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

import javax.jms.Destination;

/**
 * What a message needs from where it lives to resolve endpoints and addresses: inside the
 * ESB container ({@link XQContainerEndpointHelper}) or in a standalone client
 * ({@link StandaloneEndpointHelper}).
 */
interface IEndpointHelper
{
    /**
     * The registry of all endpoints known here.
     */
    IEndpointRegistry getEndpointManagerInstance();

    /**
     * The registry of the invocation running on this thread, or null when there is none.
     */
    IEndpointRegistry getInvocationEndpointRegistry();

    /**
     * Makes the endpoint known to reg under the given name.
     */
    void registerEndpoint(IEndpointRegistry reg, String name, XQEndpoint endpoint);

    /**
     * An address for replies to the given destination, reached through an endpoint made
     * from the source endpoint's configuration and known to the given registry.
     */
    XQAddress createReplyToInvocationEndpointAddress(XQEndpointConfig source, Destination destination,
                                                     IEndpointRegistry reg) throws XQAddressNotFoundException;

    /**
     * The factory used to build addresses where this helper applies.
     */
    XQAddressFactory getAddressFactory();

    /**
     * The configuration of an endpoint, or null for none.
     */
    XQEndpointConfig getConfig(XQEndpoint endpoint);
}
