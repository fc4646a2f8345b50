package com.bradetec.xq;

/**
 * Raised when no endpoint of the given name is defined.
 */
public class XQEndpointNotFoundException extends XQEndpointException
{
    public XQEndpointNotFoundException(String message)
    {
        super(message);
    }

    /**
     * Also an XQEndpointException, so a general endpoint handler catches it.
     */
    public XQEndpointNotFoundException(Throwable cause)
    {
        super(cause);
    }
}
