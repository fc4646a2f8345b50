// Stand-in for WSIF's JMS property WSDL extension (org.apache.wsif is not served on Maven Central): a
// binding's declaration that a JMS property travels with its input or output message.
package org.apache.wsif.wsdl.extensions.jms;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class JMSProperty implements ExtensibilityElement, Serializable
{
    private QName m_elementType;
    private Boolean m_required;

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
