package com.bradetec.xq;

/**
 * Raised when an accessor cannot be created or fails to evaluate.
 */
public class XQAccessorException extends XQException
{
    private static final long serialVersionUID = 1L;

    public XQAccessorException(String message)
    {
        super(message);
    }

    public XQAccessorException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQAccessorException(Throwable cause)
    {
        super(cause);
    }
}
