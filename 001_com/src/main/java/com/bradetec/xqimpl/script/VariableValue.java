/*
 * Variable value backed either by a parameter, to which every accessor delegates, or by a literal
 * string with an XML flag. The display type is set separately through a package-private setter and
 * is null until then.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class VariableValue implements IVariableValue
{
	private String m_variableName;
	private String m_displayType = null;
	private String m_value;
	private IParameterValue m_parameter = null;
	private boolean m_isXML;

	/**
	 * Parameter-backed form: isXML and the other accessors ask the parameter, and m_isXML is left
	 * unused.
	 */
	public VariableValue(String variableName, IParameterValue parameter)
	{
		super();
		
		m_variableName = variableName;
		m_parameter = parameter;
	}

	/**
	 * Literal form: the string and the XML flag are returned as given.
	 */
	public VariableValue(String variableName, String value, boolean isXML)
	{
		super();
		
		m_variableName = variableName;
		m_value = value;
		m_isXML = isXML;
	}

	public String getVariableName()
	{
		return m_variableName;
	}
	
	public String getDisplayType()
	{
		return m_displayType;
	}
	
	void setDisplayType(String displayType)
	{
		m_displayType = displayType;
	}

	public String getAsString() throws ScriptEngineException
	{
		if (m_parameter != null)
		{
			return m_parameter.getAsString();	
		}
		else
		{
			return m_value;
		}
	}
	
	public String getAsStringIncludeXMLHeader() throws ScriptEngineException
	{
		if (m_parameter != null)
		{
			return m_parameter.getAsStringIncludeXMLHeader();
		}
		else
		{
			return m_value;
		}
	}

	/**
	 * Literal values never report bytes, which steers ScriptUtil.getVariableContent to the UTF-8
	 * string path.
	 */
	public boolean isByteArray() throws ScriptEngineException
	{
		if (m_parameter != null)
		{
			return m_parameter.isByteArray();
		}
		
		return false;
	}
	
	public boolean isXML() throws ScriptEngineException
	{
		if (m_parameter != null)
		{
			return m_parameter.isXML();
		}
		else
		{
			return m_isXML;
		}
	}
	
	public byte[] getAsByteArray() throws ScriptEngineException
	{
		if (m_parameter != null)
		{
			return m_parameter.getAsByteArray();
		}
		else
		{
			// A literal value has no byte form, so this always throws; callers that check
			// isByteArray first never reach it.
			throw new ScriptEngineException("invalid-byte-array-conversion",
				2);
		}
	}

	public Element getAsElement() throws ScriptEngineException
	{
		if (m_parameter != null)
		{
			return m_parameter.getAsElement();
		}
		else
		{
			Element result = null;
	
			try
			{
				// Unlike StringParameterValue, the literal is parsed again on every call and never
				// cached, and an empty string is not special-cased, so it fails through
				// createParserException.
				DocumentBuilder builder = DOMUtils.getDocumentBuilder(false);
	
				Document doc = builder.parse(new InputSource(new StringReader(m_value)));
	
				result = doc.getDocumentElement();
			}
			catch (Exception e)
			{
				throw Util.createParserException(e, m_value);
			}
	
			return result;
		}
	}
}
