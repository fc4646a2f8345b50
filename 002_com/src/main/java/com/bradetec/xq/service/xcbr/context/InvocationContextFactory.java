/*
 * Builds InvocationContextImpl objects from parameter definitions; the service-context variant
 * also binds them to the next incoming envelope.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.impl.InvocationContextImpl;

public class InvocationContextFactory
{
	/**
	 * The init context is not used, and the result is left uninitialized.
	 */
	public static InvocationContext create(XQInitContext initContext, ParameterDefinitions params) throws XQServiceException
	{
		return new InvocationContextImpl(params);
	}
	
	public static InvocationContext create(XQServiceContext serviceContext, ParameterDefinitions params) throws XQServiceException
	{
		InvocationContext context = new InvocationContextImpl(params);
		// Takes the next incoming envelope, so calling this consumes it from the service context.
		context.initialize(serviceContext, serviceContext.getNextIncoming());
		return context;
	}
}
