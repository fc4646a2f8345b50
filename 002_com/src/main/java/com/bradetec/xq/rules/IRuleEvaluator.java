package com.bradetec.xq.rules;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;

/**
 * Evaluates a rule (a script) against a message, e.g. to compute a tracking id or a routing decision.
 */
public interface IRuleEvaluator
{
    /**
     * Loads the rule named by the parameters.
     */
    public void init(XQParameters params) throws EvaluatorException;

    /**
     * Evaluates the rule for the message and returns its result.
     */
    public Object evaluateRule(XQParameters runtimeParams, XQServiceContext serviceContext, XQMessage message) throws EvaluatorException;
}
