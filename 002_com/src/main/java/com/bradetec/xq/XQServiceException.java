package com.bradetec.xq;

/**
 * Raised by a service when it cannot initialise or cannot process a message.
 */
public class XQServiceException extends XQException
{
    public XQServiceException(String message)
    {
        super(message);
    }

    /**
     * Keeps the cause, so the original failure shows in the log.
     */
    public XQServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQServiceException(Throwable cause)
    {
        super(cause);
    }
}
