/*
 * Exposes an XMLBeans simple-type value as a parameter value. The text form is read from the bean
 * once and cached. Conversion to a byte array works only for the builtin hexBinary and
 * base64Binary types, and conversion to an element always throws.
 */
package com.bradetec.xqimpl.script;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlHexBinary;
import org.w3c.dom.Element;

public class XMLBeanParameterValue extends ParameterValue {
	/**
	 * Holds the cached result of getAsString; it stays null until the first call.
	 */
	private String m_stringValue;

	private XmlAnySimpleType m_xmlBean;

	public XMLBeanParameterValue (String paramName, XmlAnySimpleType xmlBean) {
		super(paramName);
		m_xmlBean = xmlBean;
	}

	public String getBaseType() {
		// Returns the local part of the schema type's QName, so an xs:int bean yields "int".
		return m_xmlBean.schemaType().getName().getLocalPart();
	}

	public byte[] getAsByteArray() throws ScriptEngineException {
		if (isByteArray()) {
			// The builtin type code selects the XMLBeans subclass to cast to. isByteArray has
			// already restricted the code to these two types, so one of the two branches returns.
			if (m_xmlBean.schemaType().getBuiltinTypeCode() == SchemaType.BTC_BASE_64_BINARY) {
				XmlBase64Binary binary = (XmlBase64Binary)m_xmlBean;
				return binary.getByteArrayValue();
			}
			if (m_xmlBean.schemaType().getBuiltinTypeCode() == SchemaType.BTC_HEX_BINARY) {
				XmlHexBinary binary = (XmlHexBinary)m_xmlBean;
				return binary.getByteArrayValue();
			}
		}
		// else this is an internal error that was unintentionally generated
		throw new ScriptEngineException(
			"invalid-simple-type-byte-array-conversion",
			2 );
	}

	public String getAsString() throws ScriptEngineException {
		if (m_stringValue != null) {
			return m_stringValue;
		}
		// The first call reads the bean, and later calls return this cached string without reading
		// it again.
		m_stringValue = m_xmlBean.getStringValue();
		return m_stringValue;
	}

	public Element getAsElement() throws ScriptEngineException {
		// else this is an internal error that was unintentionally generated
		throw new ScriptEngineException(
			"invalid-simple-type-xml-element-conversion",
			2 );
	}

	public boolean isByteArray() {
		if (m_xmlBean == null) {
			return false;
		}
		// A null bean counts as not binary. A bean of any type other than hexBinary or
		// base64Binary also returns false.
		int typeCode = m_xmlBean.schemaType().getBuiltinTypeCode();
		return (typeCode == SchemaType.BTC_HEX_BINARY || typeCode == SchemaType.BTC_BASE_64_BINARY);
	}

	public boolean isXML() {
		return !XmlAnySimpleType.type.isSimpleType();
	}
}
