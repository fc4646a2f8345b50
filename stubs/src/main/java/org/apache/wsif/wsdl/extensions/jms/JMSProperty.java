// Stand-in for WSIF's JMS property WSDL extension (org.apache.wsif is not served on Maven Central): a
// binding's declaration that a JMS property travels with its input or output message, its value taken
// from (or put into) a message part.
package org.apache.wsif.wsdl.extensions.jms;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class JMSProperty implements ExtensibilityElement, Serializable
{
    private QName m_elementType;
    private Boolean m_required;
    private String m_name;
    private String m_part;

    /** The JMS property's name. */
    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    /** The name of the message part that carries the property's value. */
    public String getPart()
    {
        return m_part;
    }

    public void setPart(String part)
    {
        m_part = part;
    }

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
}
