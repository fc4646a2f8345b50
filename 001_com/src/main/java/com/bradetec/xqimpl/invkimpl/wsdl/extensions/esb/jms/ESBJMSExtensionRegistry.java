/*
 * Builds a wsdl4j extension registry preloaded with the address, binding and property-value
 * serializers, so WSDL readers and writers that use it can handle these ESB JMS extension
 * elements.
 */
package com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.ESBBindingSerializer;

import javax.wsdl.extensions.ExtensionRegistry;

public class ESBJMSExtensionRegistry extends ExtensionRegistry {

    public ESBJMSExtensionRegistry() {
		super();
        ESBJMSAddressSerializer jmsAddressSerializer = new ESBJMSAddressSerializer();
        jmsAddressSerializer.registerSerializer(this);
        
		ESBBindingSerializer jmsBindingSerializer = new ESBBindingSerializer();
        jmsBindingSerializer.registerSerializer(this);
        
        ESBJMSPropertyValueSerializer jmsPropertyValueSerializer = new ESBJMSPropertyValueSerializer();
        jmsPropertyValueSerializer.registerSerializer(this);
	}
}
