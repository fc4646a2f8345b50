package com.bradetec.xq;

/**
 * Unchecked failure inside the ESB runtime.
 */
public class XQRuntimeException extends RuntimeException
{
    /**
     * Unchecked, so it can pass through methods that declare no XQException.
     */
    public XQRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
