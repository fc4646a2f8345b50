package com.bradetec.esb.msgutil;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;

import org.w3c.dom.Document;

/**
 * Converts messages and single parts to XML by first mapping them to their JMS form.
 */
public interface XQMessageToXmlConverter
{


    /**
     * Returns an XML representation of the message as a DOM document using the first
     * found section in a content based descriptor file that matches the message. If the
	 * message cannot be transformed using an existing schema or
     * no content based descriptor files cannot be found, then the
     * XML representation is one of the standard format used to wrap
     * non-XML messages.
     */
    Document getAsDocument( XQMessage msg ) throws ConverterException;

	/**
	 * Returns an XML representation of the message part as a DOM document using the
	 * first found section in a content based descriptor file that matches the message.
	 * If the message cannot be transformed using an existing schema or no content based
	 * descriptor files cannot be found, then the XML representation is one of the
	 * standard format used to wrap non-XML messages.
	 */  
	Document getAsDocument( XQPart part ) throws ConverterException;

    /**
     * Returns an XML representation of the message as a String using the first found
     * section in a content based descriptor file that matches the message. If the message
	 * cannot be transformed using an existing schema or no content based descriptor files
     * cannot be found, then the XML representation is one of the standard format used
     * to wrap non-XML messages.
     */
    String getAsString( XQMessage msg ) throws ConverterException;

	/**
	 * Returns an XML representation of the message part as a String using the first found
	 * section in a content based descriptor file that matches the message. If the message
	 * cannot be transformed using an existing schema or no content based descriptor files
	 * cannot be found, then the XML representation is one of the standard format used
	 * to wrap non-XML messages.
	 */
	String getAsString( XQPart part ) throws ConverterException;
}
