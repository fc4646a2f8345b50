package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import javax.xml.namespace.QName;

/**
 * Names of the ESB's WSDL extension elements: the ESB binding, the ESB JMS address of a port and the
 * JMS property values it carries.
 */
public class ESBJMSConstants
{
    /**
     * All three element names share this namespace, and ESBWSIFDynamicProvider serves bindings and
     * addresses under it.
     */
    public static final String NS_URI_ESB = "http://www.bradetec.com/sonicxq/";

    public static final QName Q_ELEM_ESB_BINDING = new QName(NS_URI_ESB, "binding");
    public static final QName Q_ELEM_ESB_ADDRESS = new QName(NS_URI_ESB, "address");
    public static final QName Q_ELEM_ESB_PROPERTY_VALUE = new QName(NS_URI_ESB, "propertyValue");
}
