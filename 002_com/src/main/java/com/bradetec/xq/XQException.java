package com.bradetec.xq;

/**
 * Root of the checked exceptions raised by the ESB API.
 */
public class XQException extends Exception
{
    public XQException(String message)
    {
        // Exception sets the message to the cause's toString when only a cause is given, or null
        // if the cause is null.
        super(message);
    }

    public XQException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public XQException(Throwable cause)
    {
        super(cause);
    }
}
