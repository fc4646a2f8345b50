package com.bradetec.xq;

/**
 * Raised when a request/reply call gets no reply in time.
 */
public class XQEndpointTimeoutException extends XQEndpointException
{
    /**
     * Raised by call when no reply comes in time; it takes only a message, with no cause.
     */
    public XQEndpointTimeoutException(String message)
    {
        super(message);
    }
}
