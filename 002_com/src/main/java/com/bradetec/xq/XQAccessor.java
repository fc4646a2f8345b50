package com.bradetec.xq;

import java.util.HashMap;

/**
 * Reads a value out of a set of targets (message, context, ...) with an expression.
 */
public interface XQAccessor
{
    public void init(XQInitContext params);

    /**
     * The expression is evaluated against the given targets; any failure raises
     * XQAccessorException.
     */
    public Object invoke(String expression, HashMap targets) throws XQAccessorException;
}
