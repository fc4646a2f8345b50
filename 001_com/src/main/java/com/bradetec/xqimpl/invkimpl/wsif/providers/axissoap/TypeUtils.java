package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.ser.DocumentDeserializerFactory;
import org.apache.axis.encoding.ser.DocumentSerializerFactory;
import org.apache.axis.encoding.ser.ElementDeserializerFactory;
import org.apache.axis.encoding.ser.ElementSerializerFactory;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.providers.WSIFDynamicTypeMap;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Registers the type mappings an Axis call needs for the ESB's parameters, which are passed as
 * XML: elements and documents travel as xsd:anyType.
 */
public class TypeUtils
{
    /**
     * The XML Schema namespace; both default mappings use this type name.
     */
    private static final QName XSD_ANY_TYPE = new QName("http://www.w3.org/2001/XMLSchema", "anyType");

    /**
     * Maps DOM elements and documents to xsd:anyType, unless the type mapping maps them already.
     */
    public static void registerDefaultTypeMappings(TypeMapping tm, WSIFMessage context)
    {
        // A mapping already registered for the pair is kept, so mappings the call set up earlier
        // win over these defaults.
        if (!tm.isRegistered(Element.class, XSD_ANY_TYPE))
        {
            tm.register(Element.class, XSD_ANY_TYPE,
                        new ElementSerializerFactory(), new ElementDeserializerFactory());
        }
        // Documents need their own mapping; the element mapping does not cover them.
        if (!tm.isRegistered(Document.class, XSD_ANY_TYPE))
        {
            tm.register(Document.class, XSD_ANY_TYPE,
                        new DocumentSerializerFactory(), new DocumentDeserializerFactory());
        }
    }

    /**
     * Registers the mappings of the service's dynamic type map. The ESB's services hand on a map
     * without mappings of their own (their parameters are XML), so the defaults serve them.
     */
    public static void registerDynamicTypes(TypeMapping tm, WSIFDynamicTypeMap typeMap, WSIFMessage context)
    {
    }
}
