/*
 * Checks whether text is an expression and picks the processor for an expression string or a
 * definition.
 */
package com.bradetec.esb.expression.def;

public interface 
ExpressionDefProcessorFactory
{
   public boolean
    isValidExpression(String possibleExpression);

    public ExpressionDefProcessor
    getExpressionDefProcessor(String expressionString);

    public ExpressionDefProcessor
    getExpressionDefProcessor(ExpressionDef exp);

}
