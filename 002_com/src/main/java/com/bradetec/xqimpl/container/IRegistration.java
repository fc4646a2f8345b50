package com.bradetec.xqimpl.container;

/**
 * The handle given back when a temporary destination is registered, used to route correlated
 * replies to listeners.
 */
public interface IRegistration
{
	/**
	 * This endpoint contains references to jms resources
	 * that messages are delivered to.
	 */
	public ICorrelationService.RegisteredEndpoint getEndpoint();

	/**
	 * Registers the listener which will handle messages
	 * with the given correlation id.
	 */
	public void registerMessageHandler(Object jmsCorrID, ICorrelatedListener listener);

	/**
	 * Also cancels any pending timeout for the id. An unknown id only logs a warning.
	 */
	public void unRegisterMessageHandler(Object jmsCorrID);

	public ICorrelationTimeoutMgmt getTimeoutManager();
}
