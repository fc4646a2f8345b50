/*
 * Holds a URL expression: the URL value plus flags for dynamic reading and byte-array content,
 * each stored as given with no checks. isRValue is overridden to always return false, whatever the
 * base flag holds.
 */
package com.bradetec.esb.expression.def;

public class 
URLReaderExpressionDef
    extends ExpressionDefBase 
    implements ExpressionDef
{

	private boolean m_isDynamic;

	private Object url;
	private boolean m_isByteArray;


	public 
	URLReaderExpressionDef()
	{
		m_type = ExpressionType.URL;
	}

	public boolean isRValue()
	{
		return false;
	}

	public boolean isDynamic()
	{
		return m_isDynamic;
	}

	public void setDynamic(boolean isDynamic)
	{
		m_isDynamic = isDynamic;
	}

	public Object getURL()
	{
		return url;
	}

	public void setURL(Object filename)
	{
	    url = filename;
	}

	public boolean isByteArray()
	{
		return m_isByteArray;
	}

	public void setByteArray(boolean isByteArray)
	{
		m_isByteArray = isByteArray;
	}
}
