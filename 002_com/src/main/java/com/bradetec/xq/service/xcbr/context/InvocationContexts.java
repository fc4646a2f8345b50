/*
 * An indexed lookup of invocation contexts.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.xq.XQServiceException;

public interface InvocationContexts
{
	public InvocationContext getInvocationContext(int index) throws XQServiceException;
}
