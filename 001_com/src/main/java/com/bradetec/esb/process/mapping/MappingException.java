package com.bradetec.esb.process.mapping;

/**
 * A mapping rule could not be applied to a message.
 */
public class MappingException extends Exception
{
    private static final long serialVersionUID = 441159281L;

    public MappingException(String message)
    {
        super(message);
    }

    public MappingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
