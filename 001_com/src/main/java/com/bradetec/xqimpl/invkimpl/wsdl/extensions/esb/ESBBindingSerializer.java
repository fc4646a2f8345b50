package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms.ESBJMSConstants;
import com.ibm.wsdl.Constants;
import com.ibm.wsdl.util.xml.DOMUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.ExtensionSerializer;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Reads and writes the ESB binding element under bindings.
 */
public class ESBBindingSerializer implements ExtensionSerializer, ExtensionDeserializer,
Serializable {

    /**
     * Serializes an ESB binding element.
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
        // An extension of another type fails the cast with ClassCastException; a null extension
        // passes and nothing is written.
        ESBBinding esbBinding = (ESBBinding) extension;

        if ( esbBinding != null)
        {
            // Qualified with the prefix the definition declares for the ESB namespace, so the tag
            // agrees with the definition's namespace declarations.
            String tagName = DOMUtils.getQualifiedValue(ESBJMSConstants.NS_URI_ESB, "binding", def);

            pw.print("      <" + tagName);
            // The required attribute is written only when set, so a binding read without one is
            // written back without one.
            Boolean required = esbBinding.getRequired();
            if (required != null) {
                // Written as wsdl:required, in the WSDL namespace, which is where unmarshall reads
                // it back from.
                DOMUtils.printQualifiedAttribute(Constants.Q_ATTR_REQUIRED, required.toString(), def, pw);
            }
            pw.println("/>");
        }
    }

    /**
     * Registers this serializer and deserializer for the binding element of bindings.
     *
     * @param registry the registry to register with
     */
    public void registerSerializer( ExtensionRegistry registry ) {
        // The same instance both writes and reads the element.
        registry.registerSerializer(
                Binding.class,
                ESBJMSConstants.Q_ELEM_ESB_BINDING,
                this);
        registry.registerDeserializer(
                Binding.class,
                ESBJMSConstants.Q_ELEM_ESB_BINDING,
                this);
        // This mapping is what makes createExtension in unmarshall return an ESBBinding.
        registry.mapExtensionTypes(
                Binding.class,
                ESBJMSConstants.Q_ELEM_ESB_BINDING,
                ESBBinding.class);
    }

    /**
     * Deserializes an ESB binding element.
     *
     * @param parentType The type of the parent element
     * @param elementType The type of this element
     * @param el the DOM element representing the binding
     * @param def The Definition associated with the extensionElement
     * @param extReg The ExtensionRegistry that holds these serializers
     *
     * @return the ESBBinding read from <code>el</code>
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
        // The cast relies on the mapping made in registerSerializer; a registry mapping the
        // element to another class fails here.
        ESBBinding esbBinding = (ESBBinding) extReg.createExtension(parentType, elementType);
        // An absent attribute gives null and leaves required unset, matching what marshall writes.
        String required = DOMUtils.getAttributeNS(el, Constants.NS_URI_WSDL, Constants.ATTR_REQUIRED);
        if (required != null) {
            // Boolean.valueOf gives false for any text other than "true" in any case.
            esbBinding.setRequired(Boolean.valueOf(required));
        }
        return esbBinding;
    }
}
