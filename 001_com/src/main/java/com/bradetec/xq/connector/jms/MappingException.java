package com.bradetec.xq.connector.jms;

/**
 * Thrown when a message cannot be translated between its XQ and its JMS form.
 */
public class MappingException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Keeps the underlying failure as the cause; there is no message-only constructor.
     */
    public MappingException(Throwable cause)
    {
        super(cause);
    }
}
