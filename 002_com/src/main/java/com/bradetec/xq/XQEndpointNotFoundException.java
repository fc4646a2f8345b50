package com.bradetec.xq;

/**
 * Raised when no endpoint of the given name is defined.
 */
public class XQEndpointNotFoundException extends XQEndpointException
{
    private static final long serialVersionUID = 1L;

    public XQEndpointNotFoundException(String message)
    {
        super(message);
    }

    public XQEndpointNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQEndpointNotFoundException(Throwable cause)
    {
        super(cause);
    }
}
