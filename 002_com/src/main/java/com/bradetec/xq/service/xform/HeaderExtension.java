package com.bradetec.xq.service.xform;

import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceException;

import net.sf.saxon.Controller;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.om.ValueRepresentation;
import net.sf.saxon.trans.XPathException;

/**
 * Class containing logic needed by the extension functions.
 * 
 */
public class HeaderExtension {

	/**
	 * Returns a header value of the current message, or of one of its parts
	 * when a part index greater than -1 is given.
	 */
	public Object getProperty(XPathContext context,String key, double msgpart) throws XQServiceException 
	{
		XQHeader msgHeader = null; 
		XQMessage msg = null;

		// A null key yields null without looking up the message or controller.
		if (null == key) 
			return null;	
		
        // ... we use the saved transformer to find the XQMessage ...
        // ... which contains the java object we are interested in ...
        Controller controller = (context == null) 
                                ? null 
                                : context.getController();
        // The message is only reachable through the "XQMessage" transformer parameter; without a
        // controller or that parameter the result is null.
        if(null != controller)
            msg = (XQMessage)controller.getParameter("XQMessage");			                                
		                                
		Object ret = null;
		
		if(null != msg)
		{
        	// Header lookups use the interned key.
        	String s = key.intern();
        	
			try {	
				// message part index passed in
				if (msgpart > -1){
					// The double index is truncated, so 1.9 selects part 1; any value above -1
					// such as -0.5 truncates to part 0.
					XQPart p  = msg.getPart((int)msgpart);
					msgHeader = (p == null ? null : p.getHeader()); 
					if (msgHeader != null)
						ret = msgHeader.getValue(s); 
				}
				else 
					ret = msg.getHeaderValue(s); 
			} catch (Exception e) {
				// Any failure from the message or part API is rethrown wrapped, so callers see
				// only XQServiceException.
				throw new XQServiceException(e);
			}
		}	    
		return ret;
	}
	
	
	public void setProperty(XPathContext context, String key, Object val, double msgpart) throws XQServiceException 
	{		
        XQHeader msgHeader = null;
		XQMessage msg = null;
		
		// A null key is silently ignored and nothing is written.
		if (null == key) return;
        
        // ... we use the saved transformer to find the XQMessage ...
        // ... which contains the java object we are interested in ...
        Controller controller = (context == null) 
                                ? null 
                                : context.getController(); 
        if(null != controller)
            msg = (XQMessage)controller.getParameter("XQMessage");			                                
		                                
		if(null != msg)
		{
        	String s = key.intern();
        
			try {
				// Same rule as getProperty: values above -1 address a part, otherwise the message
				// header itself is set.
				if (msgpart > -1){
					XQPart p  = msg.getPart((int)msgpart);
					msgHeader = (p == null ? null : p.getHeader()); 
					// A missing part or part header means the value is dropped without error.
					if (null != msgHeader)
						msgHeader.setValue(s,getStringValue(val));
				}
				else {
					msg.setHeaderValue(s,getStringValue(val));
				}
			} catch (Exception e) {
				throw new XQServiceException(e);
			}
		}
	}
	
	/**
	 * Null becomes an empty string; Saxon values use their XPath string value rather than
	 * toString().
	 */
	private String getStringValue(Object value) throws XPathException{
		if (value == null)
			return ("");
			
		String strVal = value.toString(); 
		
		// Saxon values use their XPath string value instead of the Java toString() form.
		if (value instanceof ValueRepresentation) {
			strVal = ((ValueRepresentation) value).getStringValue();
		}
		return (strVal);
		
	}	
}
