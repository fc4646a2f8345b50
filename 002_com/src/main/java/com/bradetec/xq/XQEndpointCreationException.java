package com.bradetec.xq;

/**
 * Raised when an endpoint cannot be created from its configuration.
 */
public class XQEndpointCreationException extends XQEndpointException
{
    /**
     * A creation failure is also an endpoint failure, so a handler that catches
     * XQEndpointException catches it too.
     */
    public XQEndpointCreationException(String message)
    {
        super(message);
    }

    public XQEndpointCreationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQEndpointCreationException(Throwable cause)
    {
        super(cause);
    }
}
