package com.bradetec.xqimpl.endpoint.container;

/**
 * Description:  Utility interface used by {@link EndpointManager}.  The custom implementation
 * of the {@link #clean} method may be interested in getting the current endpoint being processed. 
 */
public interface IEndpointCleanerFuture {
	/**
	 * May return null when no endpoint is being processed yet.
	 */
	public Endpoint getCurrentEndpoint();
	public void clean() throws Exception;
}
