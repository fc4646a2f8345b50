/*
 * Base class holding a mutable name and type string, both null until set.
 */
package com.bradetec.xqimpl.script;

public abstract class TypedEntity
{

	private String m_name;
	private String m_type;
	
	public void setName(String name)
	{
		m_name = name;
	}
	
	public void setType(String type)
	{
		m_type = type;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getType()
	{
		return m_type;
	}

}
