package com.bradetec.esb.expression.def;

/**
 * A container intended to store expression constructs in the esbx which are not supported
 * by the current container
 * Note - there is no <expressionType/> in this type of expression
 */
public class UnsupportedExpressionDef implements ExpressionDef {

    private String m_message;

    /***
     * 
     * @param message - describe the file and location of the expression for helpful diagnostics
     */
    public UnsupportedExpressionDef(String message)
    {
        m_message = message;
    }


	/**
	 * A null type marks this def as one that has no ExpressionType.
	 */
	public ExpressionType getType()
	{
		return null;
	}


	/**
	 * Always true, the opposite of the fixed false on the other standalone defs.
	 */
	public boolean isRValue()
	{
		return true;
	}


    public String getMessage()
    {
        return m_message;
    }

}
