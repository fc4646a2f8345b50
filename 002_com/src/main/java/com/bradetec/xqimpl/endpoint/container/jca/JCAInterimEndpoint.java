package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xqimpl.endpoint.container.Endpoint;

/**
 * An endpoint of the "JCA Interim" connection type: the only JCA endpoints that take a message
 * listener and so can be the entry endpoint of a service (see JCAEndpointContext).
 */
public interface JCAInterimEndpoint extends Endpoint
{
}
