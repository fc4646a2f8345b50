package com.bradetec.xq;

/**
 * Raised when a request/reply call gets no reply in time.
 */
public class XQEndpointTimeoutException extends XQEndpointException
{
    private static final long serialVersionUID = 1L;

    public XQEndpointTimeoutException(String message)
    {
        super(message);
    }

    public XQEndpointTimeoutException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQEndpointTimeoutException(Throwable cause)
    {
        super(cause);
    }
}
