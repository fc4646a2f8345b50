/*
 * Defines an XSLT extension element whose body builds new messages while a transformation runs. At
 * compile time the element's children become one sequence constructor, wrapped in an inner
 * instruction. At run time that instruction evaluates the body and takes each resulting node whose
 * local name is XQMessage. It reads that node's address, header and part children into a new
 * message from the service context's factory. The message goes into a default envelope with the
 * collected addresses, and the envelope is queued as outgoing on the service context. The service
 * context and the incoming message come from transformer parameters, and part content is
 * serialized using the transformer's output properties.
 */
package com.bradetec.xq.service.xform;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.service.sj.MessageUtils;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.Controller;
import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.expr.Expression;
import net.sf.saxon.expr.SimpleExpression;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.instruct.Executable;
import net.sf.saxon.om.Axis;
import net.sf.saxon.om.AxisIterator;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.style.StyleElement;
import net.sf.saxon.trans.DynamicError;
import net.sf.saxon.trans.XPathException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An xq extension to XSLT with elements which provide the ability to create and describe new XQMessages
 * from within a transformation.
 * 
 */
public class MessageExtension extends StyleElement
{
	
    public MessageExtension() {
    	super();
    }
    
	/**
	 * boolean message header marking whether the message is multipart
	 */	
	private static final String IS_MULTIPART = "JMS_SonicMQ_XQ.isMultipart";
	
    public boolean isInstruction() {
    	return true;
    }

    // This element may contain a sequence constructor
    public boolean mayContainTemplateBody() {
        return true;
    }
    /**
     * No attributes are read here; cloneHeaders, cloneAddresses and include-xml-declaration are
     * read at run time from the XQMessage nodes that the body produces, not from this element.
     */
    public void prepareAttributes() throws XPathException
    {
    }
    public void validate() throws XPathException
    {
        // Makes the element legal only inside a template body, which gives process a transformer
        // context to read parameters from.
        checkWithinTemplate();
    }
    public Expression compile(Executable exec) throws XPathException
    {
        AxisIterator kids = iterateAxis(Axis.CHILD);
        boolean coerce = true;

        // All child instructions become one expression, which is evaluated later in
        // MessageExtensionInstruction.process to produce the XQMessage nodes.
        Expression content = compileSequenceConstructor(exec, kids, coerce);
        
        return new MessageExtensionInstruction(content);
    }
    
    
    
    /**
     * Run-time form of the instruction, holding the compiled body; being an inner class, it can
     * call the outer element's outputMethodType, getOutputProperty and serializeNode.
     */
    class MessageExtensionInstruction extends SimpleExpression {
        private Expression m_content = null;
        
        MessageExtensionInstruction(Expression content)
        {
            m_content = content;
        }
        
        public int getImplementationMethod() {
        	// evaluate method
        	return 1;
        }
        
        public String getExpressionType() {
            return "xq:message-extension";
        }
        
        public void process(XPathContext xpathContext) throws XPathException
        {
            // Retrieve the current XQService context from the transformer.
            Controller controller = xpathContext.getController();
            // The service context supplies the message, envelope and address factories, the
            // step-address lookup and the outgoing queue, so no message can be built without it.
            Object objVal = controller.getParameter("XQServiceContextImpl");
            XQServiceContext serviceContext = (objVal == null) 
                                              	? null 
                                              	: (XQServiceContext)objVal;
            
            if (serviceContext == null)
            {
                dynamicError(
                    "MessageExtension is unable to retrieve XQServiceContext parameter from the Transformer!", 
                    null,
                    xpathContext);
            }

            // we use the saved transformer to find the XQMessage
            objVal = controller.getParameter("XQMessage");
            // The incoming message may be absent; processMessage uses it only as the header source
            // when cloneHeaders is true.
            XQMessage message = (objVal == null) 
                               ? null 
                               : (XQMessage)objVal;
           
        
            // iterate through and process the message elements.
            SequenceIterator iter = m_content.iterate(xpathContext);
            Item i = iter.next();
            while(i != null)
            {
            	if (i instanceof NodeInfo)
            	{
            		Node n = NodeOverNodeInfo.wrap((NodeInfo)i);
            		// Only nodes with local name XQMessage are handled, and other nodes in the
            		// body's result are skipped; a non-node item such as a string raises the
            		// dynamic error below instead.
            		if(n.getLocalName().equals("XQMessage"))
            		{
            			processMessage(message, (Element)n, xpathContext, serviceContext);
            		}
            		// nothing else recognized by processor
      
            	}
            	else
            	{
            		dynamicError("Message extension expression does not evaluate to a node.", null, xpathContext);
            	}
            	
                i = iter.next(); // next kid               
            }
        }
        
        private void processMessage(XQMessage message, Element messageElem, XPathContext xpathContext, XQServiceContext serviceContext)
        throws XPathException
        {
        	String s = messageElem.getAttribute("cloneHeaders");
        	// cloneHeaders defaults to false when absent or blank; otherwise Boolean.valueOf
        	// decides, so only a case-insensitive "true" enables it, and "yes" gives false.
        	boolean bCloneHeaders = (s == null || s.trim().length() == 0) 
        	                        ? false 
        	                        : (Boolean.valueOf(s.trim()).booleanValue());
	   		XQMessage xqMsg = serviceContext.getMessageFactory().createMessage();
        	
	   		if (bCloneHeaders)
	   		{
	   			try
				{
					// Headers are copied before the child nodes are read, so a header child naming
					// the same key later overwrites the copied value.
					MessageUtils.copyAllHeaders(message, xqMsg);
				}
	   			catch(XQMessageException me)
				{
					dynamicError(
						"Unable to cloneHeaders from incoming message;" + me.getMessage(), 
						null,
						xpathContext);
				}
	   		}
	   		
            s = messageElem.getAttribute("cloneAddresses");
        	// cloneAddresses defaults to true when absent or blank; any other non-blank value
        	// except a case-insensitive "true" (for example "yes" or "false") gives false, which
        	// later clears the default envelope's addresses.
        	boolean bAddDefaultAddresses = (s == null || s.trim().length() == 0) 
        	                        ? true 
        	                        : Boolean.valueOf(s.trim()).booleanValue();
        	
            	        	
	   		NodeList childNodes = messageElem.getChildNodes();
	   		int numChildren = childNodes.getLength();
	   		ArrayList<XQAddress> addresses = new ArrayList<XQAddress>(); 
	   		
	   		for(int i = 0; i < numChildren; ++i)
	   		{
    			Node node = childNodes.item(i);
    			String nodeName = node.getNodeName();
    			// Children are matched by getNodeName case-insensitively, so a prefixed name such
    			// as "xq:address" does not match; children are applied in document order, so a
    			// later header pair overrides an earlier one with the same key.
    			if (nodeName.equalsIgnoreCase("address"))
    			{
    				XQAddress addr = processAddress((Element)node, xpathContext, serviceContext);
    				// An address that could not be resolved comes back as null and is left out
    				// rather than added to the envelope.
    				if(addr != null)
    				{
    					addresses.add(addr);
    				}
    			}
    			else if (nodeName.equalsIgnoreCase("header"))
    			{
    				processMessageHeaders((Element)node, xqMsg, xpathContext);
    			}
    			else if (nodeName.equalsIgnoreCase("part"))
    			{
    				processMessagePart((Element)node, xqMsg, xpathContext);
    			}
	   		}
	   		
	   		// Create an envelope to hold all the addresses and then
	   		// the newly constructed message, and then queue the envelope to the
	   		// XQServiceContext.
	   		XQEnvelope envelope = serviceContext.getEnvelopeFactory().createDefaultEnvelope();
	   		// The default envelope's own addresses stay unless cloneAddresses turned them off; the
	   		// explicitly listed addresses are appended in either case.
	   		if(!bAddDefaultAddresses)
	   		{
	   			envelope.clearAddresses();
	   		}
	   		envelope.addAddresses(addresses);
	   		
			try {
				
				// For a single-part message the flag is true as soon as one part header key is
				// neither Content-Type nor a content ID; for example, keys {Content-Type, X-Id}
				// give true, {Content-Type} alone gives false. With no part headers, or a part
				// count other than one, the flag is not set.
				if(xqMsg.getPartCount() == 1)
	    		{
	    			Iterator partHeaders = xqMsg.getPart(0).getHeader().getKeys();
	    			while(partHeaders.hasNext())
                    {
                        Object h = partHeaders.next();
                        if(!h.equals("Content-Type") &&
                           !com.bradetec.xqimpl.util.MessageUtils.isContentID(h))
                        {
                            xqMsg.setBooleanHeader(IS_MULTIPART,true);
                            break;
                        }
                        else
                        {
                            xqMsg.setBooleanHeader(IS_MULTIPART,false);
                        }
                    }
	    		}
				
				// The flag is set before the message is attached, and the envelope is queued only
				// after the message is complete; a message exception here becomes a dynamic error.
				envelope.setMessage(xqMsg);
				serviceContext.addOutgoing(envelope);
			} catch (XQMessageException e) {
                dynamicError(e.getMessage(), null, xpathContext);
			}
        }
    	
        /**
         * An address of type STEP (case-insensitive) is looked up by name in the process context;
         * any other type is built by the address factory from name and type. A failure is reported
         * as a dynamic error, and null is returned when no address results.
         */
        private XQAddress processAddress(Element addrElem, XPathContext xpathContext, XQServiceContext serviceContext)
        throws XPathException
        {
        	String addrType = addrElem.getAttribute("type");
        	String addrName = addrElem.getAttribute("name");
        	try {
	            if(addrName == null || addrType == null)
	            {
	            	return null;
	            }
	            else if("STEP".equalsIgnoreCase(addrType))
	            {
	            	return serviceContext.getProcessContext().getStepAddress(addrName);	            
	            }
	            else
	            {
	            	return serviceContext.getAddressFactory().createAddress(addrName, addrType);
	            }
        	}
        	catch(Exception e)
        	{
        		dynamicError(e.getMessage(), null, xpathContext);
        	}
        	
        	return null;
        }

        private void processMessageHeaders(Element headerElem, XQMessage xqMsg, XPathContext xpathContext)
        throws XPathException
        {     		
        	try {
        		// message header value pairs are key=value,key=value,...
	    		Map<String,String> headers = tokenizeHeaders(headerElem);
	            Iterator<Map.Entry<String,String>> iter = headers.entrySet().iterator();
	            while(iter.hasNext()) {
		    		Map.Entry<String,String> entry = iter.next();
		            xqMsg.setHeaderValue(entry.getKey(), entry.getValue());
	            }
	    		
        	} catch (XQMessageException e) {
        		dynamicError(e.getMessage(), null, xpathContext);
        	}	
        }
        
        private void processMessagePart(Element partElem, XQMessage xqMsg, XPathContext xpathContext)
        throws XPathException
        {	
        	try {
				// The part is built completely and added to the message only at the end, so an
				// exception partway through leaves the message without this part.
				XQPart part = xqMsg.createPart();
        		
		   		NodeList childNodes = partElem.getChildNodes();
		   		int numChildren = childNodes.getLength();
		   		for(int i = 0; i < numChildren; ++i)
		   		{
	    			Node child = childNodes.item(i);
	    			String nodeName = child.getLocalName();
	    			// Nodes without a local name are skipped here; unlike processMessage, this
	    			// loop matches on the local name, so a namespace prefix does not prevent a
	    			// match.
	    			if (nodeName == null) continue;
	    			if (nodeName.equalsIgnoreCase("header"))
	    			{
	    				// message header value pairs are key=value,key=value,...
	    				Map<String,String> headers = tokenizeHeaders((Element)child);
			            Iterator<Map.Entry<String,String>> iter = headers.entrySet().iterator();
			            XQHeader xqPartHeader = part.getHeader();
			            while(iter.hasNext()) {
				    		Map.Entry<String,String> entry = iter.next();
				            xqPartHeader.setValue(entry.getKey(), entry.getValue());
			            }
	    			}
	    			else if (nodeName.equalsIgnoreCase("content"))
	    			{
	    				processPartContent((Element)child, part, xpathContext);
	    			}
		   		}
		   		
		   		xqMsg.addPart(part);
            } catch (XQMessageException e) {
        		dynamicError(e.getMessage(), null, xpathContext);
        	}	           	
        }
        
        private Map<String,String> tokenizeHeaders(Element elem)
        {
        	// Only the first child node is read: for a text child its value is used, while an
        	// element child has no node value, which yields an empty map.
        	Node text = elem.getFirstChild();
        	String headerVals = (text == null) ? null : text.getNodeValue(); 
        	
        	// message header value pairs are key=value,key=value,...
        	// ignoring invalid lines
        	HashMap<String,String> map = new HashMap<String,String>();

        	if (headerVals != null)
        	{
	        	// Both ',' and '=' are delimiters and empty tokens collapse, so "a=1,b=2" gives
	        	// tokens a,1,b,2 and the map {a=1, b=2}; "a,1" parses the same way, and a value
	        	// containing '=' or ',' is split.
	        	StringTokenizer strTok = new StringTokenizer(headerVals, ",=");
	        	while(strTok.hasMoreTokens())
	        	{
	        		String key = strTok.nextToken();
	        		// A trailing key without a value is dropped: "a=1,b" gives {a=1}.
	        		if(strTok.hasMoreTokens())
	        		{
	        			String value = strTok.nextToken();
	        			if(key != null && value != null)
	        			{
	        				map.put(key, value);
	        			}
	        		}
	        	}
        	}

        	return map;
        }
        
        /**
         * Sets a part's content from a content element: either its first text child taken as is,
         * or its first child element serialized to a string.
         */
        private void processPartContent(Element contentElem, XQPart part, XPathContext xpathContext)
        throws XPathException
        {
            Controller controller = xpathContext.getController();
	        XQHeader xqPartHeader = part.getHeader();
	   		String contentType = xqPartHeader.getValue("Content-Type");
	   		
	   		// An explicit Content-Type part header wins; otherwise the type comes from the
	   		// stylesheet's output method.
	   		if(contentType == null)
	   		{
	   			// Determine type from the output method; if no method specified, guess at xml.
	   			try {
					contentType = outputMethodType(controller);
				} catch (TransformerException e) {
					
				}
	   		}
			String s = contentElem.getAttribute("include-xml-declaration");
			boolean includeXMLDeclaration = ("true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s));
			// A child element is preferred; the first text child is used only when there is no
			// element child.
			Node partContent = DOMUtils.getFirstChildElement(contentElem);
			if(partContent == null)
			{
				partContent = DOMUtils.getFirstTextChild(contentElem);
				if(partContent != null && contentType == null)
				{
					contentType = "text/plain";
				}
			}
			
			String transformedData = null;
			String encoding = null;
			if(partContent != null && partContent.getNodeType() == Node.TEXT_NODE)
			{
			    transformedData = partContent.getNodeValue();
			}
			else if(partContent != null)
			{
				// Encoding defaults to utf-8 and version to 1.0 when the transformer's output
				// properties leave them unset.
				encoding = getOutputProperty(controller, "encoding") != null 
								? getOutputProperty(controller, "encoding")
								: "utf-8";
				String version = getOutputProperty(controller, "version") != null 
								? getOutputProperty(controller, "version")
								: "1.0";
				transformedData = serializeNode(partContent, encoding);
				// With include-xml-declaration "true" or "yes" (case-insensitive), a
				// non-text/plain type and no existing declaration, the defaults give a prefix of
				// <?xml version="1.0" encoding="utf-8"?> followed by a newline.
				if (includeXMLDeclaration && !contentType.startsWith("text/plain") && !DOMUtils.startsWithXmlDeclaration(transformedData))	
				{
						    	
			    	transformedData = "<?xml version=\"" + version + "\" encoding=\"" + encoding + "\"?>\n" +
			    						transformedData;
				}	
				if (!includeXMLDeclaration)
				{
            		// When the declaration was not requested, any declaration the serializer wrote
            		// is removed.
            		transformedData = DOMUtils.stripXmlDeclaration(transformedData);
				}
			}
            			
	   		// If the content element has neither an element nor a text child, the content set here
	   		// is null.
	   		part.setContent(transformedData, contentType);	
        }
    }
    

    /**
     * Maps the XSLT output method to a content type: text gives text/plain and html gives
     * text/html, while xml, an unset method or any other method gives text/xml.
     */
    private String outputMethodType(Controller controller) throws TransformerException  
    {
       	String outputType = getOutputProperty(controller, "method");
    	if (outputType == null)
    		return "text/xml";
    	else if ("text".equalsIgnoreCase(outputType))
    		return "text/plain";
    	else if ("html".equalsIgnoreCase(outputType))
    		return "text/html";
    	else if ("xml".equalsIgnoreCase(outputType))
    		return "text/xml";
    	else
    		return "text/xml";
    }
    
    /**
     * Returns null when there is no controller; an IllegalArgumentException from the controller
     * lookup is rethrown as a dynamic error.
     */
    public String getOutputProperty(Controller controller, String name) throws XPathException 
    {
        try {
        	if (controller == null)
        	{
        		return null;
        	}
        	else
        	{
        		return controller.getOutputProperty(name);
        	}
        	
        } catch (IllegalArgumentException ex) {
            throw new DynamicError(ex);
        }
    }

    private String serializeNode(Node node, String encoding)
    throws XPathException
    {
    	
    	try {
	        TransformerFactory tfactory = XMLUtils.getTransformerFactory();
			// A Transformer created without a stylesheet copies its source unchanged, so here it
			// only serializes the node.
			Transformer serializer = tfactory.newTransformer();
			
			serializer.setOutputProperty(OutputKeys.ENCODING, encoding);
	    	
	    	ByteArrayOutputStream contentStream = new ByteArrayOutputStream();
	    	// The writer uses the same encoding that is given to the serializer and used to decode
	    	// the bytes below, so the text survives the round trip.
	    	Writer contentWriter = new BufferedWriter(new OutputStreamWriter(contentStream, encoding));
	    	
   			serializer.transform(new DOMSource(node), new StreamResult(contentWriter));
   			// The BufferedWriter may still hold characters, so it is flushed before the byte
   			// buffer is read.
   			contentWriter.flush();
   			return new String(contentStream.toByteArray(), encoding);
   			
    	} catch (IOException e) {
	    	// An unsupported encoding name shows up as an IOException from the stream writer or
	    	// the string decoding.
	    	throw new DynamicError("Unsupported encoding in serializing part content: " + encoding, e);		    		
    	} catch (TransformerException e) {
	    	throw new DynamicError(e);
    	}
    }
    
}
