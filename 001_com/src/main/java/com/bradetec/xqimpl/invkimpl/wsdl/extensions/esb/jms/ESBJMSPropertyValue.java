package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import org.apache.wsif.wsdl.extensions.jms.JMSPropertyValue;

/**
 * A JMS property value of an ESB JMS address (name, type, value).
 */
public class ESBJMSPropertyValue extends JMSPropertyValue
{
    public ESBJMSPropertyValue()
    {
        // Replaces the element type the WSIF class sets with the ESB one.
        setElementType(ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE);
    }
}
