package com.bradetec.esb.service.common;

import com.bradetec.xq.XQServiceException;

/**
 * Thrown by the service framework when a service's parameters or context cannot serve a request.
 */
public class SFCServiceException extends XQServiceException
{
	/**
	 * An XQServiceException, so the container treats it like any other service failure.
	 */
	public SFCServiceException(String message)
	{
		super(message);
	}

	public SFCServiceException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
