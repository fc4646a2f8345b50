/*
 * Callback that turns an already evaluated value into a result, given context strings and an
 * expression context.
 */
package com.bradetec.esb.process.mapping;

import com.bradetec.esb.expression.ExpressionContext;

public interface MappingAction 
{
    public Object doAction(Object evaluatedValue, String[] contextInfo, ExpressionContext context);
}
