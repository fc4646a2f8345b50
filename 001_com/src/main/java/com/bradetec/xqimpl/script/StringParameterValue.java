/*
 * Holds a parameter value as a string, storing null as an empty string, and parses it into a DOM
 * element only when asked, caching the parsed element. Whether the value counts as XML is fixed at
 * construction from its base type.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class StringParameterValue extends ParameterValue
{
	private String m_stringValue;
	private Element m_elementValue = null;
	private boolean m_loadDTDs = false;
	private boolean m_isXML = false;

	public StringParameterValue(String paramName, String value, boolean loadDTDs, String baseType)
		throws ScriptEngineException
	{
		super(paramName);
		
		if (value == null)
			m_stringValue = "";
		else
			m_stringValue = value;

		m_loadDTDs = loadDTDs;
		m_isXML = XMLTypeUtils.isAnyType(baseType);
	}
	
	/**
	 * Always throws, because a string-backed value has no byte form.
	 */
	public byte[] getAsByteArray() throws ScriptEngineException
	{
		throw new ScriptEngineException("invalid-string-to-byte-array-conversion",
			2);
	}

	public String getAsString()
	{
		return m_stringValue;
	}
	
	public Element getAsElement() throws ScriptEngineException
	{
		if (m_elementValue != null)
		{
			return m_elementValue;
		}

		String data = getAsString();

		// An empty value returns null without parsing, and nothing is cached, so each call checks
		// again.
		if (data != null && !"".equals(data))
		{
			try
			{
				// The loadDTDs flag from the constructor decides whether the parser loads external
				// DTDs.
				DocumentBuilder builder = DOMUtils.getDocumentBuilder(false, m_loadDTDs);

				Document doc = builder.parse(new InputSource(new StringReader(data)));

				m_elementValue = doc.getDocumentElement();

			}
			catch (Exception e)
			{
				// Parse failures pass through Util.createParserException, which for a prolog error
				// truncates the data shown in the message.
				throw Util.createParserException(e, data);
			}

			return m_elementValue;
		}
		
		return null;
	}
	
	public boolean isXML()
	{
		return m_isXML;
	}
}
