/*
 * Reads or writes a value against an ExpressionContext and reports whether writing is allowed.
 */
package com.bradetec.esb.expression;

/***
 * ProcessingContext Expression 
 */
public interface
Expression
{
    public Object 
    getValue(ExpressionContext context);

    public void
    setValue(ExpressionContext context, Object value);
      
    public boolean
    isReadOnly(ExpressionContext context);

}
