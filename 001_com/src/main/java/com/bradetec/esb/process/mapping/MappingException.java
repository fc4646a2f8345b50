package com.bradetec.esb.process.mapping;

/**
 * A mapping rule could not be applied to a message; unchecked, as the resolvers that raise it cannot declare it.
 */
public class MappingException extends RuntimeException
{
    /**
     * Fixed so that serialized instances match across builds that leave this class unchanged.
     */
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
