package com.bradetec.xqimpl.util;

import com.bradetec.xqimpl.util.xml.SaxonSerializationUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.saxon.dom.NodeOverNodeInfo;

import org.apache.axis.utils.DOM2Writer;
import org.apache.xerces.dom.CoreDocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

/**
 * Static helpers for building, searching and serializing DOM trees; the parser factories are
 * shared statics and each thread gets its own cached builders.
 */
public class DOMUtils 
{
    public static Document createDocument()
    {
        try
        {
            return getDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException pce)
        {
            // ParserConfigurationException is wrapped unchecked so callers of this helper need no
            // throws clause.
            throw new RuntimeException("could not create Document node", pce);
        }
    }

    private static final ErrorHandler s_errorHandler = new DOMParserErrorHandlerImpl();

    /**
     * The shared factories are set up once in the static block and never changed after it, so
     * every builder made from them has the same settings.
     */
    private static final DocumentBuilderFactory s_factoryValidating;
    private static final DocumentBuilderFactory s_factoryNonValidating;
    private static final DocumentBuilderFactory s_factoryNonValidatingNonLoadExternalDTD;
    private static final Hashtable<String, DocumentBuilderFactory> s_factoryValidatingWithSchema = new Hashtable<String,DocumentBuilderFactory>();

    public static final String VALIDATION_FEATURE_ID = "http://xml.org/sax/features/validation";
    public static final String SCHEMA_VALIDATION_FEATURE_ID = "http://apache.org/xml/features/validation/schema";
    public static final String SCHEMA_FULL_CHECKING_FEATURE_ID = "http://apache.org/xml/features/validation/schema-full-checking";
    public static final String LOAD_EXTERNAL_DTD_FEATURE_ID = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
    private static final String EXTERNAL_GENERAL_ENTITIES_FEATURE_ID = "http://xml.org/sax/features/external-general-entities";
    private static final String EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID = "http://xml.org/sax/features/external-parameter-entities";

    /**
     * Turns off external general and parameter entities, XInclude and entity expansion on a
     * factory; every factory this class creates goes through here.
     */
    private static void disableExternalEntities( DocumentBuilderFactory factory )
    {
        factory.setAttribute( EXTERNAL_GENERAL_ENTITIES_FEATURE_ID, Boolean.FALSE );
        factory.setAttribute( EXTERNAL_PARAMETER_ENTITIES_FEATURE_ID, Boolean.FALSE );
        factory.setXIncludeAware( false );
        factory.setExpandEntityReferences( false );
    }
    
    /**
     * These three factories differ only in validation and external DTD loading; all are namespace
     * aware.
     */
    static
    {
        // Create and configure DocumentBuilderFactories 
        s_factoryValidating = DocumentBuilderFactory.newInstance();
        s_factoryValidating.setValidating( true );
        s_factoryValidating.setNamespaceAware( true );
        s_factoryValidating.setAttribute( VALIDATION_FEATURE_ID, Boolean.TRUE );
        s_factoryValidating.setAttribute( SCHEMA_VALIDATION_FEATURE_ID, Boolean.TRUE );
        disableExternalEntities( s_factoryValidating );

        s_factoryNonValidating = DocumentBuilderFactory.newInstance();
        s_factoryNonValidating.setValidating( false );
        s_factoryNonValidating.setNamespaceAware( true );
        s_factoryNonValidating.setAttribute( VALIDATION_FEATURE_ID, Boolean.FALSE );
        disableExternalEntities( s_factoryNonValidating );

        // This is the only shared factory that also refuses to load an external DTD when not
        // validating.
        s_factoryNonValidatingNonLoadExternalDTD = DocumentBuilderFactory.newInstance();
        s_factoryNonValidatingNonLoadExternalDTD.setValidating( false );
        s_factoryNonValidatingNonLoadExternalDTD.setNamespaceAware( true );
        s_factoryNonValidatingNonLoadExternalDTD.setAttribute( VALIDATION_FEATURE_ID, Boolean.FALSE );
        s_factoryNonValidatingNonLoadExternalDTD.setAttribute( LOAD_EXTERNAL_DTD_FEATURE_ID, Boolean.FALSE );
        disableExternalEntities( s_factoryNonValidatingNonLoadExternalDTD );
    }


    /**
     * get a DocumentBuilderFactory... validating or not...
     * @param validating - determines if you get a validating.. or not..
     * @return the appropriate DocumentBuilderFactory
     */
	public static DocumentBuilderFactory getDocumentBuilderFactory( boolean validating )
    {
        return getDocumentBuilderFactory(validating, true);
    }

    /**
     * get a DocumentBuilderFactory... validating or not...
     * @param validating - determines if you get a validating.. or not..
     * @param loadDTD - only applicable if not validating
     * @return the appropriate DocumentBuilderFactory
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory( boolean validating, boolean loadDTD )
    {
    	// loadDTD is only looked at when validating is false; a validating request always returns
    	// s_factoryValidating.
    	return (validating) ? s_factoryValidating : (loadDTD) ? s_factoryNonValidating : s_factoryNonValidatingNonLoadExternalDTD; 
    }

    /**
     * get a DocumentBuilderFactory given a schema location
     * @param schemaLocation - determines exact DocumentBuilderFactory configuration
     * @return the appropriate DocumentBuilderFactory (cached for reuse)
     */
    public static DocumentBuilderFactory getDocumentBuilderFactory( String schemaLocation )
    {
        // A null location gives the plain validating factory, which has no external schema
        // location set.
        if( schemaLocation == null )
        {
        	// bail and return default
            return s_factoryValidating;
        }
        // look for cached factory
        DocumentBuilderFactory factory =  s_factoryValidatingWithSchema.get( schemaLocation );
        if( factory != null )
        {
        	// return cached factory
            return factory;
        }
        
        // couldn't find cached factory, need to create
        factory = DocumentBuilderFactory.newInstance();
        factory.setValidating( true );
        factory.setNamespaceAware( true );
        factory.setAttribute( "http://xml.org/sax/features/validation", Boolean.TRUE );
        factory.setAttribute( "http://apache.org/xml/features/validation/schema", Boolean.TRUE );
        // The schemaLocation string is handed to the parser as its external schema location, so it
        // takes part in validating every document parsed with this factory.
        factory.setAttribute( "http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocation );
        disableExternalEntities( factory );

        // cache it for reuse..
        s_factoryValidatingWithSchema.put( schemaLocation, factory );

        // return new factory
        return factory;
    }
    
    /**
     * Threadsafe way to get a DocumentBuilder non-validating
     */
    public static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
    {
        return getDocumentBuilder( s_factoryNonValidating );
    }
    
    /**
     * Threadsafe way to get DocumentBuilders
     * @param validating - whether the DocumentBuilder should be validating or not.. 
     */
    public static DocumentBuilder getDocumentBuilder(boolean validating) throws ParserConfigurationException
    {
        return getDocumentBuilder(getDocumentBuilderFactory(validating));
    }
    
    public static DocumentBuilder getDocumentBuilder(boolean validating, boolean loadDTD) throws ParserConfigurationException
    {
        return getDocumentBuilder(getDocumentBuilderFactory(validating, loadDTD));
    }
    
    /**
     * Builders are cached per thread and per factory, so a builder is only ever used by the thread
     * that created it.
     */
    public static ThreadLocal<Hashtable<DocumentBuilderFactory,DocumentBuilder>> m_builders = new ThreadLocal<Hashtable<DocumentBuilderFactory,DocumentBuilder>>();
    
    public static DocumentBuilder getDocumentBuilder( DocumentBuilderFactory factory, ErrorHandler errorHandler )
        throws ParserConfigurationException
    {
        DocumentBuilder builder = null;
        
        Hashtable<DocumentBuilderFactory,DocumentBuilder> builders = m_builders.get();
        if( builders == null )
        {
            builders = new Hashtable<DocumentBuilderFactory,DocumentBuilder>();
            m_builders.set(builders);
        }
        
        builder = builders.get(factory);
        if( builder == null )
        {
            // Each builder is made once per thread and factory and then reused on later calls.
            builder = new ThreadLocalGuardedDocumentBuilder(factory.newDocumentBuilder());
            builders.put(factory, builder);
        }
        
        // The error handler is set again on every call, so a cached builder keeps whatever handler
        // the most recent caller passed in.
        builder.setErrorHandler(errorHandler);
        
        return builder;
    }
    
    /**
     * Threadsafe way to get DocumentBuilders
     * @param factory - the DocumentBuilderFactory to use to create the DocumentBuilder
     */
    public static DocumentBuilder getDocumentBuilder( DocumentBuilderFactory factory ) throws ParserConfigurationException
    {
        return getDocumentBuilder(factory, s_errorHandler);
    }
    
    /**
     * do not use this utility method if you are calling it repeatedly, or you are calling it on large Elements...
     * performance is not great.
     *
     * @param parent - the parent Element
     * @param tagName - the tagName of the child Element to find
     * @return the matching child Element
     */
    public static Element getElementByTagName( Element parent, String tagName )
    {
        // This searches all descendants, not just direct children, and returns the first match in
        // document order.
        NodeList children = parent.getElementsByTagName(tagName);
        if( children.getLength() > 0 )
        {
            return (Element)children.item(0);
        }
        return null;
    }

    /**
     * do not use this utility method if you are calling it repeatedly, or you are calling it on large Elements...
     * performance is not great.
     *
     * @param parent - the parent Element
     * @param name - the name of the child Element to find
     * @return the matching child Element
     */
    public static Element getImmediateChildElementByName( Element parent, String name )
    {
        Element match = null;
        NodeList children = parent.getChildNodes();
        for(int i = 0; i < children.getLength(); ++i)
        {
            Node node = children.item(i);
            // This compares local names only, so any namespace matches. getLocalName can return
            // null for nodes made by non-namespace-aware DOM methods.
            if( node.getNodeType()==Node.ELEMENT_NODE &&
                node.getLocalName().equals(name) )
            {
                match = (Element)node;
                break;
            }
        }
        return match;
    }

    public static List<Element> getImmediateChildElementsByName( Element parent, String name )
    {
        List<Element> elements = new ArrayList<Element>();
        NodeList children = parent.getChildNodes();
        for(int i = 0; i < children.getLength(); ++i)
        {
            Node node = children.item(i);
            if( node.getNodeType()==Node.ELEMENT_NODE &&
                node.getLocalName().equals(name) )
            {
                elements.add( (Element)node );
            }
        }
        return elements;
    }

    public static List<Element> getImmediateChildElementsByQName( Element parent, QName name )
    {
        List<Element> elements = new ArrayList<Element>();
        NodeList children = parent.getChildNodes();
        for(int i = 0; i < children.getLength(); ++i)
        {
            Node node = children.item(i);
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                // This matches on namespace URI and local name together; the prefix plays no part
                // in QName equality.
                QName q = new QName( node.getNamespaceURI(), node.getLocalName() );
                if( q.equals(name) )
                {
                    elements.add( (Element)node );
                }
            }
        }
        return elements;
    }
    
    public static List<Element> getImmediateChildElements( Element parent )
    {
        List<Element> elements = new ArrayList<Element>();
        NodeList children = parent.getChildNodes();
        for(int i = 0; i < children.getLength(); ++i)
        {
            Node node = children.item(i);
            if( node.getNodeType()==Node.ELEMENT_NODE )
            {
                elements.add( (Element)node );
            }
        }
        return elements;
    }
    
    /**
     * @param element - the Element to search
     * @return the String value of the first text child, or null.
     */
    public static String getFirstTextChildValue( Element element )
    {
        Text t = getFirstTextChild( element );
        if( t != null )
        {
            return t.getData();
        }
        else
        {
            return null;
        }
    }

    /**
     * @param element - the Element to search
     * @return the first Text node child of the Element, or null.
     */
    public static Text getFirstTextChild( Element element )
    {
        // Only TEXT_NODE children count; CDATA sections are skipped.
        return (Text)getFirstChildOfType( element, Node.TEXT_NODE );
    }

    /**
     * @param element - the Element to search
     * @param type - the node type to look for
     * @return the first child node of the given type, or null.
     */
    public static Node getFirstChildOfType( Element element, int type )
    {
        Node firstChild = null;
        NodeList children = element.getChildNodes();
        for(int i=0;i<children.getLength();++i)
        {
            Node child = children.item(i);
            if( child.getNodeType() == type )
            {
                firstChild = child;
                break;
            }
        }
        return firstChild;
    }

    /**
     * do not use this utility method if you are calling it repeatedly, or you are calling it on large Elements...
     * performance is not great.
     *
     * @param parent - the parent Element
     * @param childTagName - the tagName of the child Element to find
     * @return the String value of the first text child, or null.
     */
    public static String getFirstTextValueOfChild( Element parent, String childTagName )
    {
        Element child = getElementByTagName(parent,childTagName);
        if( child == null ) return null;

        Text text = getFirstTextChild(child);
        return text != null ? text.getData() : null;
    }

    /**
     * do not use this utility method if you are calling it repeatedly, or you are calling it on large Elements...
     * performance is not great.
     *
     * @param parent - the parent Element
     * @param childTagName - the tagName of the child Element to find
     * @return the String value of the first text child of the found child, or null.
     */
    public static String getFirstTextValueOfImmediateChild( Element parent, String childTagName )
    {
        Element child = getImmediateChildElementByName(parent,childTagName);
        if( child == null ) return null;

        Text text = getFirstTextChild(child);
        return text != null ? text.getData() : null;
    }

    /**
     * do not use this utility method if you are calling it repeatedly, or you are calling it on large Elements...
     * performance is not great.
     *
     * @param element - the Element the search
     * @return the first child Element, or null.
     */
    public static Element getFirstChildElement( Element element )
    {
        Element firstElement = null;
        NodeList children = element.getChildNodes();
        for(int i=0;i<children.getLength();++i)
        {
            Node child = children.item(i);
            if( child.getNodeType() == Node.ELEMENT_NODE )
            {
                firstElement = (Element)child;
                break;
            }
        }
        return firstElement;
    }

    /**
     * serializes the passed-in node, and child-nodes, to the provided writer.
     *
     * @param node the root node to serialize to writer
     * @param writer the writer to write to
     */
    public static void serializeNodeToWriter(Node node, Writer writer)
    {
        // Saxon-backed nodes are serialized by Saxon, since DOM2Writer is only used for the other
        // node types.
        if(node instanceof NodeOverNodeInfo){
            SaxonSerializationUtils.serializeNodeToWriter((NodeOverNodeInfo)node,writer);
        } 
        else {
            if(node != null && node.getNodeType() == Node.DOCUMENT_NODE) {

            	Document doc = (Document)node;
            	// write the XML header, then serialize the document element
            	if( doc instanceof CoreDocumentImpl) {
            		try {
						writer.write(getXMLHeaderFromCoreDoc((CoreDocumentImpl) doc));
					} catch (IOException e) {
					}
					
					node = doc.getDocumentElement();
					
					DOM2Writer.serializeAsXML((node), writer, true);
            	} else {
            		DOM2Writer.serializeAsXML((node), writer, false);
            	}
            }
            else {
                DOM2Writer.serializeAsXML((node), writer, true);
            }
        }
    }

    /**
     * serializes the passed-in element, and child-elements, to a string 
     * @param data - the element to serialize
     * @return the serialized String
     */
    public static String getElementAsString( Element data, boolean includeXMLHeader )
    {
        StringWriter stringOut = new StringWriter();

        Document doc = data.getOwnerDocument();
        // Adding a header needs the Xerces document, to read its version and encoding. Otherwise
        // the header flag just controls whether DOM2Writer or Saxon writes namespace declarations.
        if( doc instanceof CoreDocumentImpl && includeXMLHeader)
        {
            stringOut.write(DOMUtils.getXMLHeaderFromCoreDoc((CoreDocumentImpl) doc));
            DOM2Writer.serializeAsXML(data ,stringOut,true, false);
        }
        else if(data instanceof NodeOverNodeInfo)
        {
            // The third argument, 3, is passed as it stands; the last argument is true when no
            // header was asked for.
            SaxonSerializationUtils.serializeNodeToWriter(((NodeOverNodeInfo)data).getUnderlyingNodeInfo(),stringOut,3,(!includeXMLHeader));    
        }
        else
        {
            DOM2Writer.serializeAsXML( data, stringOut , !includeXMLHeader , false); 
        }
        return stringOut.toString();
    }

    /**
     * recursively serializes all the child elements of the passed-in Element, using DOM2Writer.
     * @param elem - the Element whose child nodes should be serialized
     * @return serialized String of child Elements, or an empty String.
     */
    public static String serializeChildNodes( Element elem )
    {
        NodeList nodes = elem.getChildNodes();

        StringBuilder buff = new StringBuilder();
        int numChildren = nodes.getLength();
        for( int i=0; i<numChildren; i++ )
        {
            Node n = nodes.item(i);
            // Each child is serialized on its own and the results are joined; an element with no
            // children gives "".
            String s = DOM2Writer.nodeToString(n,true);

            buff.append(s);
        }
        return buff.toString();
    }

    /**
     * get the xml header for the specified CoreDocumentImpl
     * @param doc CoreDocumentImpl
     * @return String
     */
    private static String getXMLHeaderFromCoreDoc(CoreDocumentImpl doc) 
    {
        // If the document declares nothing, the header falls back to UTF-8 and 1.0, e.g. <?xml
        // version="1.0" encoding="UTF-8"?>.
        String encoding = doc.getXmlEncoding();
        if( encoding == null )
        {
            //default...
            encoding = "UTF-8";
        }
        String version = doc.getXmlVersion();
        if( version == null )
        {
            //default....
            version = "1.0";
        }
        
        return "<?xml version=\"" + version + "\" encoding=\"" + encoding + "\"?>";
    }

    /**
     * create a new Element using the xq URI/prefix
     * @param document - the Document to create it on
     * @param name - the non-prefixed name of the element to create
     * @return the newly created Element, using the xq URI/prefix
     */
    public static Element createXQElement( Document document, String name )
    {
        StringBuilder qname = new StringBuilder("xq:");
        qname.append(name);
        // The prefix is always "xq", bound to the sonicxq namespace URI.
        return document.createElementNS("http://www.bradetec.com/sonicxq",qname.toString());
    }

    public static Node cloneNode(Node node, boolean deep)
    {
        Document doc = createDocument();
        // The import copies the node into a new, empty document, so the result has no parent and
        // does not affect the original.
        return doc.importNode(node,deep);
    }

	/**
	 * Returns null, not the input, when there is no byte order mark. Marks are matched as char
	 * values; a string of 0 or 1 chars reads -1 and never matches.
	 */
	public static String stripByteOrderMark(String messageContent) throws IOException
    {
        StringReader sr = new StringReader(messageContent);

        int c1 = sr.read();
        int c2 = sr.read();

        // The non-short-circuit & gives the same result here as &&, since both sides are plain
        // comparisons.
        if( (c1 == 0xFF) & (c2 == 0xFE) )
        {
            // UTF-16, little-endian
            
            StringBuilder sb = new StringBuilder(messageContent);
            sb.delete(0,2);
            return sb.toString();
        }
        else if( (c1 == 0xFE) & (c2 == 0xFF) )
        {
            // UTF-16, big endian
            
            StringBuilder sb = new StringBuilder(messageContent);
            sb.delete(0,2);
            return sb.toString();
        }

        // Either UTF-8 or some superset
        int c3 = sr.read();

        // The UTF-8 mark is only found here when the string still holds the three raw bytes as
        // separate chars.
        if( (c1 == 0xEF) && (c2 == 0xBB) && (c3 == 0xBF))
        {
            StringBuilder sb = new StringBuilder(messageContent);
            sb.delete(0,3);
            return sb.toString();
        }
        sr = null;
        return null;
    }
    
    public static Document getDocument(byte[] content) throws Exception
	{
		// This parser does not validate and does not load external DTDs; encoding is found from
		// the bytes.
		return getDocumentBuilder(false, false).parse(new InputSource(new ByteArrayInputStream(content)));
	}

	public static String getFirstTextChildOfChildElementByName(Element parent, String name)
	{
		String text = null;

		final Element element = getImmediateChildElementByName(parent, name);
		if (element != null)
		{
			final Text t = DOMUtils.getFirstTextChild(element);
			if (t != null)
			{
				text = t.getData();
			}
		}

		return text;
	}
	
	public static boolean startsWithXmlDeclaration(String content)
    {
        // "<?xml" must be followed by '?' or whitespace, so "<?xml-stylesheet" is not treated as a
        // declaration. The length of 7 guards charAt(5).
        return content != null &&
                content.length() >= 7 &&
                content.startsWith("<?xml") &&
                ((content.charAt(5) == '?') || Character.isWhitespace(content.charAt(5)));
    }

    public static String stripXmlDeclaration(String content)
    {
        if (DOMUtils.startsWithXmlDeclaration(content))
        {
            // If "?>" is missing, indexOf gives -1 and +2 makes 1, so only the first character is
            // removed.
            int omitdeclIndex = content.indexOf("?>", 5) + 2;
            return content.substring(omitdeclIndex);
        }
        return content;
    }

	public static byte[] getContent(Element element) throws UnsupportedEncodingException 
	{
		// The content always has a header, and it is encoded as UTF-8; a header taken from the
		// owner document is rewritten to name UTF-8.
		String content = DOMUtils.getElementAsString(element, true);
		if (content != null)
		{
			Document doc = element.getOwnerDocument();
			if (doc instanceof CoreDocumentImpl)
			{
				String version = ((CoreDocumentImpl) doc).getXmlVersion();
				content = "<?xml version=\"" + (version == null ? "1.0" : version) + "\" encoding=\"UTF-8\"?>" + stripXmlDeclaration(content);
			}
			return content.getBytes("UTF-8");
		} else {
			return null;
		}
	}

}
