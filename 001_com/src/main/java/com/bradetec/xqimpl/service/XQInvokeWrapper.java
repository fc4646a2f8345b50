package com.bradetec.xqimpl.service;

/**
 * an interface that can externally be set by components that wish to perform
 * some processing before and after invoking from the XQDispatcher.
 */
public interface XQInvokeWrapper 
{
	/**
	 * The returned object is handed back unchanged to afterInvoke, letting state pass between the
	 * two calls.
	 */
	public Object beforeInvoke(String serviceName, java.lang.String[] processSteps, java.lang.Object[] contexts);
	public void afterInvoke(Object contextObject);
}
