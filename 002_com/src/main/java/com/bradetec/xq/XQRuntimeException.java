package com.bradetec.xq;

/**
 * Unchecked failure inside the ESB runtime.
 */
public class XQRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public XQRuntimeException(String message)
    {
        super(message);
    }

    public XQRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
