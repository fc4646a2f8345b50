/*
 * Decides whether a SOAP fault element matches a fault declared on the script command and, if so,
 * returns a CheckedWSInvocationException wrapping the matching element, or null otherwise.
 * getFaultDefinition is the entry point: it tries a match by xsi:type first and by element QName
 * second. Each check either tests the given element itself (isChildElement true) or scans its
 * direct element children, stopping at the first match. Type prefixes are resolved by walking up
 * the ancestor chain for namespace declarations.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSFaultInfo;
import com.bradetec.xqimpl.invkimpl.WSInvocationException;
import com.bradetec.xqimpl.script.XMLTypeUtils;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class BaseExceptionCreator
{       
    /**
     * Both XML Schema instance namespaces are accepted; getTypeAttribute tries the 2001 one first.
     */
    private static String s_xsi1999 = "http://www.w3.org/1999/XMLSchema-instance";
    private static String s_xsi2001 = "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * Namespace holding xmlns:prefix declaration attributes, read by getNamespace.
     */
    private static String s_xmlns = "http://www.w3.org/2000/xmlns/";

    /**
     * Holds the declared faults; every lookup here goes through its getFault with a QName.
     */
    protected ESBWSCommand m_scriptCommand = null;

	public BaseExceptionCreator(ESBWSCommand command)
	{
	    m_scriptCommand = command;
	}
	
	protected WSInvocationException definedByElement(Element element, String msg, boolean isHeaderFault, boolean isChildElement)
	{
        if (isChildElement) {
            return isElementDefined(element, msg, isHeaderFault);
        }
        else {
    		// Only direct children are examined, not deeper descendants; text and comment nodes
    		// are skipped and the first matching child wins.
    		NodeList list = element.getChildNodes();
    		if (list != null) {
    		    for (int count=0; count<list.getLength(); count++) {
    		        Node n = list.item(count);
    		        if (n.getNodeType() == Node.ELEMENT_NODE) {
    		            Element childElem = (Element)n;
                        WSInvocationException exception = isElementDefined(childElem, msg, isHeaderFault);
                        if (exception != null)
                            return exception;
    		        }
    		    }
    		}
    		return null;
        }
	}
	
	private WSInvocationException isElementDefined(Element childElem, String msg, boolean isHeaderFault) {
        String childNS = childElem.getNamespaceURI();
        String childLocal = childElem.getLocalName();
        QName name = new QName(childNS, childLocal);
        // The third argument is true here for element-name lookups, while isTypeDefined passes
        // false for type lookups.
        ESBWSFaultInfo info = m_scriptCommand.getFault(name, isHeaderFault, true);
        if (info != null) 
            return new CheckedWSInvocationException(childElem, msg, null);
        return null;
	}
	
	private WSInvocationException definedByType(Element detailElement, String msg, boolean isHeaderFault, boolean isChildElement)
	{
	    if ( isChildElement) {
            return isTypeDefined(detailElement, msg, isHeaderFault);
	    }
	    else {
	        NodeList list = detailElement.getChildNodes();
	        for (int count=0; list != null && count<list.getLength(); count++) {
	            Node n = list.item(count);
	            if (n.getNodeType() == Node.ELEMENT_NODE) {
	                Element elem = (Element)n;
	                WSInvocationException exception = isTypeDefined(elem, msg, isHeaderFault);
	                if (exception != null) {
	                    return exception;
	                }
	            }
	        }
    		return null; 
	    }   
	}

	private WSInvocationException isTypeDefined(Element elem, String msg, boolean isHeaderFault) {
        String value = getTypeAttribute(elem);
        if (value != null) {
            String prefix = XMLTypeUtils.getTypePrefix(value);
            String localName = XMLTypeUtils.getTypeName(value);
            String namespace = null;
            // With no prefix, the namespace comes from the nearest default xmlns declaration and
            // may be null.
            if (prefix == null) {
                namespace = getDefaultNamespace(elem);
            } else {
                namespace = getNamespace(elem, prefix);
                // An unbound prefix yields an error exception rather than null, so the scan stops
                // and the element-name check is never tried.
                if (namespace == null) {
                    return new GeneralWSInvocationException("unable-to-evaluate-namespace", new Object[] { prefix });
                }
            }
            QName name = new QName(namespace, localName);
            ESBWSFaultInfo info = m_scriptCommand.getFault(name, isHeaderFault, false);
            if (info != null) {
                return new CheckedWSInvocationException(elem, msg, null);
            }
        }
        return null;
	}

	protected WSInvocationException getFaultDefinition(Element element, String msg, boolean isHeaderFault)
	{
        return getFaultDefinition(element, msg, isHeaderFault, false);
	}
	
	protected WSInvocationException getFaultDefinition(Element element, String msg, boolean isHeaderFault, boolean isChildElement)
	{
	    // A null element means no fault definition, not an error.
	    if (element == null)
	        return null;
	    // Type matching takes precedence; any non-null result, including the unbound-prefix error,
	    // is returned without checking element names.
	    WSInvocationException result = definedByType(element, msg, isHeaderFault, isChildElement);
	    if (result == null) {
	        result = definedByElement(element, msg, isHeaderFault, isChildElement);
	        return result;
	    }
	    return result;
	}
	

    protected Element getElementByTagNameNS(Element elem, String namespaceURI, String localName)
    {
        // getElementsByTagNameNS searches all descendants in document order, so the first hit may
        // be nested below other elements.
        NodeList list = elem.getElementsByTagNameNS(namespaceURI, localName);
        if (list != null && list.getLength() >= 1) {
            return (Element)list.item(0);
        }
        return null;
    }
	
    protected Element getElementByTagName(Element elem, String localName)
    {
        NodeList list = elem.getElementsByTagName(localName);
        if (list != null && list.getLength() >= 1) {
            return (Element)list.item(0);
        }
        return null;
    }

    /*
     * Return the xsi type attribute.
     */
    private String getTypeAttribute(Element elem) {
        // DOM returns an empty string for a missing attribute, so both null and empty fall back to
        // the 1999 namespace.
        String value = elem.getAttributeNS(s_xsi2001, "type");
        if (value == null || value.length() == 0) {
            value = elem.getAttributeNS(s_xsi1999, "type");
        } 
        return value;
    }

    private String getDefaultNamespace(Element elem) {
        if (elem == null) {
            return null;
        } else {
            // Reads the literal xmlns attribute and recurses upward until an ancestor declares it;
            // reaching a non-element parent such as the Document yields null.
            String namespace = elem.getAttribute("xmlns");
            if (namespace != null && namespace.length() > 0) {
                return namespace;
            } else {
                Node n = elem.getParentNode();
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    return getDefaultNamespace((Element)n);
                } else {
                    return null;
                }
            }
        }
    }
    
    private String getNamespace(Element elem, String prefix) {
        if (elem == null) {
            return null;
        } else {
            // For example, prefix "ns1" looks up xmlns:ns1 on this element, then on each ancestor
            // in turn.
            String namespace = elem.getAttributeNS(s_xmlns, prefix);
            if (namespace != null && namespace.length() > 0) {
                return namespace;
            } else {
                Node n = elem.getParentNode();
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    return getNamespace((Element)n, prefix);
                } else {
                    return null;
                }
            }
        }
    }
}
