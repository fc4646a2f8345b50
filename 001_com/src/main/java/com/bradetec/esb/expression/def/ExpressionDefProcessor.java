package com.bradetec.esb.expression.def;

/***
 * Converts between an ExpressionDef and its persistable string representation
 */
public interface
ExpressionDefProcessor
{ 
   /**
     * Gets the string representation of the ExpressionDef object including the
     * currently set member values
     * @return expression
     */
    public String
    getStringRepresentation(ExpressionDef exp);

    /**
     * Creates an ExpressionDef from its string representation
     * @return expression
     */
    public ExpressionDef
    getExpressionDef(String xmlValue, boolean isRValue);

}
