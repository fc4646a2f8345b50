/*
 * Writes and reads the self-closing property-value extension element, which carries name, type (a
 * QName) and value attributes plus the optional required flag. registerSerializer binds this one
 * instance under two parent types, a binding input and an ESB JMS address. That lets the address
 * serializer's nested marshall and unmarshall calls, which pass the address class as parent, find
 * a registered mapping. Marshall and unmarshall mirror each other attribute by attribute, and each
 * skips any attribute that is null or absent.
 */
package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.wsdl.BindingInput;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class ESBJMSPropertyValueSerializer implements ExtensionSerializer, ExtensionDeserializer, Serializable {
    
    public ESBJMSPropertyValueSerializer() {
    }

    public void marshall(
        Class parentType,
        QName elementType,
        ExtensibilityElement extension,
        PrintWriter pw,
        Definition def,
        ExtensionRegistry extReg
    ) throws WSDLException {

        // A null extension writes nothing at all, not even an empty tag.
        if ( extension == null )
        {
            return;
        }
        
        ESBJMSPropertyValue jmsPropertyValue = (ESBJMSPropertyValue) extension;
        // The tag prefix comes from the namespace declarations held by def.
        String tagName = DOMUtils.getQualifiedValue("http://www.bradetec.com/sonicxq/", "propertyValue", def);

        pw.print("      <" + tagName);
        
        if (jmsPropertyValue.getName() != null) 
        {
            DOMUtils.printAttribute("name", jmsPropertyValue.getName(), pw);
        }
        
        if (jmsPropertyValue.getType() != null) 
        {
            // type holds a QName, so it is written with the prefix that def declares for its
            // namespace rather than as plain text.
            DOMUtils.printQualifiedAttribute("type", jmsPropertyValue.getType(), def, pw);
        }
        
        if (jmsPropertyValue.getValue() != null) 
        {
            DOMUtils.printAttribute("value", jmsPropertyValue.getValue(), pw);
        }
        
        Boolean required = extension.getRequired();
        if (required != null) {
            DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, required.toString(), def, pw);
        }
        // The element is closed as empty, so a property value is never written with children.
        pw.println("/>");
    }
    
    public void registerSerializer( ExtensionRegistry registry )
    {
        registry.registerSerializer(
                BindingInput.class,
			    ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                this
        );
        
        registry.registerDeserializer(
                BindingInput.class,
			    ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                this
        );
        registry.mapExtensionTypes(
                BindingInput.class,
			    ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                ESBJMSPropertyValue.class
        );

        registry.registerSerializer(
                ESBJMSAddress.class,
			    ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                this
        );
        
        registry.registerDeserializer(
                ESBJMSAddress.class,
			    ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                this
        );
        
        // This mapping lets unmarshall's createExtension build an ESBJMSPropertyValue when it is
        // called with the address class as parent.
        registry.mapExtensionTypes(
                ESBJMSAddress.class,
			    ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                ESBJMSPropertyValue.class
        );
    }

    /**
     * Unmarshall extension. Called by wsdl4j.
     *
     * @param parentType  The type of the parent element.
     * @param elementType The type of this element.
     * @param el          dom element that represents the ESBJMS property value element.
     * @param def         Definition of this WSDL
     * @param extReg      Extension registry used
     * @return ESBJMSPropertyValue object containing all info from <code>el</code> dom element.
     * @throws WSDLException if the extension cannot be created or read
     */
    public ExtensibilityElement unmarshall(
        Class parentType, 
        QName elementType,
        Element el, 
        Definition def, 
        ExtensionRegistry extReg) throws WSDLException {


        // createExtension instantiates the class mapped for this parent and element, and
        // registerSerializer maps ESBJMSPropertyValue for both parents it covers.
        ESBJMSPropertyValue jmsPropertyValue = (ESBJMSPropertyValue) extReg.createExtension(parentType, elementType);
        String name = DOMUtils.getAttribute(el, "name");
        if (name != null) {
            jmsPropertyValue.setName(name);
        }
        // QName attribute names type 
        QName type = DOMUtils.getQualifiedAttributeValue(el, "type", "propertyValue", false, def);
        // With isRequired set to false, a missing type attribute yields null and the property
        // keeps no type.
        if (type != null) {
            jmsPropertyValue.setType(type);
        }

        String value = DOMUtils.getAttribute(el, "value");
        if (value != null) {
            jmsPropertyValue.setValue(value);
        }

        return jmsPropertyValue;
    }
}
