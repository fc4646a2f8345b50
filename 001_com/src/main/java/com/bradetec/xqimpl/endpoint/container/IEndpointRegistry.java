package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;

/**
 * IEndpointRegistry defines a service to retrieve registered endpoints.
 */
public interface IEndpointRegistry
{
	/**
	 * Retrieve the <CODE>XQEndpoint</CODE> with the given name.
	 */
	XQEndpoint getEndpoint(String name) throws XQEndpointCreationException;

}
