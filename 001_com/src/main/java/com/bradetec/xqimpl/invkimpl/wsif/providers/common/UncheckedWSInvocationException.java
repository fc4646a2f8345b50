/*
 * General invocation exception that can carry a node list or a single node, which are copied into
 * the detail element when the exception's XML is built.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * UncheckedWSInvocationException 
 */
public class UncheckedWSInvocationException extends GeneralWSInvocationException {
    private NodeList m_list;
    private Node m_node;
    
    /**
     * Constructor with nodeList and l10n info 
     */
    
    public UncheckedWSInvocationException (NodeList list, String msg, Object[] arguments) {
        // Both node constructors chain here, so the localized message is set before the node is
        // stored.
        this (msg, arguments);
        m_list = list;
    }

    /**
     * Constructor with node and l10n info
     */
    public UncheckedWSInvocationException (Node node, String msg, Object[] arguments) {
        this (msg, arguments);
        m_node = node;
    }
    
    public UncheckedWSInvocationException (final String msg, Object[] arguments) {
        super (msg, arguments);
    }
    
	/**
	 * add details to 'detail' type element <detail /> 
	 */
	public void addDetails (Element parentElement, Document parentDoc) {
	    // The list takes precedence over the single node, though each constructor sets only one of
	    // them. With neither set, the detail element stays empty.
	    if (m_list != null) {
	        for (int count=0; count < m_list.getLength(); count++) {
                // importNode makes a deep copy owned by parentDoc; appending the original node,
                // which belongs to another document, would raise a DOM wrong-document error.
                Node newChildNode = parentDoc.importNode (m_list.item(count), true);
	            parentElement.appendChild (newChildNode);
	        }
	    } else if (m_node != null) {
            Node newChildNode = parentDoc.importNode (m_node, true);
	        parentElement.appendChild (newChildNode);
	    }
	}
}
