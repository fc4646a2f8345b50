package com.bradetec.xq;

/**
 * Raised when an endpoint fails to send, receive or call.
 */
public class XQEndpointException extends XQException
{
    /**
     * Subclasses cover creation, lookup and timeout failures, so catching this type catches them
     * all.
     */
    public XQEndpointException(String message)
    {
        super(message);
    }

    public XQEndpointException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQEndpointException(Throwable cause)
    {
        super(cause);
    }
}
