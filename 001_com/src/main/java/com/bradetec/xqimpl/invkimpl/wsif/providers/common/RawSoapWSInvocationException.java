/*
 * Invocation exception that turns either a received SOAP envelope or another invocation exception
 * into a DOM element and its serialized string. Each is built once, on first request. The element
 * is shared between getXML and getXMLString, so whichever of them runs first does the conversion
 * and the other reuses it.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.xqimpl.invkimpl.WSInvocationException;
import com.bradetec.xqimpl.util.SOAPUtils;

import org.apache.axis.message.SOAPEnvelope;
import org.w3c.dom.Element;

/**
 * RawSoapWSInvocationException holds a raw SOAPEnvelope in cases a Soap Fault is 
 * received.
 */
public class RawSoapWSInvocationException extends WSInvocationException {
    private SOAPEnvelope m_env;  // contains the SOAPEnvelope
    private WSInvocationException m_exception;
    private String m_xml;  // xml string 
    private Element m_element; // xml element 

    public RawSoapWSInvocationException (SOAPEnvelope env, final String msg, Object[] arguments) {
        super (msg, arguments);
        m_env = env;
    }

    /**
     * Keeps only the wrapped exception's message text, without its localization arguments. m_env
     * stays null, which selects the fault-building path in both getters.
     */
    public RawSoapWSInvocationException (WSInvocationException ex) {
        super (ex.getMessage());
        m_exception = ex;
    }
    
    /**
     * getXML 
     */ 
    public Element getXML () throws WSInvocationException {
        if (m_element == null) {
            if (m_env != null) {
                // Conversion errors are wrapped again with the cause attached and no arguments.
                try {
                    m_element = m_env.getAsDOM ();
                } catch (Exception e) {
                    throw new GeneralWSInvocationException(e.getMessage(), null, e);
                }
            } else {
                // With no envelope, the element is a SOAP 1.1 fault built from this exception's
                // message and the wrapped exception's own XML.
                m_element = buildSoapFault (m_exception);
            }
        }
        
        return m_element;
    }

    /**
     * getXMLString 
     */
    public String getXMLString () throws WSInvocationException {
        if (m_xml == null) {
            if (m_env != null) {
                try {
                    Element e = null;
                    // Reuses an element that getXML already made, so the envelope is not converted
                    // a second time.
                    if (m_element != null) {
                       e = m_element; 
                    } else {
                        m_element = m_env.getAsDOM ();
                        e = m_element;
                    }
                    
                    m_xml = serializeXML (e);
                } catch (Exception e) {
                    throw new GeneralWSInvocationException(e.getMessage(), null, e);
                }
            } else {
                Element e = null;
                
                if (m_element != null) {
                   e = m_element; 
                } else {
                    m_element = buildSoapFault (m_exception);
                    e = m_element;
                }
                m_xml = serializeXML (e);
            }
            
            return m_xml;
        } else {
            return m_xml;
        }
    }

    private Element buildSoapFault (WSInvocationException ex) throws WSInvocationException {
       return SOAPUtils.buildSoap11Fault (getMessage(), ex.getXML());
    }
}
