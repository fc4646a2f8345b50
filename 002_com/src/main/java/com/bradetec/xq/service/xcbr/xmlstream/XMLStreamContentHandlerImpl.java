/*
 * SAX ContentHandler that reacts to parse events using an XMLOutputStream supplied at
 * construction. startElement raises a flag; if the next event is characters, their text is
 * captured, and every other event clears the flag. At endElement any captured text is printed to
 * standard output and cleared, then the stream's endTag is called. The stream receives nothing for
 * start elements, attributes or text.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class XMLStreamContentHandlerImpl implements ContentHandler
{
    protected XMLStreamContentHandlerImpl(XMLOutputStream argStream)
    {
        stream_ = argStream;
    }

	public void setDocumentLocator(Locator locator)
	{
		isStartElement_ = false;
	}

	public void skippedEntity(String name)
	{
		isStartElement_ = false;
	}

	public void startDocument() throws SAXException
	{
		isStartElement_ = false;
	}

	public void endDocument() throws SAXException
	{
		isStartElement_ = false;
	}

	/**
	 * Only the first characters callback after a start element is kept, so "ab" delivered as "a"
	 * then "b" keeps just "a".
	 */
	public void characters(char[] ch, int start, int length)
	{
		if (isStartElement_)
		{
			currentData_ = new String(ch, start, length);
		}
		isStartElement_ = false;
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
	{
		isStartElement_ = false;
	}

	public void processingInstruction(String target, String data)
	{
		isStartElement_ = false;
	}

	public void startElement(	String argNamespaceURI,
								String argLocalName,
								String argRawName,
								Attributes argAttributes)
	{
		isStartElement_ = true;
	}

	public void endElement(String argNamespaceURI, String argLocalName, String argRawName)
	{
		if (currentData_ != null)
		{
			System.out.println(currentData_);
			currentData_ = null;
		}
		isStartElement_ = false;
		getStream().endTag();
	}

	public void startPrefixMapping(String prefix, String uri)
	{
		isStartElement_ = false;
	}

	public void endPrefixMapping(String prefix)
	{
		isStartElement_ = false;
	}
	
	private XMLOutputStream getStream()
	{
		return stream_;
	}
	private boolean isStartElement_ = false;
	private String currentData_;
	private XMLOutputStream stream_;
}
