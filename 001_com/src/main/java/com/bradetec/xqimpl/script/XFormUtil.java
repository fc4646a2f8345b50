/*
 * Runs the XPath and XSLT helpers inherited from XMLUtils and reports every failure as a
 * ScriptEngineException. It also builds one namespaced XML element around a text value. Namespace
 * prefixes resolve through a prefix map or through a Namespaces object, depending on the
 * constructor used; the other source stays null. XPath results come back as a SequenceExtent, and
 * createStringFromXPathValue turns that into text only when it holds exactly one item.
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
import net.sf.saxon.value.SequenceExtent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class XFormUtil extends XMLUtils {
	/**
	 * Only the map constructor sets this field; the other two constructors set m_namespaces
	 * instead. wrapAsXML tries the map first and looks at m_namespaces only when the map is null.
	 */
	private Map<String, Namespace> m_namespaceMap = null;
	private Namespaces m_namespaces = null;
	/**
	 * DOM requires this reserved namespace URI for any attribute named with the xmlns prefix, so
	 * the setAttributeNS call in wrapAsXML must use it.
	 */
	private static final String s_xmlNsNamespace = "http://www.w3.org/2000/xmlns/";

	public XFormUtil(Namespaces nameSpaces) {
		// With no Namespaces object, the superclass receives a null namespace list and
		// m_namespaces stays null, so wrapAsXML cannot resolve any prefix.
		super (nameSpaces != null ? nameSpaces.getNamespaceList(): null, false);
		m_namespaces = nameSpaces;
	}

	public XFormUtil(Namespaces nameSpaces, boolean xpathCaching) {
		super (nameSpaces != null ? nameSpaces.getNamespaceList(): null, xpathCaching);
		m_namespaces = nameSpaces;
	}

	public XFormUtil(Map<String, Namespace> nameSpaceMap, Collection<Namespace> nameSpaces, boolean xpathCaching) {
		super (nameSpaces, xpathCaching);
		m_namespaceMap = nameSpaceMap;
	}

	public SequenceExtent performXPath(String value, String xpathExpression) throws ScriptEngineException {
		try {
			return computeXPath(value, xpathExpression);
		}
		catch (TransformerException tce) {
			// Failures on string input are reported by Util.createParserException together with
			// the source text. The Element and NodeInfo overloads below only carry the message,
			// with code 1, and link the cause.
			throw Util.createParserException(tce, value);
		}
	}

	public SequenceExtent performXPath(Element value, String xpathExpression) throws ScriptEngineException {
		try {
			return computeXPath(value, xpathExpression);
		}
		catch (TransformerException tce) {
			ScriptEngineException e = new ScriptEngineException(tce.getMessage(), 1);
			e.setLinkedException(tce);
			throw e;
		}
	}

	public SequenceExtent performXPath(NodeInfo nodeInfo, String xpathExpression) throws ScriptEngineException {
		try {
			return computeXPath(nodeInfo, xpathExpression);
		}
		catch (TransformerException tce) {
			ScriptEngineException e = new ScriptEngineException(tce.getMessage(), 1);
			e.setLinkedException(tce);
			throw e;
		}
	}

	public String performXSLTfromURI(String value, String uri) throws ScriptEngineException {
		try {
			return computeXSLTfromURI(value, uri);
		}
		catch (Exception e) {
			throw Util.createParserException(e, value);
		}
	}

	public String performXSLT(String value, String xsltExpression) throws ScriptEngineException {
		try {
			return computeXSLT(value, xsltExpression);
		}
		catch (Exception e) {
			throw Util.createParserException(e, value);
		}
	}

	/**
	 * Wraps the element in a DOMSource and delegates to the Source overload. A
	 * ScriptEngineException coming back from it is rethrown unchanged so that it is not wrapped a
	 * second time.
	 */
	public String performXSLT(Element value, String xsltExpression) throws ScriptEngineException {
		try {
			return performXSLT(new DOMSource(value), xsltExpression);
		} catch (ScriptEngineException se) {
			throw se;
		} catch (Exception e) {
			ScriptEngineException se = new ScriptEngineException (e.getMessage(), 1);
			se.setLinkedException(e);
			throw se;
		}
	}

	/**
	 * Here xsltExpression is used as the URL of the stylesheet, which is opened and read as a
	 * character stream.
	 */
	public String performXSLT(Source docSource, String xsltExpression) throws ScriptEngineException
                {
                    InputStream inputStream = null;
                    try {
                            // A malformed URL throws here and ends in the catch below. That catch
                            // also receives the ScriptEngineException thrown for a null stream,
                            // because it catches Exception; both are passed to
                            // createParserException with the URL and the flag true.
                            URL url = new URL(xsltExpression);
                            inputStream = URLUtil.getInputStream(url);
                            
                            if (inputStream == null) {
                                throw new ScriptEngineException(
                                    "parametermap-unable-to-load-xslt",
                                    new Object[]{xsltExpression},
                                    1);
                            }
                            return computeXSLT(docSource, new InputStreamReader(inputStream));
                    }
                    catch (Exception e) {
			throw Util.createParserException(e, xsltExpression, true);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException ioe) {
                            
                        }
                    }
		}

	/**
	 * Takes the prefix of tagName from XMLTypeUtils.getTypePrefix. A non-null prefix must resolve
	 * to a URI or the call fails with an error naming the prefix. A null prefix leaves uri null,
	 * so the element gets no namespace.
	 */
	public String wrapAsXML(String tagName, String value) throws ScriptEngineException {
		String prefix = XMLTypeUtils.getTypePrefix(tagName);
		String uri = null;

		if (prefix != null) {
			if (m_namespaceMap != null) {
				Namespace ns = m_namespaceMap.get(prefix);
				if (ns != null) {
					uri = ns.getNamespaceUri();
				}
			} else if (m_namespaces != null) {
				uri = m_namespaces.getNamespaceURI(prefix);
			}
			if (uri == null) {
				throw new ScriptEngineException("xfrom-namespace-not-defined-for-prefix", new Object[] {prefix}, 1);
			}
		}

		Document doc = DOMUtils.createDocument();
		Element newElement = doc.createElementNS(uri, tagName);

		// Declares the prefix binding on the element itself so that the serialized string carries
		// its own xmlns declaration.
		if (prefix != null) {
			newElement.setAttributeNS(s_xmlNsNamespace, "xmlns:" + prefix, uri);
		}

		// The value goes in as a single text node, so it is stored as character data and is not
		// parsed as XML.
		Text node = doc.createTextNode(value);
		newElement.appendChild(node);
		// Passing false requests the string without the XML header, the same form
		// XMLParameterValue.getAsString uses.
		return Util.getElementAsString(newElement, false);
	}

	public String createStringFromXPathValue(SequenceExtent xpathValue) throws ScriptEngineException {
		try {
			// only one item in the list is supported for now
			int xpLen = xpathValue.getLength();
			// Zero items or more than one item are rejected with the actual count. For example, an
			// XPath that matches 3 nodes gives this error with the argument 3.
			if (xpLen != 1) {
				throw new ScriptEngineException(
					"xform-xpath-invalid-number-of-results", 
					new Object[] {Integer.valueOf(xpLen)}, 
					1);
			}
			Item item = xpathValue.itemAt(0);
			// Nodes are serialized as markup through Saxon. Atomic items give their string value,
			// so the number 5 yields "5".
			if (item instanceof NodeInfo) {
                                StringWriter sw = new StringWriter();
                                SaxonSerializationUtils.serializeNodeToWriter((NodeInfo)item, sw);
                                return sw.toString();
			} else {
				return item.getStringValue();
			}
		} catch (ScriptEngineException e) {
			throw e;
		} catch (Exception e) {
			ScriptEngineException se = new ScriptEngineException (e.getMessage(), 0);
			se.setLinkedException(e);
			throw se;
		}
	}
}
