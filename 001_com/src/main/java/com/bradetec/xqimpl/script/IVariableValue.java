package com.bradetec.xqimpl.script;

import org.w3c.dom.Element;

/**
 * The value of a script variable, read in the same forms as a parameter value.
 */
public interface IVariableValue
{
	public String getVariableName();

	public String getDisplayType();

	public String getAsString() throws ScriptEngineException;

	public String getAsStringIncludeXMLHeader() throws ScriptEngineException;

	public Element getAsElement() throws ScriptEngineException;

	public byte[] getAsByteArray() throws ScriptEngineException;

	/**
	 * Unlike IParameterValue, isXML and isByteArray here may throw ScriptEngineException.
	 */
	public boolean isXML() throws ScriptEngineException;

	public boolean isByteArray() throws ScriptEngineException;
}
