/*
 * Holds the property name of a SYSTEM expression; it implements ExpressionDef directly, so its
 * type is fixed and isRValue always returns false.
 */
package com.bradetec.esb.expression.def;

public class SystemPropertyExpressionDef implements ExpressionDef
{
private Object m_property;

	public
	SystemPropertyExpressionDef()
	{
	}


	public boolean isRValue()
	{
		return false;
	}


	public ExpressionType getType()
	{
		return ExpressionType.SYSTEM;
	}

	
	public Object
	getPropertyName()
	{
	    return m_property;
	}

	
	public void
	setPropertyName(Object property)
	{
	    m_property = property;
	}

}
