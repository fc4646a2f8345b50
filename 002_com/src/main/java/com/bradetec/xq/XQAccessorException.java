package com.bradetec.xq;

/**
 * Raised when an accessor cannot be created or fails to evaluate.
 */
public class XQAccessorException extends XQException
{
    public XQAccessorException(String message)
    {
        super(message);
    }

    /**
     * Wraps the failure raised while an accessor was being created or evaluated.
     */
    public XQAccessorException(Throwable cause)
    {
        super(cause);
    }
}
