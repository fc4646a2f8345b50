/*
 * Invocation exception that carries XML either as a string, or as a DOM element together with its
 * serialized form.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.xqimpl.invkimpl.WSInvocationException;

import org.w3c.dom.Element;

public class CheckedWSInvocationException extends WSInvocationException {
    private String m_xml;  // xml string 
    private Element m_element; // xml element 
    
    /**
     * 
     * @param xml
     * @param msg
     * @param arguments
     */
    public CheckedWSInvocationException(String xml, String msg, Object[] arguments) {
        super (msg, arguments);
        // This constructor leaves the element null, so getXML returns null for instances built
        // from a string.
        m_xml = xml;
    }
    public CheckedWSInvocationException(Element e, String msg, Object[] arguments) {
        super (msg, arguments);
        m_element = e;
        // The element is serialized at once, so getXMLString has no further work to do.
        m_xml = serializeXML(e);
    }
    
    /**
     * getXMLString
     */
    public String getXMLString() {
        return m_xml;
    }
    
    /**
     * getXML
     */
    public Element getXML() {
        return m_element;
    }

}
