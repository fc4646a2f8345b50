package com.bradetec.xq;

/**
 * Raised when a part's content type is not one the message knows how to handle.
 */
public class XQContentTypeException extends XQMessageException
{
    private static final long serialVersionUID = 1L;

    public XQContentTypeException(String message)
    {
        super(message);
    }

    public XQContentTypeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQContentTypeException(Throwable cause)
    {
        super(cause);
    }
}
