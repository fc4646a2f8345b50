package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import com.bradetec.xqimpl.invkimpl.WSInvocationException;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Turns an exception into an <exception> element with message, class, detail and stack trace, and
 * can wrap a cause.
 */
public class GeneralWSInvocationException extends WSInvocationException 
{
	
    private String   m_xml = null;
    private Element  m_element = null;
	private String   m_stackTrace;
    protected Throwable m_exception;
    
    // constructor without l10n arguments
	public GeneralWSInvocationException (final String msg) {
		super (msg);	
	}    
	/**
	 * constructor with full l10n
	 * 
	 * @param msg
	 * @param arguments
	 */
	public GeneralWSInvocationException (final String msg, Object[] arguments) 
	{
		super (msg, arguments);
	}
	/**
	* constructor with full l10n
	* 
	* @param msg
	* @param arguments
	* @param e
	*/
	public GeneralWSInvocationException (final String msg, Object[] arguments, Throwable e)
	{
		super(msg, arguments);
		m_exception = e;
	}

	/**
	 * Prints the stack trace of the wrapped exception, if any, followed by this one.
	 */
	public final void printStackTrace()
	{
		// The wrapped cause prints first, then this exception, to the same output.
		if (m_exception != null)
		{
			m_exception.printStackTrace();
		}
		
		super.printStackTrace();
	}

	public final void printStackTrace(PrintStream i_stream)
	{
			if (m_exception != null)
			{
				m_exception.printStackTrace( i_stream );
			}

			super.printStackTrace( i_stream );
	}

	public final void printStackTrace(PrintWriter i_writer)
	{
		if (m_exception != null)
		{
			m_exception.printStackTrace( i_writer );
		}

		super.printStackTrace( i_writer );
	}

	/**
	 * A stack trace set here is written to the XML as is, instead of one taken from
	 * printStackTrace.
	 */
	protected final void setInternalStackTrace(final String i_stackTrace)
	{
		m_stackTrace = i_stackTrace;
	}
	
	/**
	 * getXML 
	 */
	public Element getXML() {
		return createXML();
	}
	
	/**
	 * getXMLString
	 */
	public String getXMLString() {
		// The string is cached on first call, so a later setInternalStackTrace does not change it.
		if (m_xml == null) {
			m_xml = serializeXML (createXML());
		}

		return m_xml;
	}

	/**
	 * Builds the exception element once and caches it.
	 */
	private Element createXML() {
		// Built once; getXML always returns this same element afterwards.
		if (m_element == null) {
		    Document doc = DOMUtils.createDocument ();
		    
		    // <exception />
		    Element exception = doc.createElementNS ("http://www.bradetec.com/sonicesb/exception", "exception"); //$NON-NLS-1$
		    m_element = exception;
            // <exception xmlns="http://www.bradetec.com/sonicesb/exception" />
            exception.setAttribute ("xmlns", "http://www.bradetec.com/sonicesb/exception"); //$NON-NLS-1$
            
            // <message>messageText</message>
			Element message = doc.createElementNS ("http://www.bradetec.com/sonicesb/exception", "message"); //$NON-NLS-1$
			Node messageText = doc.createTextNode (getMessage ());
			message.appendChild (messageText);
            
            // <class>class</class>
			Element className = doc.createElementNS ("http://www.bradetec.com/sonicesb/exception", "class"); //$NON-NLS-1$
			Node classText = doc.createTextNode (getClassName ());
			className.appendChild (classText);
            
			exception.appendChild (message);
			exception.appendChild (className);
            
            // <detail />
 		    Element detail = doc.createElementNS ("http://www.bradetec.com/sonicesb/exception", "detail"); //$NON-NLS-1$
            // add details to detail element
            addDetails (detail, doc);
            // The detail element is always added, even when addDetails adds nothing.
            exception.appendChild (detail);

            addStackTrace (exception, doc);
		}

		return m_element;
	}
    
	/**
	 * add details to 'detail' type element <detail /> 
     * 
     * Default implemention for child classes that don't have additional details 
	 */
	public void addDetails (Element exception, Document parentDocument) {
        
    }
    
	/**
	 * add stack trace to 'exception' element
     *  
	 */
	public void addStackTrace (Element exception, Document parentDocument) {
        if (m_stackTrace != null) {
            Element stackTraceElement = parentDocument.createElementNS ("http://www.bradetec.com/sonicesb/exception", "stackTrace"); //$NON-NLS-1$
            Node stackText = parentDocument.createCDATASection (m_stackTrace);
            stackTraceElement.appendChild (stackText);
            exception.appendChild (stackTraceElement);
		} else {
		    // With no stored trace, printStackTrace(PrintWriter) runs, so a wrapped cause's trace
		    // comes first in the text.
		    StringWriter writer = new StringWriter ();
		    PrintWriter pw = new PrintWriter (writer);
		    
			printStackTrace (pw);
			String stackTrace = writer.toString ();
			
			Element stackTraceElement = parentDocument.createElementNS ("http://www.bradetec.com/sonicesb/exception", "stackTrace"); //$NON-NLS-1$
			Node stackText = parentDocument.createCDATASection (stackTrace);
            stackTraceElement.appendChild (stackText);
			exception.appendChild (stackTraceElement);
		}
	}
}
