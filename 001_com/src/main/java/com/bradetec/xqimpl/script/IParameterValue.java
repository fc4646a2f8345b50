package com.bradetec.xqimpl.script;

import org.w3c.dom.Element;

/**
 * The value of a script parameter: readable as a string, an XML element or a byte array, with
 * its name, schema base type, direction, display type and the namespaces it declares.
 */
public interface IParameterValue
{
	public String getParamName();

	/**
	 * Throws where the value cannot be given as text.
	 */
	public String getAsString() throws ScriptEngineException;

	/**
	 * The string form with an XML declaration for XML values; other values give getAsString.
	 */
	public String getAsStringIncludeXMLHeader() throws ScriptEngineException;

	/**
	 * A value kept as text is parsed as XML when read this way.
	 */
	public Element getAsElement() throws ScriptEngineException;

	public byte[] getAsByteArray() throws ScriptEngineException;

	public boolean isXML();

	public boolean isByteArray();

	/**
	 * True for a placeholder whose value is thrown away.
	 */
	public boolean isDiscard();

	/**
	 * May be null; ParameterValueFactory sets whatever type it was given, null included.
	 */
	public String getBaseType();

	public void setBaseType(String baseType);

	public String getDisplayType();

	public void setDisplayType(String displayType);

	public ParameterDirection getDirection();

	public void setDirection(ParameterDirection direction);

	public void addNamespace(String prefix, String uri);

	/**
	 * The URI declared for the prefix, or null.
	 */
	public String getNamespaceURI(String prefix);
}
