package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.ParameterDirection;

import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * The description of one parameter of a WSDL operation: its name, XML type, direction and how it
 * travels in a SOAP message. Its value is set when the operation is invoked.
 */
public class WSDLParameterInfo implements ESBWSParameter
{
    private String             m_name;
    private String             m_baseType;
    private String             m_displayType;
    private String             m_typeURI;
    private String             m_typeLocalName;
    private String             m_nspaceURI;
    private ParameterDirection m_direction;
    private boolean            m_isElement = false;
    private boolean            m_isSoapHeader = false;
    private IParameterValue    m_value;

    /**
     * A parameter that is no message part, such as the raw SOAP envelope or a fault field.
     *
     * @param name the parameter name
     * @param prefix prefix of the type's namespace, or null when the type name is prefixed already
     * @param typeURI namespace of the type
     * @param type local name of the type (prefixed when prefix is null)
     * @param baseType schema base type
     * @param direction the parameter direction
     */
    public WSDLParameterInfo(String name, String prefix, String typeURI, String type,
                             String baseType, ParameterDirection direction)
    {
        m_name = name;
        m_typeURI = typeURI;
        m_typeLocalName = type;
        // e.g. prefix "tns" and type "Order" give "tns:Order"; with no prefix the type is used as
        // it stands.
        m_displayType = (prefix == null) ? type : prefix + ":" + type;
        m_baseType = baseType;
        m_direction = direction;
    }

    /**
     * A parameter for a message part.
     *
     * @param baseType schema base type of the part
     * @param prefix prefix of the part type's namespace in the definition
     * @param part the message part
     * @param direction the parameter direction
     */
    public WSDLParameterInfo(String baseType, String prefix, Part part, ParameterDirection direction)
    {
        // The part must have a type or element name, since type is read unchecked below.
        QName type = WSDLUtils.getPartTypeName(part);
        m_name = part.getName();
        m_isElement = WSDLUtils.isElement(part);
        m_typeURI = type.getNamespaceURI();
        m_typeLocalName = type.getLocalPart();
        // Unlike the other constructor, an empty prefix also leaves the local name unprefixed.
        m_displayType = (prefix == null || prefix.length() == 0) ? m_typeLocalName : prefix + ":" + m_typeLocalName;
        m_baseType = baseType;
        m_direction = direction;
        // An element part is in its element's namespace.
        if (m_isElement)
            m_nspaceURI = m_typeURI;
    }

    /**
     * A parameter read back from its serialized form (see getXML).
     */
    WSDLParameterInfo(Element el)
    {
        // Reads the attributes getXML writes, with the same names.
        m_name = el.getAttribute("name");
        // The direction text must be one ParameterDirection.valueOf accepts, as written by getXML.
        m_direction = ParameterDirection.valueOf(el.getAttribute("direction"));
        // Absent attributes come back as null rather than the empty string getAttribute gives, so
        // fields that getXML left out are null again.
        m_displayType = attribute(el, "displayType");
        m_baseType = attribute(el, "baseType");
        m_typeURI = attribute(el, "typeURI");
        m_typeLocalName = attribute(el, "typeLocalName");
        m_nspaceURI = attribute(el, "namespaceURI");
        // Anything but "true", absence included, reads as false.
        m_isElement = "true".equals(el.getAttribute("isElement"));
        m_isSoapHeader = "true".equals(el.getAttribute("isSoapHeader"));
    }

    private static String attribute(Element el, String name)
    {
        // DOM getAttribute gives "" for a missing attribute, so presence is checked first.
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }

    public void setIsSoapHeader(boolean isSoapHeader)
    {
        m_isSoapHeader = isSoapHeader;
    }

    /**
     * Parts of type (not element) of an rpc operation are in the namespace of the operation's
     * soap:body.
     */
    void setSOAPProperties(PortInfo portInfo, Operation operation, Part part) throws WSDLHelperException
    {
        SOAPInfo soapInfo = portInfo.getSOAPInfo(operation);
        // Only type parts of rpc operations, with the style compared case-insensitively, change
        // namespace; element parts, other styles and a port without SOAP info leave it as it is.
        if (soapInfo != null && !m_isElement && "rpc".equalsIgnoreCase(soapInfo.getOperationStyle()))
            m_nspaceURI = soapInfo.getInputNamespace();
    }

    public String getName()
    {
        return m_name;
    }

    public String getBaseType()
    {
        return m_baseType;
    }

    public String getDisplayType()
    {
        return m_displayType;
    }

    public ParameterDirection getDirection()
    {
        return m_direction;
    }

    public String getParameterDirection()
    {
        return m_direction.toString();
    }

    public String getTypeURI()
    {
        return m_typeURI;
    }

    public String getTypeLocalName()
    {
        return m_typeLocalName;
    }

    public boolean isSoapHeader()
    {
        return m_isSoapHeader;
    }

    public boolean isElement()
    {
        return m_isElement;
    }

    /**
     * A parameter whose base type is anyType carries XML of a declared type.
     */
    public boolean isComplexType()
    {
        // A null base type counts as complex too; a prefixed name such as "xsd:anyType" matches by
        // its suffix.
        return m_baseType == null || m_baseType.equals("anyType") || m_baseType.endsWith(":anyType");
    }

    public String getNamespaceURI()
    {
        return m_nspaceURI;
    }

    public void setParameterValue(IParameterValue value)
    {
        m_value = value;
    }

    public IParameterValue getParameterValue()
    {
        return m_value;
    }

    /**
     * The serialized form, a parameter element of a script command's parameter list.
     */
    public String getXML()
    {
        // Fields that are null are left out, and the reading constructor turns a missing attribute
        // back into null.
        StringBuilder xml = new StringBuilder("<parameter");
        append(xml, "name", m_name);
        append(xml, "direction", getParameterDirection());
        append(xml, "displayType", m_displayType);
        append(xml, "baseType", m_baseType);
        append(xml, "typeURI", m_typeURI);
        append(xml, "typeLocalName", m_typeLocalName);
        append(xml, "namespaceURI", m_nspaceURI);
        // The booleans are always written, while the reader takes anything but "true" as false.
        append(xml, "isElement", String.valueOf(m_isElement));
        append(xml, "isSoapHeader", String.valueOf(m_isSoapHeader));
        return xml.append("/>").toString();
    }

    /**
     * Shared with WSDLScriptCommand.serialize, so both files write attributes the same way.
     */
    static void append(StringBuilder xml, String name, String value)
    {
        // A null value writes no attribute at all; any other value goes through WSDLUtils.encode
        // before it is quoted.
        if (value != null)
            xml.append(' ').append(name).append("=\"").append(WSDLUtils.encode(value)).append('"');
    }
}
