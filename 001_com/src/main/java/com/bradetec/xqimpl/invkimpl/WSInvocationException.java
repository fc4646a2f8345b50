/*
 * Base type for web-service invocation errors. Each message is looked up by key in the InvkImpl
 * error bundle and formatted with the optional arguments. Subclasses supply the error both as a
 * DOM element and as an XML string, and serializeXML can turn an element into that string.
 */
package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xqimpl.util.MessageFormatter;

import java.io.StringWriter;

import org.apache.axis.utils.DOM2Writer;
import org.apache.wsif.WSIFException;
import org.w3c.dom.Element;

// This class is specifically for exceptions raised by WS.
public abstract class WSInvocationException extends WSIFException
{
    public static final String INVK_ERRORS_RESOURCE_BUNDLE =
                "com.bradetec.xqimpl.invkimpl.InvkImplErrors";
    
    /**
     * Evaluated for each instance, so it holds the runtime subclass name, not the name of this
     * abstract class.
     */
    private String m_class = this.getClass().getName() ;

    public static final String EXCEPTION_NAMESPACE = "http://www.bradetec.com/sonicesb/exception" ;
    
    public WSInvocationException(String reason)
    {
        super(MessageFormatter.formatMessage(INVK_ERRORS_RESOURCE_BUNDLE, reason, null));    
    }

    public WSInvocationException(String reason, Object[] arguments)
    {
        super(MessageFormatter.formatMessage(INVK_ERRORS_RESOURCE_BUNDLE, reason, arguments));    
    }
    
    public String getClassName()
    {
        return m_class ;
    }

    /**
     * Final, so all subclasses share one way of turning a DOM element into text through Axis
     * DOM2Writer.
     */
    public final String serializeXML(Element e)
    {
        java.io.StringWriter stringOut = new java.io.StringWriter();
        DOM2Writer.serializeAsXML(e, stringOut, true, false);
        return stringOut.toString() ;
    }

    public abstract String getXMLString()
        throws WSInvocationException ;

    public abstract Element getXML()
        throws WSInvocationException ;

}
