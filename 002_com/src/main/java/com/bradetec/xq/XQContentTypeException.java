package com.bradetec.xq;

/**
 * Raised when a part's content type is not one the message knows how to handle.
 */
public class XQContentTypeException extends XQMessageException
{
    /**
     * A message and a cause are both required; there is no message-only form.
     */
    public XQContentTypeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
