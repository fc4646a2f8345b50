package com.bradetec.xqimpl.script;

/**
 * Value class representing an input or output variable to the service chain
 */
public class Variable extends TypedEntity
{
	
	/**
	 * Null until set.
	 */
	private VariableDirection m_direction;
	private boolean m_isDocument;

	public VariableDirection getDirection()
	{
		return m_direction;
	}
	
	public void setDirection(VariableDirection direction)
	{
		m_direction = direction;
	}
	
	public boolean isDocument()
	{
		return m_isDocument;
	}

	public void setDocument(boolean isDocument)
	{
		m_isDocument = isDocument;
	}

}
