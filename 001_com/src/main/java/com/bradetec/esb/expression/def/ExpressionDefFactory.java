package com.bradetec.esb.expression.def;

/***
 * Factory for ExpressionDef instances, created from an expression string or empty
 * for a given ExpressionType.
 */
public interface
ExpressionDefFactory
{

    /**
     * Whether the def is an RValue is left to the factory here.
     */
    public ExpressionDef
    createExpressionDef(String expressionString);


    /**
     * Creates an context specific expression
     * @param expressionString
     * @return newly created expression
     */
    public ExpressionDef
    createRValueExpressionDef(String expressionString);
    
    /**
     * Creates an empty context specific expression
     * @param type
     * @return newly created expression
     */
    public ExpressionDef
    createEmptyExpressionDef(ExpressionType type);

}
