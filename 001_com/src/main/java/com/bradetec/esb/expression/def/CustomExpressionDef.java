/*
 * Holds the raw text of a CUSTOM expression. Both constructors set the type, the one-argument form
 * by calling the no-argument one first, and the setter can replace the text later.
 */
package com.bradetec.esb.expression.def;

/***
 * 
 * CustomExpressionDef
 * allows token aware parsing to extract an expression type
 */
public class 
CustomExpressionDef
    extends ExpressionDefBase 
    implements ExpressionDef
{

	private String m_expressionStr;

    public
    CustomExpressionDef(String expression)
    {
        this();
        m_expressionStr = expression;
	}


    public
    CustomExpressionDef()
    {
        m_type = ExpressionType.CUSTOM;
	}

    public void
    setExpressionString(String expression)
    {
    	m_expressionStr = expression;
    }

    public String
    getExpressionString()
    {
    	return m_expressionStr;
    }


}
