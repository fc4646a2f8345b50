package com.bradetec.xq;

/**
 * Raised when a message, its headers or its parts cannot be read or changed.
 */
public class XQMessageException extends XQException
{
    public XQMessageException(String message)
    {
        super(message);
    }

    public XQMessageException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * As in XQException, the message comes from the cause when only a cause is given.
     */
    public XQMessageException(Throwable cause)
    {
        super(cause);
    }
}
