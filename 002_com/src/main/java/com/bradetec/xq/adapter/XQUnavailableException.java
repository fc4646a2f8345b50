package com.bradetec.xq.adapter;

import javax.resource.ResourceException;

/**
 * Raised when a listener cannot be made at this time.
 */
public class XQUnavailableException extends ResourceException
{
    private static final long serialVersionUID = 1L;

    public XQUnavailableException(String message)
    {
        super(message);
    }

    public XQUnavailableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
