/*
 * Hands out converters between XML and XQ messages, creating a new instance on every call; the
 * schemaURI variant passes the URI to the XQ-to-XML converter.
 */
package com.bradetec.esb.msgutil;

import com.bradetec.esb.msgutil.impl.XQMessageToXmlConverterImpl;
import com.bradetec.esb.msgutil.impl.XmlToXQMessageConverterImpl;

public class ConverterFactory
{
    public XmlToXQMessageConverter newXmlToXQMessageConverter() {
    	return new XmlToXQMessageConverterImpl();
    }

    public XQMessageToXmlConverter newXQMessageToXmlConverter() {
    	return new XQMessageToXmlConverterImpl();
    }
    
	public XQMessageToXmlConverter newXQMessageToXmlConverter(String schemaURI) {
		return new XQMessageToXmlConverterImpl(schemaURI);
	}
	
}
