/*
 * Converts XML text to DOM elements and back, and reads resource files from a JNDI naming context.
 * parseXML and domToString work in opposite directions on top of DOMUtils' document builder and
 * serializer. The two getResourceContents methods look up "file/" plus the name, and the string
 * variant decodes the byte variant's result as UTF-8.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQFileConfig;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.naming.InitialContext;
import javax.naming.NamingException;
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
		// The text is wrapped in a StringReader, so the parser reads characters that are already
		// in memory rather than a stream.
		InputSource isSXC = new InputSource(new StringReader(sXmlContents));
		DocumentBuilder docBuilder = DOMUtils.getDocumentBuilder();
		
		org.w3c.dom.Document doc = docBuilder.parse( isSXC );

		// Only the root element is returned; the rest of the parsed Document can still be reached
		// through its getOwnerDocument.
		return doc.getDocumentElement();
	}		
	
	public static String domToString( org.w3c.dom.Element rootElem ) 
	{
		StringWriter sw = new StringWriter();
		DOMUtils.serializeNodeToWriter( rootElem, sw );  // make the string
		sw.flush();
		
		return sw.toString();
	}
	

	/**
	 * The contents of the resource file bound as "file/&lt;fileName&gt;" in the domain's naming
	 * context, as text; null when there is no such file.
	 */
	public static String getResourceContentsAsString( String fileName, InitialContext jndiContext )
	{
		byte[] contents = getResourceContentsAsByteArray( fileName, jndiContext );
		// A missing resource stays null here rather than turning into an empty string.
		return contents == null ? null : new String( contents, java.nio.charset.StandardCharsets.UTF_8 );
	}

	public static byte[] getResourceContentsAsByteArray( String fileName, InitialContext jndiContext )
	{
		try
		{
			// The bound object is cast to XQFileConfig; an object of another type throws
			// ClassCastException, which is not caught.
			return ((XQFileConfig)jndiContext.lookup( "file/" + fileName )).getBytes();
		}
		catch (NamingException e)
		{
			// Any naming failure, including a missing "file/" binding, is reported to callers as
			// null.
			return null;
		}
	}
}
