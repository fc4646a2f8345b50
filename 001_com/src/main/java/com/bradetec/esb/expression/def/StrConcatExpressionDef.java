/*
 * Holds a STRCONCAT expression as three parts, prefix, expression and suffix, each stored as given
 * and null until set. isRValue is overridden to return false whatever setRValue stored.
 */
package com.bradetec.esb.expression.def;

public class 
StrConcatExpressionDef
    extends ExpressionDefBase 
    implements ExpressionDef
{

    private Object m_prefix;
    
    /**
     * Untyped like the prefix and suffix; no check is made on what is stored here.
     */
    private Object m_expression;
    
    private Object m_suffix;
    
    
    public StrConcatExpressionDef()
    {
        this.m_type = ExpressionType.STRCONCAT;
    }


	public boolean isRValue()
	{
		return false;
	}


    public Object
    getPrefix()
    {
    	return this.m_prefix;
    }
    
    
    public void
    setPrefix(Object prefixStr)
    {
        this.m_prefix = prefixStr;
    }


    public void
    setExpression(Object strExpression)
    {
        this.m_expression = strExpression;
    }

    
    public Object
    getExpression()
    {
        return this.m_expression;
    }
    
    
    public Object
    getSuffix()
    {
    	return this.m_suffix;
    }
    
    
    public void 
    setSuffix(Object suffixStr)
    {
    	this.m_suffix = suffixStr;
    }



}
