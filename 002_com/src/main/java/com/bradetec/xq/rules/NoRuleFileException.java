package com.bradetec.xq.rules;

/**
 * Raised when the rule file an evaluator is configured with cannot be found.
 */
public class NoRuleFileException extends EvaluatorException
{
    private static final long serialVersionUID = 1L;

    public NoRuleFileException(String message)
    {
        super(message);
    }

    public NoRuleFileException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public NoRuleFileException(Throwable cause)
    {
        super(cause);
    }
}
