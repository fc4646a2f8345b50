/*
 * Evaluates an XPath expression against the text of one message part and returns the matches
 * wrapped in a SaxonEnumerationHolder. The message is resolved from the target map with the same
 * precedence as the header accessor. The part comes from an optional "XQPartIndex" entry, and
 * namespaces come from an optional "xmlns" map that is handed to XMLUtils. Most failures along the
 * way end in a null return rather than an exception: missing targets, a missing part, non-text
 * content, an empty result or an evaluation error.
 */
package com.bradetec.xqimpl.service.accessor;

import com.bradetec.xq.XQAccessor;
import com.bradetec.xq.XQAccessorException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.util.xml.SaxonEnumerationHolder;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;

import net.sf.saxon.event.Builder;
import net.sf.saxon.om.DocumentInfo;
import net.sf.saxon.value.Value;

import org.w3c.dom.Document;

/**
 * XPathAccessor - evaluates XPath expressions against the content of a message part.
 */
public class XPathAccessor implements XQAccessor{

	public XPathAccessor() {
		super();
	}
	/**
	 * Initialize Service
	 */
	public void init(XQInitContext params) {

	}
	/**
	 * Accessor invocation
	 */
	public Object invoke(String expression, java.util.HashMap targets) throws XQAccessorException {
		Object result = null;
		result = eval(targets, expression);	
		return(result);	
	}
	private Object eval(java.util.HashMap targets, String xpathExpression) throws XQAccessorException{

		
		XQServiceContext ctx = null;
		TransformerFactory factory = null;
		Object ret = null;
		org.w3c.dom.Document document = null;
		DocumentInfo docInfo = null;
		Builder builder = null;
		String msgText = null;
		ByteArrayOutputStream bytesOut = null;
		java.io.ObjectOutputStream objOut = null;
		String fallbackText = null;
		int bytesRead = 0;
		byte buffer[] = new byte[1024];
		DOMResult dresult = new DOMResult();
		int typeFlag = -1;	
	

		XQMessage msg = null;
		Object msgPartIndexObj = null;
		// Defaults to 0, so the first part is read when no index is given; a negative index leaves
		// msgPart null and the method returns null.
		int msgPartIndex = 0;
		XQPart msgPart = null;
		Object accessorTarget = null;
		Map namespaceMap = null;

		// Unlike the property accessor, a null map, unrecognized targets or a null message give
		// null instead of an exception.
		if (targets == null)
			return null;


        
		if ((accessorTarget = targets.get("XQMessage")) != null)
			msg = (XQMessage)accessorTarget;
		else if ((accessorTarget = targets.get("XQServiceContext")) != null) {
			ctx = (XQServiceContext)accessorTarget;
			XQEnvelope env = ctx.getFirstIncoming();
			msg = env == null ? null : env.getMessage();
		} else
			return null;
			
		if (msg == null)
			return null;


		// The index must be a Double and is truncated toward zero, e.g. 2.0 selects part 2.
		if ((msgPartIndexObj = targets.get("XQPartIndex")) != null)
			msgPartIndex = ((Double)msgPartIndexObj).intValue();

                try{

		if (msgPartIndex >= 0) 
			msgPart = msg.getPart(msgPartIndex);
		}catch(XQMessageException mex){
			// A part lookup that fails with XQMessageException is reported as no result.
			return null;
		}

		try{
		Object content = null;
		if (msgPart == null)
			return null;
		String contentType = msgPart.getContentType();
		content = msgPart.getContent();

		// Content is used only as a String: for a "text/xml" content type it is cast directly,
		// otherwise it must already be a String; any other object returns null, and null content
		// returns null at the next check.
		if (content == null)
			;
		else if (contentType != null && contentType.startsWith("text/xml"))
			msgText = (String)content;
		else if (content instanceof String)
            	msgText = (String)content;
        	else
            	return null;

		if (msgText == null)
		    return(null);

		// Optional namespace map from the "xmlns" target, passed to XMLUtils as is and null when
		// absent.
		namespaceMap = (HashMap) targets.get("xmlns");

		try{
			
			XMLUtils xutils = new XMLUtils(namespaceMap, false);
			Value xpathValue = xutils.computeXPath(msgText, xpathExpression);
			// A single item and a longer sequence are both wrapped whole in a
			// SaxonEnumerationHolder; an empty result returns ret, which is still null.
			int xpLen = xpathValue.getLength();
			if(xpLen == 1){
				Object xob = xpathValue.itemAt(0);
				return (new SaxonEnumerationHolder(xpathValue));
			}else{
				if(xpLen <= 0)
					return(ret);
				else 
					return (new SaxonEnumerationHolder(xpathValue));
			}
		
		}catch(Throwable t){
			// Any error from parsing or evaluation is printed to standard error and treated as no
			// match.
			t.printStackTrace();
			return(ret);
		}
		}catch(Exception x){
			// Errors outside the XPath step are turned into a null result here, such as a failed
			// String cast of text/xml content.
			return(null);}
	}
}
