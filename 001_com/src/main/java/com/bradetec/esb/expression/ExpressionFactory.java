package com.bradetec.esb.expression;

/**
 * The ExpresionFactory supports expression client creating context specific
 * Expression.
 *
 */
public interface
ExpressionFactory
{

    public Expression
    createExpression(ExpressionContext context, String expressionString);

    /**
     * expectedType lets the expression coerce its result to that type.
     */
    public Expression
    createExpression(ExpressionContext context, String expressionString, Class<?> expectedType);

    
    /**
     * Creates a context to populate before passing it to createExpression.
     */
    public ExpressionContext
    createContext();

}
