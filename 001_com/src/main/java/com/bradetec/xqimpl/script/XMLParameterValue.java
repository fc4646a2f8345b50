/*
 * Exposes a DOM element as a parameter value. Its two string forms, with and without the XML
 * header, are each built on first use and then cached. Conversion to a byte array always throws,
 * and getAsElement returns the wrapped element itself.
 */
package com.bradetec.xqimpl.script;

import org.w3c.dom.Element;

public class XMLParameterValue extends ParameterValue {
	/**
	 * Two separate caches are needed because the two forms differ and each is built only when
	 * first asked for.
	 */
	private String m_stringValueNoHeader;
	private String m_stringValueHeader;

	private Element m_elementValue;

	public XMLParameterValue (String paramName, Element value) {
		super(paramName);
		m_elementValue = value;
	}

	public byte[] getAsByteArray() throws ScriptEngineException {
			// this is an internal error that was unintentionally generated
			throw new ScriptEngineException(
				"invalid-xml-byte-array-conversion",
				2 );
	}

	public String getAsString() throws ScriptEngineException {
		if (m_stringValueNoHeader != null) {
			return m_stringValueNoHeader;
		}
		// The string is built once, so any later change to the element is not reflected in what
		// this method returns.
		m_stringValueNoHeader = Util.getElementAsString(m_elementValue, false) ;
		return m_stringValueNoHeader;
	}

	public String getAsStringIncludeXMLHeader() throws ScriptEngineException {
		if (m_stringValueHeader != null) {
			return m_stringValueHeader;
		}
		m_stringValueHeader = Util.getElementAsString(m_elementValue, true) ;
		return m_stringValueHeader;
	}

	public Element getAsElement() throws ScriptEngineException {
		return m_elementValue;
	}

	public boolean isXML() {
		return true;
	}
}
