package com.bradetec.xq.rules;

/**
 * Raised when the rule file an evaluator is configured with cannot be found.
 */
public class NoRuleFileException extends EvaluatorException
{
    /**
     * A subclass of EvaluatorException, so a catch of EvaluatorException catches this too.
     */
    public NoRuleFileException(String message)
    {
        super(message);
    }
}
