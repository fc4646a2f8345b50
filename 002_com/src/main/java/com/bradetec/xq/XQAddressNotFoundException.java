package com.bradetec.xq;

/**
 * Raised when an address cannot be resolved to an endpoint, service or process.
 */
public class XQAddressNotFoundException extends XQException
{
    public XQAddressNotFoundException(String message)
    {
        super(message);
    }

    /**
     * Keeps the lower-level lookup failure as the cause.
     */
    public XQAddressNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
