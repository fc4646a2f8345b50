package com.bradetec.xqimpl.script;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the parameter values: holds the name, base type, display type, direction (IN unless
 * set) and declared namespaces; subclasses hold the value itself.
 */
public abstract class ParameterValue implements IParameterValue
{
	private String m_paramName;
	private String m_baseType;
	private String m_displayType;
	private ParameterDirection m_direction = ParameterDirection.IN;
	/**
	 * One URI per prefix: adding a prefix again replaces its URI.
	 */
	private Map m_namespaces = new HashMap();

	protected ParameterValue(String paramName)
	{
		m_paramName = paramName;
	}

	public String getParamName()
	{
		return m_paramName;
	}

	public String getAsStringIncludeXMLHeader() throws ScriptEngineException
	{
		// The base form has no XML declaration, as the interface prescribes for non-XML values.
		return getAsString();
	}

	public boolean isByteArray()
	{
		// False unless a subclass answers otherwise.
		return false;
	}

	public boolean isDiscard()
	{
		return false;
	}

	public String getBaseType()
	{
		return m_baseType;
	}

	public void setBaseType(String baseType)
	{
		m_baseType = baseType;
	}

	public String getDisplayType()
	{
		return m_displayType;
	}

	public void setDisplayType(String displayType)
	{
		m_displayType = displayType;
	}

	public ParameterDirection getDirection()
	{
		return m_direction;
	}

	public void setDirection(ParameterDirection direction)
	{
		m_direction = direction;
	}

	public void addNamespace(String prefix, String uri)
	{
		m_namespaces.put(prefix, uri);
	}

	public String getNamespaceURI(String prefix)
	{
		// Null for a prefix never added.
		return (String) m_namespaces.get(prefix);
	}
}
