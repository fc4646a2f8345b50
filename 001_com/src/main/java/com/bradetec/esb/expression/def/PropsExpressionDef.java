/*
 * Holds a PROPS expression: a property name, the property file it comes from and a dynamic flag,
 * all stored as given. isRValue is overridden to return false, so setRValue on the base class has
 * no effect on what it reports.
 */
package com.bradetec.esb.expression.def;

public class 
PropsExpressionDef
    extends ExpressionDefBase 
    implements ExpressionDef
{

	private boolean m_isDynamic;

	private Object m_propertyFileName;

	private Object m_propertyName;

	public 
	PropsExpressionDef()
	{
		m_type = ExpressionType.PROPS;
	}

	public boolean isRValue()
	{
		return false;
	}

	public Object getPropertyName()
	{
		return m_propertyName;
	}

	public void setPropertyName(Object propertyName)
	{
		m_propertyName = propertyName;
	}

	public boolean isDynamic()
	{
		return m_isDynamic;
	}

	public void setDynamic(boolean isDynamic)
	{
		m_isDynamic = isDynamic;
	}

	public Object getPropertyFileName()
	{
		return m_propertyFileName;
	}

	public void setPropertyFileName(Object filename)
	{
		m_propertyFileName = filename;
	}

}
