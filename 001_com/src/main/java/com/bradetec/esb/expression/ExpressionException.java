package com.bradetec.esb.expression;

/**
 * An expression could not be created, parsed or evaluated; unchecked, as the callers declare it nowhere.
 */
public class ExpressionException extends RuntimeException
{
    /**
     * Fixed so that serialized instances match across builds that leave this class unchanged.
     */
    private static final long serialVersionUID = 148099787L;

    public ExpressionException(String message)
    {
        super(message);
    }

    public ExpressionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
