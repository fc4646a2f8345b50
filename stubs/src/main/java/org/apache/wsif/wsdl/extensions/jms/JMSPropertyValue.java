// Stand-in for WSIF's JMS property-value WSDL extension (org.apache.wsif is not served on Maven Central):
// a JMS property given a fixed value in a binding or address (name, type, value).
package org.apache.wsif.wsdl.extensions.jms;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class JMSPropertyValue implements ExtensibilityElement, Serializable
{
    private QName m_elementType;
    private Boolean m_required;
    private String m_name;
    private QName m_type;
    private String m_value;

    public void setElementType(QName elementType)
    {
        m_elementType = elementType;
    }

    public QName getElementType()
    {
        return m_elementType;
    }

    public void setRequired(Boolean required)
    {
        m_required = required;
    }

    public Boolean getRequired()
    {
        return m_required;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public QName getType()
    {
        return m_type;
    }

    public void setType(QName type)
    {
        m_type = type;
    }

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
    }
}
