package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;
import com.ibm.wsdl.util.xml.QNameUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Iterator;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Reads and writes the ESB address element under ports, delegating nested property values to a
 * shared property value serializer.
 */
public class ESBJMSAddressSerializer implements ExtensionSerializer, ExtensionDeserializer,
Serializable {
    
    protected ESBJMSPropertyValueSerializer jmsPropertyValueSerializer;    
    
    /**
     * Created on first use and reused for every property value of this serializer.
     */
    private ESBJMSPropertyValueSerializer getJMSPropertyValueSerializer()
    {
        if (null == jmsPropertyValueSerializer)
        {
            jmsPropertyValueSerializer = new ESBJMSPropertyValueSerializer();    
        }
        return jmsPropertyValueSerializer;
    }
    
    /**
     * Serializes an ESB JMS address element together with its property values.
     *
     * @param parentType The type of the parent element
     * @param elementType The type of this element
     * @param extension The extensionElement to marshall
     * @param pw The PrintWriter to serialize to
     * @param def The Definition associated with the extensionElement
     * @param extReg The ExtensionRegistry that holds these serializers
     *
     * @throws WSDLException If an error occurs during serialization
     */
    public void marshall(
        Class parentType,
        QName elementType,
        ExtensibilityElement extension,
        PrintWriter pw,
        Definition def,
        ExtensionRegistry extReg
    ) throws WSDLException {
        ESBJMSAddress jmsAddress = (ESBJMSAddress) extension;
        // The prefix comes from the namespace bound in the definition.
        String tagName = DOMUtils.getQualifiedValue("http://www.bradetec.com/sonicxq/", "address", def);

        // <service name="QuoteService">
        //  <port name="QUOTE_JMS" binding="tns:QUOTE_JMS">
        //    <jms:address location="example.MsgQueue"/>
        // </port>
        // </service>
        
        if ( jmsAddress != null)
        {
            pw.print("      <" + tagName);
            // A null location omits the attribute instead of writing an empty one.
            if ( jmsAddress.getLocation() != null ) 
            {
                DOMUtils.printAttribute("location", jmsAddress.getLocation(), pw);
            }
            Boolean required = extension.getRequired();
            if (required != null) {
                DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, required.toString(), def, pw);
            }
            // The start tag is closed here, after all its attributes and before the children.
            pw.println(">");
            
            Iterator i = jmsAddress.getJMSPropertyValues().iterator();
            while (i.hasNext()) {
                ESBJMSPropertyValue ee = (ESBJMSPropertyValue) i.next();
                // Property values are written in list order as children, with this address as
                // their parent type.
                getJMSPropertyValueSerializer().marshall(ESBJMSAddress.class, ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE,
                        ee, pw, def, extReg);
            }            
            
            pw.println("</" + tagName +">");
        }
            
    }

    /**
     * Registers this serializer and deserializer for the address element of ports.
     *
     * @param registry the registry to register with
     */
    public void registerSerializer( ExtensionRegistry registry ) {
        // Serializer, deserializer and the extension type mapping are all keyed on Port, so
        // createExtension in unmarshall yields an ESBJMSAddress for this element.
        registry.registerSerializer(
                Port.class, 
			    ESBJMSConstants.Q_ELEM_ESB_ADDRESS, 
                this);
        registry.registerDeserializer(
                Port.class, 
			    ESBJMSConstants.Q_ELEM_ESB_ADDRESS, 
                this);
        registry.mapExtensionTypes(
                Port.class, 
			    ESBJMSConstants.Q_ELEM_ESB_ADDRESS, 
                ESBJMSAddress.class);
    }

    /**
     * Deserializes an ESB JMS address element together with its property values.
     *
     * @param parentType The type of the parent element
     * @param elementType The type of this element
     * @param el the DOM element representing the address
     * @param def The Definition associated with the extensionElement
     * @param extReg The ExtensionRegistry that holds these serializers
     *
     * @return the ESBJMSAddress read from <code>el</code>
     *
     * @throws WSDLException If an error occurs during deserialization
     */
    public ExtensibilityElement unmarshall(
        Class parentType,
        QName elementType,
        Element el,
        Definition def,
        ExtensionRegistry extReg
    ) throws WSDLException {
        // The cast holds only when the registry maps this parent and element type to
        // ESBJMSAddress, as registerSerializer does.
        ESBJMSAddress jmsAddress = (ESBJMSAddress) extReg.createExtension(parentType, elementType);        
        String location = DOMUtils.getAttribute(el,"location");
        if (location != null) {
            jmsAddress.setLocation(location);
        }
        
        // Only child elements matching the property value QName are read; any other children are
        // skipped silently.
        Element tempEl = DOMUtils.getFirstChildElement(el);
        while(tempEl != null) {
            if ( QNameUtils.matches(
                			ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE, 
                			tempEl) 
                ) {
                jmsAddress.addJMSPropertyValue( (ESBJMSPropertyValue) 
                                                getJMSPropertyValueSerializer().unmarshall(
                                                            ESBJMSAddress.class, 
                                                            ESBJMSConstants.Q_ELEM_ESB_PROPERTY_VALUE, 
                                                            tempEl, def, extReg) );
            }
            tempEl = DOMUtils.getNextSiblingElement(tempEl);
        }

        return jmsAddress;
    }
}
