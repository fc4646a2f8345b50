/*
 * Exposes the XMLUtils XPath and XSLT evaluation to script code and turns their failures into
 * ScriptEngineException. Namespace bindings come either from a Namespaces object or from a prefix
 * map plus a collection, depending on the constructor. wrapAsXML uses whichever of these was
 * supplied to resolve a type's prefix, and createStringFromXPathValue reduces a single-item XPath
 * result to text.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.URLUtil;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.SaxonSerializationUtils;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.value.NumericValue;
import net.sf.saxon.value.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XFormUtil extends XMLUtils
{
	/**
	 * Set only by the map constructor; when non-null, wrapAsXML resolves prefixes through it alone
	 * and never falls back to m_namespaces.
	 */
	private Map<String, Namespace> m_namespaceMap = null;

	/**
	 * Set only by the Namespaces constructors and used as the prefix lookup in wrapAsXML when no
	 * map is present.
	 */
	private Namespaces m_namespaces = null;
	
	/**
	 * DOM requires "xmlns:" attributes to be created in this namespace, which wrapAsXML does when
	 * it declares the element's prefix.
	 */
	private static final String s_xmlNsNamespace = "http://www.w3.org/2000/xmlns/";

    public XFormUtil(Namespaces namespaces) {
        // A null Namespaces gives the parent a null namespace list; this overload leaves the XPath
        // cache disabled.
        super(namespaces != null ? namespaces.getNamespaceList() : null, false);
        m_namespaces = namespaces;
    }
    
    public XFormUtil(Namespaces namespaces, boolean enableXpathCache) {
        super(namespaces != null ? namespaces.getNamespaceList() : null, enableXpathCache);
        m_namespaces = namespaces;
    }

    /**
     * Constructor
     * 
     * @param namespaceMap
     * @param namespaces
     * @param enableXpathCache
     */
    public XFormUtil(Map<String, Namespace> namespaceMap, Collection<Namespace> namespaces, boolean enableXpathCache)
    {
        // m_namespaces stays null here, so wrapAsXML can resolve a prefix only through
        // namespaceMap.
        super(namespaces, enableXpathCache);
        m_namespaceMap  = namespaceMap;
    }
    
    /***
     * perform XPath method
     *
     * @param in xpath input document string
     * @param exp xpath expression string
     *
     * @return XPath evaluation result
     *
     * @throws ScriptEngineException
     */
    public Value performXPath(String in, String exp) throws ScriptEngineException 
    {
        try 
        {
            return computeXPath(in, exp);
        }
        catch (TransformerException tce) 
        {
            // The input string is passed along so the resulting exception can refer to the
            // document that failed.
            throw Util.createParserException(tce, in);
        }
    }
        
    public Value performXPath(Element in, String exp) throws ScriptEngineException
	{
		try
		{
			return computeXPath(in, exp);
		}
		catch (TransformerException tce)
		{
			// Unlike the string overload, DOM and Saxon inputs are wrapped directly with code 1
			// and the TransformerException is kept as the linked exception.
			ScriptEngineException e =  new ScriptEngineException(tce.getMessage(), 1);
			e.setLinkedException(tce);
			throw e;
		}
	}
	
	public Value performXPath(NodeInfo nodeInfo, String exp) throws ScriptEngineException
	{
		try
		{
			return computeXPath(nodeInfo, exp);
		}
		catch (TransformerException tce)
		{
			ScriptEngineException e =  new ScriptEngineException(tce.getMessage(), 1);
			e.setLinkedException(tce);
			throw e;
		}
	}
    
    /***
     * perform XSLT From a URI
     *
     * @param in XML input document
     * @param stylesheetUri uri for the stylesheet to use for the transformation
     *
     * @return result of the transformation
     *
     * @throws ScriptEngineException
     */
	public String performXSLTfromURI(String in, String stylesheetUri) throws ScriptEngineException 
	{
	    try 
	    {
	        return computeXSLTfromURI(in, stylesheetUri);
	    }
	    catch (Exception ex) 
	    {
	        throw Util.createParserException(ex, in);
	    }
	}

    /***
     * perform XSLT method
     *
     * @param in XML input document
     * @param stylesheet XSLT stylesheet
     *
     * @return result of the transformation
     *
     * @throws ScriptEngineException
     */
    public String performXSLT(String in, String stylesheet) throws ScriptEngineException 
    {
        try 
        {
            return computeXSLT(in, stylesheet);
        }
        catch (Exception ex) 
        {
            throw Util.createParserException(ex, in);
        }
    }
    
    
    public String performXSLT(Element in, String stylesheet) throws ScriptEngineException
	{
		try
		{
			// Delegates to the Source overload, which treats the stylesheet argument as a URL.
			return performXSLT(new DOMSource(in), stylesheet);
		}
		
		catch (ScriptEngineException se)
		{
			// Rethrown unchanged so the generic catch below does not wrap it a second time.
			throw se;
		}
		
		catch (Exception e)
		{
			ScriptEngineException se = new ScriptEngineException(e.getMessage(), 1);
			se.setLinkedException(e);
			throw se;
		}
	}

    
    /***
     * perform XSLT with Source doc
     *
     * @param docSource XML input document
     * @param stylesheet URL of the XSLT stylesheet
     *
     * @return result of the transformation
     *
     * @throws ScriptEngineException
     */
    public String performXSLT(Source docSource, String stylesheet) throws ScriptEngineException {
        InputStream inputStream = null;
        
        try 
        {
            // The stylesheet must be an absolute URL; a malformed one fails here and ends up in
            // the catch below.
            URL url = new URL(stylesheet);
            inputStream = URLUtil.getInputStream(url);
            
            if(inputStream == null)
            {
                // This exception is also caught below and rewrapped by createParserException, with
                // the stylesheet URL as its argument.
                throw new ScriptEngineException("parametermap-unable-to-load-xslt", new Object[]{stylesheet}, 1);
            }
            
            return computeXSLT(docSource, new InputStreamReader(inputStream));
        }
        catch (Exception ex) 
        {
            // Errors here are reported against the stylesheet location rather than the input
            // document.
            throw Util.createParserException(ex, stylesheet, true);
        }
        finally
        {
            // The stream is closed on every path, and close failures are ignored so they cannot
            // replace the result or the original exception.
            try
            {
                if(inputStream != null)
                {
                    inputStream.close();
                }
            }
            catch(IOException ignored)
            {
            }
        }
    }
    
    
    /**
     * Wraps the value as the text content of an element named by the given type.
     * 
     * @param type
     * @param in
     * @return
     * @throws ScriptEngineException
     */
    public String wrapAsXML(String type, String in) throws ScriptEngineException
    {
        // A prefixed type must resolve to a namespace URI; an unprefixed type produces an element
        // with no namespace.
        String prefix = XMLTypeUtils.getTypePrefix(type);
        String ns = null;
        if(prefix != null)
        {
        	// The map takes priority: when it exists, a missing prefix is not looked up in
        	// m_namespaces.
        	if(m_namespaceMap != null)
        	{
        		Namespace nspace = m_namespaceMap.get(prefix);
        		if(nspace != null)
        		{
        			ns = nspace.getNamespaceUri();	
        		}
        	}
        	else if(m_namespaces != null)
        	{
        		ns = m_namespaces.getNamespaceURI(prefix);
        	}
        	
        	// Also reached when neither source was configured, so every prefixed type then fails
        	// with this error.
        	if(ns == null)
        	{
        		throw new ScriptEngineException("xfrom-namespace-not-defined-for-prefix", new Object[]{prefix}, 1);
        	}
        }
        
        Document doc = DOMUtils.createDocument();
		// With no prefix, ns is still null here and the full type string becomes the element's
		// local name.
		Element newElement = doc.createElementNS(ns, type);
		if(prefix != null)
		{
			// An explicit declaration, so the serialized string carries the prefix binding itself.
			newElement.setAttributeNS(s_xmlNsNamespace, "xmlns:" + prefix, ns);
		}		
		
		// The value becomes a text node, so any markup in it is escaped on serialization rather
		// than parsed.
		Text node = doc.createTextNode(in);
		newElement.appendChild(node);
		
        return Util.getElementAsString(newElement, false);
    }

    /**
     * 
     * @param xpathValue
     * @return
     * @throws ScriptEngineException
     */
    public String createStringFromXPathValue(Value xpathValue) throws ScriptEngineException {
        try 
        {
            // Exactly one item is required; an empty sequence or, say, three items fails with the
            // count (0 or 3) as the message argument.
            int xpLen = xpathValue.getLength();
            if(xpLen != 1)
            {
		        //There should only be one value 
	            throw new ScriptEngineException("xform-xpath-invalid-number-of-results", new Object[]{new Integer(xpLen)}, 1);
            }
            Item item = xpathValue.itemAt(0);
                        
            // A NaN number gets its own error, with code 2 rather than 1.
            if(item instanceof NumericValue && ((NumericValue) item).isNaN())
            {
                throw new ScriptEngineException("xpath-nan", 2);
            }
            
            // Nodes come back as serialized XML markup; atomic values come back as their plain
            // string value.
            if (item instanceof NodeInfo) {
                StringWriter sw  = new StringWriter();
                SaxonSerializationUtils.serializeNodeToWriter((NodeInfo) item, sw, 2);
                return sw.toString();
            } else {
                // Use saxon to get the value
                return item.getStringValue();
            }
        } 
        catch (ScriptEngineException se)
		{
        	// Errors raised above pass through unchanged; anything else is wrapped with code 0.
        	throw se;
		}
        catch (Exception e) 
        {
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), 0);
            se.setLinkedException(e);
            throw se;
        }
    }
}
