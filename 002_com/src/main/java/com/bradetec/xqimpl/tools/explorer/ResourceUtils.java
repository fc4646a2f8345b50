package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.util.DOMUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class for DOM/XML operations
 */
public class ResourceUtils 
{
	
	public ResourceUtils()
	{
	}
	

	public static org.w3c.dom.Element parseXML(String sXmlContents)
			 throws ParserConfigurationException,
		IOException, SAXException
	{
		// The whole document is parsed from memory; only the root element is returned, and its
		// owning Document stays reachable through it.
		InputSource isSXC = new InputSource(new StringReader(sXmlContents));
		DocumentBuilder docBuilder = DOMUtils.getDocumentBuilder();
		
		org.w3c.dom.Document doc = docBuilder.parse( isSXC );

		org.w3c.dom.Element elemRoot = doc.getDocumentElement();
		return elemRoot;
	}		
	
	public static String domToString( org.w3c.dom.Element rootElem ) 
	{
		StringWriter sw = new StringWriter();
		// The string holds the serialized form of this element and its subtree only.
		DOMUtils.serializeNodeToWriter( rootElem, sw );  // make the string
		sw.flush();
		
		return sw.toString();
	}
	

}
