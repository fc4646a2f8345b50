/*
 * Parses XML text into Saxon trees, evaluates XPath expressions against them, runs XSLT
 * stylesheets into strings, and reads namespace and schema-location declarations from DOM elements
 * or StAX readers. Each instance holds a namespace context and, when caching is on, three maps
 * from expression text, stylesheet text or stylesheet URI to compiled objects. Instances built
 * without namespaces use the static context and static caches, while instances given namespaces
 * get private ones. Every parse of a subject string goes through createSAXSource, which yields a
 * namespace-aware Xerces reader with external entities and external DTD loading disabled. A system
 * property read once at class load gives each TransformerFactory its own NamePool and turns
 * caching off for every instance.
 */
package com.bradetec.xqimpl.util.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathExpression;

import net.sf.saxon.Configuration;
import net.sf.saxon.TransformerFactoryImpl;
import net.sf.saxon.dom.DocumentWrapper;
import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.event.Builder;
import net.sf.saxon.om.NamePool;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.value.SequenceExtent;
import net.sf.saxon.value.Value;
import net.sf.saxon.xpath.StandaloneContext;
import net.sf.saxon.xpath.XPathEvaluator;
import net.sf.saxon.xpath.XPathExpressionImpl;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xerces.jaxp.SAXParserFactoryImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XMLUtils {
    /**
     * Context used by instances constructed without namespace bindings; nothing in this class
     * declares namespaces on it.
     */
    private static NamespaceContextImpl s_standardNamespaceContext = new NamespaceContextImpl();

    /**
     * Shared by every instance that enables caching without its own namespaces; synchronizedMap
     * serializes each single get or put, but a get followed by a put is not atomic.
     */
    private static Map<String, XPathExpressionImpl> s_standardNamespaceExpressionsCache = Collections.synchronizedMap(new LRUCache<String, XPathExpressionImpl>());
    private static Map<String, Transformer> s_xsltSharedFileTransformerCache = Collections.synchronizedMap(new LRUCache<String, Transformer>());
    private static Map<String, Transformer> s_xsltSharedStringTransformerCache = Collections.synchronizedMap(new LRUCache<String, Transformer>());
    
    
    /**
     * Effective caching flag read by the retrieve methods; it stays false whenever the per-factory
     * NamePool property is set, even if the constructor asked for caching.
     */
    private boolean m_enableCache = false;

    /**
     * Either the static context or a private one filled by setNamespaces; it is bound into every
     * XPath expression this instance compiles.
     */
    private NamespaceContextImpl m_namespaceContext = null;
    /**
     * These three maps stay null unless createCaches runs, and they are only read when
     * m_enableCache is true, which implies createCaches has run.
     */
    private Map<String, XPathExpressionImpl> m_namespaceExpressionsCache = null;
    private Map<String, Transformer> m_xsltFileTransformerCache = null;
    private Map<String, Transformer> m_xsltStringTransformerCache = null;
    /**
     * One configuration for tree building, DOM wrapping and XPath compilation, so nodes and
     * expressions share its NamePool; static initializers run in textual order, so it exists
     * before the factory below is built from it.
     */
    private static Configuration s_configuration = new Configuration();

    /**
     * Compiles stylesheets unless the per-factory NamePool property is set, in which case a new
     * factory is made per compile.
     */
    private static TransformerFactory s_tfrmFactory = new TransformerFactoryImpl(s_configuration);
    private static boolean s_hasNamePoolPerTransformerFactory;

    static {
        // turn off saxon printing of a warning to the console
    	s_tfrmFactory.setAttribute("http://saxon.sf.net/feature/version-warning",false);
    	// The value "none" keeps whitespace-only text nodes in source documents instead of
    	// stripping them.
    	s_tfrmFactory.setAttribute("http://saxon.sf.net/feature/strip-whitespace","none");

        // Boolean.getBoolean is true only if the system property is present and equals "true"
        // ignoring case; it is read once, so later changes to the property have no effect.
        s_hasNamePoolPerTransformerFactory = Boolean.getBoolean("com.bradetec.xq.allocateNamePoolPerTransformerFactory");
    }
    
    /**
     * No namespaces and no caching, so every call compiles its expression or stylesheet afresh
     * against the shared context.
     */
    public XMLUtils() {
    	init((List<Namespace>)null, false);
    }
    
    public XMLUtils(boolean enableCache) {
    	init((List<Namespace>)null, enableCache);
    }
    
    /**
     * Any non-null map, even an empty one, produces a private context and, with caching, private
     * caches.
     */
    public XMLUtils(Map<String, String> nameSpaces, boolean enableCache) {
    	init(nameSpaces, enableCache);
    }
    
    public XMLUtils(Collection<Namespace> nameSpaces, boolean enableCache) {
    	init(nameSpaces, enableCache);
    }

    /**
     * Both init overloads share one logic and differ only in how the bindings arrive.
     */
    private void init(Collection<Namespace> nameSpaces, boolean enableCache) {
        if (nameSpaces != null) {
        	m_namespaceContext = new NamespaceContextImpl();
        	setNamespaces(nameSpaces); 
        } else {
            m_namespaceContext = s_standardNamespaceContext;
        }

        // createCaches is driven by the requested flag, not the effective one, so with the
        // property set the maps are assigned but never read.
        m_enableCache = enableCache && !s_hasNamePoolPerTransformerFactory;
        if (enableCache) {
        	createCaches(nameSpaces != null);
        }
    }
    
    private void init(Map<String, String> nameSpaces, boolean enableCache) {
        if (nameSpaces != null) {
        	m_namespaceContext = new NamespaceContextImpl();
        	setNamespaces(nameSpaces); 
        } else {
            m_namespaceContext = s_standardNamespaceContext;
        }

        m_enableCache = enableCache && !s_hasNamePoolPerTransformerFactory;
        if (enableCache) {
        	createCaches(nameSpaces != null);
        }
    }

	/**
	 * Expressions are cached by text alone, so instances with their own bindings need their own
	 * maps: "/a:x" with a bound to two different URIs must not share one compiled expression.
	 */
	private void createCaches(boolean privateCaches) {
		if (privateCaches) {
			m_namespaceExpressionsCache = Collections.synchronizedMap(new LRUCache<String, XPathExpressionImpl>());
			m_xsltFileTransformerCache = Collections.synchronizedMap(new LRUCache<String, Transformer>());
			m_xsltStringTransformerCache = Collections.synchronizedMap(new LRUCache<String, Transformer>());
		} else {
			m_namespaceExpressionsCache = s_standardNamespaceExpressionsCache;
			m_xsltFileTransformerCache = s_xsltSharedFileTransformerCache;
			m_xsltStringTransformerCache = s_xsltSharedStringTransformerCache;
		}
	}

	/**
	 * Declares each prefix and URI pair in the map's iteration order on this instance's context.
	 */
	private void setNamespaces(Map<String, String> nameSpaces) throws IllegalArgumentException {
        if (nameSpaces != null) {
            for (Map.Entry<String,String> entry : nameSpaces.entrySet()) {
                String prefix = entry.getKey();
                String uri = entry.getValue();

                m_namespaceContext.declareNamespace(prefix, uri);
            }
        }
	}

	private void setNamespaces(Collection<Namespace> nameSpaces) {
		if (nameSpaces != null) {
			for (Namespace ns : nameSpaces) {
				m_namespaceContext.declareNamespace(ns.getPrefix(), ns.getNamespaceUri());
			}
		}
	}
	
    /**
     * The document node of the freshly parsed tree is the context, so both "a/b" and "/a/b" on
     * "<a><b/></a>" select the b element.
     */
    public Value computeXPath(String value, String xpathExpression) throws TransformerException {
        InputSource is = new InputSource(new StringReader(value));
        SAXSource ss = createSAXSource(is);

        NodeInfo node = Builder.build(ss, null, s_configuration);
        
        return computeXPath(node, xpathExpression);
    }

    /**
     * A new DocumentWrapper is created on every call, even for elements of the same DOM document.
     */
    public Value computeXPath(Element value, String xpathExpression) throws TransformerException {
        // The element is wrapped within its owner document: relative paths start at the element,
        // absolute paths at the document root.
        DocumentWrapper node = new DocumentWrapper(value.getOwnerDocument(), "", s_configuration);
        
        return computeXPath(node.wrap(value), xpathExpression);
    }

    /**
     * A cached expression is shared and keeps its context node as state, so setting the node and
     * starting the iterator happen under one lock; without it another thread could swap the node
     * in between.
     */
    public Value computeXPath(NodeInfo nodeInfo, String xpathExpression) throws TransformerException {
        XPathExpressionImpl expr = (XPathExpressionImpl) retrieveExpression(xpathExpression);
        
        SequenceIterator iter = null;
        synchronized (expr) {
	        expr.setContextNode(nodeInfo);
	        iter = expr.rawIterator();
        }
        
        // The iterator's items are gathered into the returned Value after the lock is released.
        return new SequenceExtent(iter);
    }

    /**
     * The expression must be an XPathExpressionImpl, as from retrieveExpression; any other
     * implementation fails with ClassCastException when cast below.
     */
    public Value computeXPath(String value, XPathExpression expr) throws TransformerException {
        InputSource is = new InputSource(new StringReader(value));
        SAXSource ss = createSAXSource(is);

        NodeInfo node = Builder.build(ss, null, s_configuration);
        
        return computeXPath(node, expr);
    }

    public Value computeXPath(Element value, XPathExpression expr) throws TransformerException {
        DocumentWrapper node = new DocumentWrapper(value.getOwnerDocument(), "", s_configuration);
        
        return computeXPath(node.wrap(value), expr);
    }

    public Value computeXPath(NodeInfo nodeInfo, XPathExpression expr) throws TransformerException {        
        SequenceIterator iter = null;
        // Locks the caller's expression object for the same reason as the String-expression
        // overload.
        synchronized (expr) {
	        ((XPathExpressionImpl)expr).setContextNode(nodeInfo);
	        iter = ((XPathExpressionImpl)expr).rawIterator();
        }
        
        return new SequenceExtent(iter);
    }

    /**
     * The transformer comes from retrieveTransformerFromFile and may be shared, so parsing and
     * transforming both run under its lock; the serialized output is returned as a string.
     */
    public String computeXSLTfromURI(String subject, String uri) throws TransformerException {
        Transformer transformer = retrieveTransformerFromFile(uri);
        StringWriter result = new StringWriter();
        
        synchronized (transformer) {
	        SAXSource xsltDoc = createSAXSource(new InputSource(new StringReader(subject)));
	        transformer.transform(xsltDoc, new StreamResult(result));
        }
        return result.toString();
    }

    /**
     * The stylesheet text is the cache key, so identical text reuses one Transformer and its calls
     * are serialized by the lock.
     */
    public String computeXSLT(String subject, String xsltExpression) throws TransformerException {
        Transformer transformer = retrieveTransformerFromString(xsltExpression);
        StringWriter result = new StringWriter();

        synchronized (transformer) { 
	        SAXSource xsltDoc = createSAXSource(new InputSource(new StringReader(subject)));
	        transformer.transform(xsltDoc, new StreamResult(result));
        }
        return result.toString();
    }

    /**
     * Always compiles the given stylesheet; nothing is cached, so each call pays for compilation.
     */
    public String computeXSLT(String subject, StreamSource xsltSS) throws TransformerException {
        
        TransformerFactory tf = s_tfrmFactory;
        if (s_hasNamePoolPerTransformerFactory) {
            tf = getTransformerFactory();
        }
        
        SAXSource xsltDoc = createSAXSource(new InputSource(new StringReader(subject)));
        Transformer transformer = tf.newTransformer(xsltSS);

        StringWriter result = new StringWriter();

        synchronized (transformer) {
	        transformer.transform(xsltDoc, new StreamResult(result));
        }
        
        return result.toString();
    }

    /**
     * The subject can be any Source; the stylesheet is read through a SAXSource with no XMLReader,
     * so the factory supplies its own parser for it.
     */
    public String computeXSLT(Source subject, Reader inputStream) throws TransformerException {
    	
        TransformerFactory tf = s_tfrmFactory;
        if (s_hasNamePoolPerTransformerFactory) {
            tf = getTransformerFactory();
        }

        InputSource xslt = new InputSource(inputStream);
        SAXSource xsltSS = new SAXSource(xslt);

        Transformer transformer = tf.newTransformer(xsltSS);

        StringWriter result = new StringWriter();
        // transform the subject into the result stream
        transformer.transform(subject, new StreamResult(result));
        return result.toString();
    }
    
    /**
     * Built with the shared configuration, so the tree uses the same NamePool as compiled XPath
     * expressions and can be passed to computeXPath(NodeInfo, ...).
     */
    public NodeInfo createNodeInfo(InputSource is) throws TransformerException {
        // build a document tree from the input source
        SAXSource inputDocSource = createSAXSource(is);
        
        return Builder.build(inputDocSource, null, s_configuration);
    }
    
    public NodeInfo createNodeInfo(Reader rdr) throws TransformerException {
        // build a document tree from the reader's contents
        SAXSource inputDocSource = createSAXSource(new InputSource(rdr));
        
        return Builder.build(inputDocSource, null, s_configuration);
    }

    /**
     * Presents a Saxon node through the DOM Node interface.
     */
    public static Node getDOMNode(NodeInfo n) {
    	return NodeOverNodeInfo.wrap(n);
    }

    public static TransformerFactory getTransformerFactory() {
        // A new factory every call, with the same two attributes the static factory receives.
        TransformerFactoryImpl factory = new TransformerFactoryImpl();
        // Either a new NamePool per factory or the shared one.
        // Transformers built with a private NamePool must not be cached.
        if (s_hasNamePoolPerTransformerFactory) {
            factory.getConfiguration().setNamePool(new NamePool());
        } else {
            factory.getConfiguration().setNamePool(s_configuration.getNamePool());
        }

        // turn off saxon printing of a warning to the console
        factory.setAttribute("http://saxon.sf.net/feature/version-warning",new Boolean(false));     
        factory.setAttribute("http://saxon.sf.net/feature/strip-whitespace",new String("none"));    

        return factory;
    }


    // Use Xerces
    public static SAXParserFactory getSAXParserFactory() {
    	// A new Xerces factory per call; external general and parameter entities and external DTD
    	// loading are disabled, and a feature the implementation rejects surfaces as
    	// IllegalStateException. Namespace awareness is left off here.
    	SAXParserFactory factory = new SAXParserFactoryImpl();
    	try {
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	} catch (ParserConfigurationException e) {
    		throw new IllegalStateException(e);
    	} catch (SAXException e) {
    		throw new IllegalStateException(e);
    	}
    	return factory;
    }

    // Use Xerces
    public static DocumentBuilderFactory getDocumentBuilderFactory() {
    	// Same features for DOM, plus XInclude off and entity references left unexpanded;
    	// DocumentBuilderFactory.setFeature declares only ParserConfigurationException, hence the
    	// single catch.
    	DocumentBuilderFactory factory = new DocumentBuilderFactoryImpl();
    	try {
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	} catch (ParserConfigurationException e) {
    		throw new IllegalStateException(e);
    	}
    	factory.setXIncludeAware(false);
    	factory.setExpandEntityReferences(false);
    	return factory;
    }

    /**
     * Namespace awareness is switched on so the resulting trees carry namespace URIs that prefixed
     * XPath steps can match; parser setup failures become TransformerException.
     */
    private static SAXSource createSAXSource(InputSource is) throws TransformerException {
    	try {
    		SAXParserFactory factory = getSAXParserFactory();
    		factory.setNamespaceAware(true);
    		XMLReader reader = factory.newSAXParser().getXMLReader();
    		return new SAXSource(reader, is);
    	} catch (ParserConfigurationException e) {
    		throw new TransformerException(e);
    	} catch (SAXException e) {
    		throw new TransformerException(e);
    	}
    }

	/**
	 * Escapes only '<' and '&', e.g. "a<b&c>" becomes "a&lt;b&amp;c>"; '>' and quotes are left as
	 * they are, and null input returns null.
	 */
	public static String escapeElementContent(String text) {
		if (text == null) {
			return null;
		}

        final int length = text.length();
        StringBuilder result = new StringBuilder(length * 2);
        
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);

            if (c == '<') {
            	result.append("&lt;");
            } else if (c == '&') {
            	result.append("&amp;");
            } else {
            	result.append(c);
            }
        }
        
        return result.toString();
	}
    
	/**
	 * Without caching the caller gets a private expression; with caching it gets the shared
	 * instance, which must be locked during use as computeXPath does.
	 */
	public XPathExpression retrieveExpression(String xpathExpression) throws TransformerException {
        if (!m_enableCache) {
        	return compileExpressionFromString(xpathExpression);
        }
        XPathExpressionImpl expr = m_namespaceExpressionsCache.get(xpathExpression);
        if (expr == null) {
            // Two threads missing at once both compile; the later put replaces the earlier entry,
            // and each caller still receives a working expression.
            expr = compileExpressionFromString(xpathExpression);
            m_namespaceExpressionsCache.put(xpathExpression, expr);
        }
        return expr;
	}

	/**
	 * The URI is the cache key, so a stylesheet changed on disk keeps its compiled form while the
	 * entry stays cached.
	 */
	public Transformer retrieveTransformerFromFile(String uri) throws TransformerException {
        if (!m_enableCache) {
        	return compileTransformerFromFile(uri);
        }
        Transformer transformer = m_xsltFileTransformerCache.get(uri);
        if (transformer == null) {
            transformer = compileTransformerFromFile(uri);
            m_xsltFileTransformerCache.put(uri, transformer);
        }
        return transformer;
    }

	public Transformer retrieveTransformerFromString(String expression) throws TransformerException {
        if (!m_enableCache) {
        	return compileTransformerFromString(expression);
        }
        Transformer transformer = m_xsltStringTransformerCache.get(expression);
        if (transformer == null) {
            transformer = compileTransformerFromString(expression);
            m_xsltStringTransformerCache.put(expression, transformer);
        }
        return transformer;
    }

	private Transformer compileTransformerFromString(String xsltExpression) throws TransformerException {
        TransformerFactory tf = s_tfrmFactory;
        // With a NamePool per factory, each compile gets its own factory, which is why such
        // transformers are never cached.
        if (s_hasNamePoolPerTransformerFactory) {
            tf = getTransformerFactory();
        }
        StreamSource xsltSS = new StreamSource(new StringReader(xsltExpression));
        return tf.newTransformer(xsltSS);
    }

	private Transformer compileTransformerFromFile(String uri) throws TransformerException {
        TransformerFactory tf = s_tfrmFactory;
        if (s_hasNamePoolPerTransformerFactory) {
            tf = getTransformerFactory();
        }
        // The string is used as a system ID and resolved by the factory.
        StreamSource xsltSS = new StreamSource(uri);
        return tf.newTransformer(xsltSS);
    }
	
    /**
     * A new evaluator per compile, bound to the shared configuration and this instance's namespace
     * context; prefixes in the expression are resolved through m_namespaceContext.
     */
    private XPathExpressionImpl compileExpressionFromString(String xpathExpression) throws TransformerException {
    	XPathEvaluator xpe = new XPathEvaluator(s_configuration);
    	StandaloneContext staticContext = xpe.getStaticContext(); 
        // (1) evaluate in XPath 1.0 backwards compatibility mode
        staticContext.setBackwardsCompatibilityMode(true);
        // (2) a set of prefix-to-URI bindings 
        staticContext.setNamespaceContext(m_namespaceContext);
        return xpe.createExpression(xpathExpression);
    }

	/**
	 * Writes each entry as " xmlns:prefix='uri'" with a leading space so the output can sit inside
	 * a start tag; prefix x and URI urn:a give " xmlns:x='urn:a'". A null map writes nothing.
	 */
	public static void serializeNamespaceDefinitions(Map<String, Namespace> nsMap, Writer writer) throws IOException {
		if (nsMap != null) {

			for (Namespace ns : nsMap.values()) {
				
				writer.write(" xmlns:" + ns.getPrefix() + "=\'");
				writer.write(ns.getNamespaceUri() + "\'"); 
			}
		}
	}
	
	/**
	 * Any attribute whose name contains "schemaLocation" or "schema-location", whatever its
	 * prefix, supplies the location, the last one winning; each xmlns:p attribute becomes an entry
	 * keyed by p, and a plain xmlns attribute is ignored. With no attributes the result is null,
	 * otherwise it is a map, possibly empty.
	 */
	public static Map<String, Namespace> getNamespaceDefinitions(Element operationElem) {

		NamedNodeMap attrs = operationElem.getAttributes();
		String schemaLocation = null;
		Map<String, Namespace> namespaceMap = null;		
		for(int i=0; i< attrs.getLength(); i++){
			if(i == 0){namespaceMap = new HashMap<String, Namespace>(); } //only create the map if the element has attributes
				
			Attr attr = (Attr)attrs.item(i);
			String attrName = attr.getName();
			if(attrName.contains("schemaLocation") || attrName.contains("schema-location")){
				schemaLocation = attr.getValue();
				
			}else if(attrName.startsWith("xmlns:")){
				// substring(6) drops the six characters of "xmlns:", leaving the prefix.
				createNamespaceMapEntry(namespaceMap, attr.getName().substring(6), attr.getValue());
			}
		}
		
		
		// A missing or whitespace-only location leaves the map untouched.
		if((schemaLocation != null) && (schemaLocation.trim().length() > 0)){
			modifyNamespaceMap(namespaceMap, schemaLocation);
		}
		
		return namespaceMap;
	}

	private static void createNamespaceMapEntry(Map<String, Namespace> namespaceMap, String xmlnsAttr, String attrValue) {
		Namespace ns = new Namespace(xmlnsAttr, attrValue);
		
		namespaceMap.put(xmlnsAttr, ns);
	}
	
	/**
	 * Splits on whitespace into URI and location pairs and throws if the count is odd. With "urn:a
	 * a.xsd urn:b b.xsd" and prefix p bound to urn:b, p's Namespace gets "b.xsd"; pairs for URIs
	 * not in the map are ignored, and a URI listed twice keeps the later location.
	 */
	private static void modifyNamespaceMap(Map<String, Namespace> namespaceMap, String schemaLocation) {
			
		String[] schemaPairs = schemaLocation.split("\\s+"); //1st value is namespace uri, 2nd value is the schemaLocation, etc.
		if(schemaPairs.length % 2 != 0){
			throw new RuntimeException("The schemaLocation attribute `"+schemaLocation+"` does not have an even number of values", null);
		}
		
		for(Iterator<Map.Entry<String, Namespace>>iter = namespaceMap.entrySet().iterator(); iter.hasNext();){
		
			Map.Entry<String, Namespace> overwriteEntry = iter.next();
			Namespace ns = overwriteEntry.getValue();
			for(int i=0; i<schemaPairs.length; i+=2){
				if(schemaPairs[i].equals(ns.getNamespaceUri())){
					ns.setSchemaLocationString(schemaPairs[i+1]);	
				}
			}
		}
	}

	/**
	 * Reads declarations on the reader's current element, where StAX allows getNamespaceCount; the
	 * default namespace appears with a null prefix. Returns null when the element declares no
	 * namespaces.
	 */
	public static Map<String, Namespace> getNamespaceDefinitionsStax(XMLStreamReader xsr) {


		Map<String, Namespace> namespaceMap = null;		
		
		xsr.getNamespaceContext();
		
		int nsCount = xsr.getNamespaceCount();
		if(nsCount > 0){
			namespaceMap = new HashMap<String, Namespace>();//only initiate the map if a namespace is found
			for(int i = 0; i < nsCount; i++){
				createNamespaceMapEntry(namespaceMap, xsr.getNamespacePrefix(i), xsr.getNamespaceURI(i));
			}

			// With a null namespace URI, StAX does not check the attribute's namespace, so a
			// prefixed xsi:schemaLocation also matches; the location is only looked up when
			// declarations exist.
			String schemaLocation = xsr.getAttributeValue(null, "schemaLocation");
			//check for the attributes with a local name of "schemaLocation" or "schema-location"
			if(schemaLocation == null){
				schemaLocation = xsr.getAttributeValue(null, "schema-location");
			}
			
			if((schemaLocation != null) && (schemaLocation.trim().length() > 0)){
				modifyNamespaceMap(namespaceMap, schemaLocation);
			}
		}

		return namespaceMap;
	}
	
	/**
	 * Returns the value of the last attribute whose qualified name contains
	 * "noNamespaceSchemaLocation", or null if there is none or elem is null.
	 */
	public static String getNoNamespaceSchemaLocation(Element elem) {
		
		if (elem == null) {
			return null;
		}

		String attribValue = null;
		NamedNodeMap attrs = elem.getAttributes();
		for(int i=0; i< attrs.getLength(); i++) {
			//check for an attribute whose name contains "noNamespaceSchemaLocation"
			Attr attr = (Attr)attrs.item(i);
			if(attr.getName().contains("noNamespaceSchemaLocation")){
				attribValue = attr.getValue();
			}
		}

		return attribValue;
	}

	//templates may be cached unless a NamePool is allocated per transformer factory
	public static boolean cacheTemplates() {
		// Same condition that makes init turn caching off for instances.
		return !s_hasNamePoolPerTransformerFactory;
	}

	
	/**
	 * Takes the prefix before the first colon of typeQName and returns a Namespace for the first
	 * attribute whose local name equals it, e.g. "tns:Order" with xmlns:tns="urn:x" gives ("tns",
	 * "urn:x"). A name with no colon or a leading colon gives null.
	 */
	public static Namespace getNamespaceForTypeQName(Element paramElem, String typeQName) {

		if (paramElem == null) {
			return null;
		}
		Namespace namespace  = null;
		NamedNodeMap attrs = paramElem.getAttributes();
		
		//look for the attribute declaring the prefix of the type QName
		int colonIndex = typeQName.indexOf(':');
		if(colonIndex > 0){
			String nsPrefix = typeQName.substring(0, colonIndex);
			for(int i=0; i< attrs.getLength(); i++){
				Attr attr = (Attr)attrs.item(i);
				if(attr.getLocalName().equals(nsPrefix)){
					namespace = new Namespace(nsPrefix, attr.getValue());
					break;
				}
			}
		}
		//return null or the namespace for namespace prefix found for the type QName param.
		return namespace;
	}
}
