package com.bradetec.esb.expression.def;

import com.bradetec.esb.expression.def.el.ELExpressionDefProcessFactory;

/***
 * Provides partial boilerplate implementation of ExpressionDef
 */
public class
ExpressionDefBase
{

	protected boolean m_isRValue;
	protected ExpressionType m_type;
	
	/***
	 * Supplies the ExpressionDefProcessor for textual handling of the expression
	 */
    protected static ExpressionDefProcessorFactory s_expressionDefProcessorFactory = new ELExpressionDefProcessFactory();


    /**
     * Subclasses that must never be RValues override this to return false.
     */
    public boolean isRValue()
    {
    	return m_isRValue;
    }
    
    public void setRValue(boolean value)
    {
    	m_isRValue = value;
    }

    public ExpressionType
    getType()
    {
    	return m_type;
    }
    
	
}
