package com.bradetec.xqimpl.config;

/**
 * Raised when a configuration cannot be read, written, validated or found.
 */
public class XQConfigurationException extends Exception
{
    private static final long serialVersionUID = -6064331316305263611L;

    public XQConfigurationException(String message)
    {
        super(message);
    }

    public XQConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The message is taken from the cause's toString(), or is null when the cause is null.
     */
    public XQConfigurationException(Throwable cause)
    {
        super(cause);
    }
}
