package com.bradetec.xq.rules;

/**
 * Raised when a rule cannot be loaded or evaluated.
 */
public class EvaluatorException extends Exception
{
    public EvaluatorException(String message)
    {
        super(message);
    }

    /**
     * Keeps the cause, for example a script failure, under this exception.
     */
    public EvaluatorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
