/*
 * Applies a replacement document, taken from the messageURL parameter, to the next incoming
 * envelope. service reads the parameters and reports a URL that was given but produced no element.
 * It then turns an ESB-format document into message parts through the converter, or stores plain
 * XML as one part, either merging into the incoming message or building a new one. After an
 * optional delay in seconds, it forwards the envelope only if it still has addresses. The log set
 * in init is the only state kept across calls, so init must run before service.
 */
package com.bradetec.xq.service.sim;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.sim.util.ESBMessage;
import com.bradetec.xq.service.sim.util.ESBMsgToXQMessageConverter;
import com.bradetec.xq.service.sim.util.impl.DefaultESBMessageProvider;

import java.io.IOException;

import org.w3c.dom.Element;

public class PrototypeService implements XQService {

	//logging variable
	private XQLog						m_xqLog = null;
	/**
	 * Names of the runtime parameters that service reads.
	 */
	public static final String URL = "messageURL";
	public static final String CONTENT_ID = "cid";
	public static final String DELAY = "delay";		
	public static final String MERGE_MESSAGE = "mergeMessage";
	

    public void init(XQInitContext initialContext) throws com.bradetec.xq.XQServiceException {
        m_xqLog = initialContext.getLog();
        m_xqLog.logInformation("Initializing PrototypeService...");
    }


    public void service(XQServiceContext ctx) throws com.bradetec.xq.XQServiceException {
		if ( ctx == null ) { 
			throw new XQServiceException("Service Context cannot be null.");
		}

		XQParameters params = ctx.getParameters();
		Element newXML 		= (Element)params.getParameterObject(URL, 2);
		
		/*newXML == null represents either input is not of Xml Type or 
        input is given as a url pointing to , a valid message or some other content*/
		if(newXML == null){
			// Throws only when a non-blank reference was configured; with no reference, processing
			// continues and the incoming message passes through unchanged.
			checkForInvalidUrl(params);
		}
			
		String cid 			=     params.getParameter(CONTENT_ID, 1);
		// The cid may be null; handleXMLContent then skips the existing-part check.
		boolean mergeMessage =    params.getBooleanParameter(MERGE_MESSAGE, 1);
		int delay = 0;
		try{
			
			String delayStr  =    params.getParameter(DELAY, 1);
			if(delayStr !=null && delayStr.length() > 0){
				// For example, "5" gives a five-second wait, while "abc" only logs an error and
				// leaves the delay at 0; zero and negative values cause no wait.
				delay = Integer.parseInt(delayStr);
		    }
		}catch(NumberFormatException ne){
			m_xqLog.logError("Delay value provided is not of type Integer.");
		}
		
		XQMessageFactory msgFactory = ctx.getMessageFactory();
		XQEnvelope env 		=     ctx.getNextIncoming();
		XQMessage msg       =    env.getMessage();
		
		try { 
			
			// When no element was resolved, msg is still the incoming message, so the envelope is
			// set back unchanged.
			if(newXML != null){
				if(DefaultESBMessageProvider.isESBMessage(newXML)){
					msg = handleEsbMessageContent(newXML, mergeMessage, msg,
							msgFactory);
				}else{
					msg = handleXMLContent(cid, mergeMessage, msg, newXML,
							msgFactory);
				}
				
			}
		    env.setMessage(msg);
	    } catch(XQMessageException me){
		    throw new XQServiceException("Exception accessing XQMessage: " + me.getMessage(), me);	
		}
	    	
	    // if sleep time is >0 then Sleep
	    if(delay > 0){
			try {
				// Converts seconds to milliseconds, so 3 gives 3000 ms; an interrupt ends the wait
				// early and processing continues.
				Thread.sleep( delay * 1000 ); 
			} catch (InterruptedException ie) {
			}
	    }
			
	    // if there are other address names output it.
	    if (env.getAddresses().hasNext()){
	    	// An envelope with no remaining addresses is not output.
	    	ctx.addOutgoing(env);
	    }		
	}		

	/**
	 * Separates "no document configured" from "a reference was given but nothing loaded": only a
	 * non-blank reference in the parameter info throws, naming that reference.
	 */
	private void checkForInvalidUrl(XQParameters params) throws XQServiceException {
		XQParameterInfo xqInfo = params.getInfo(URL, 2);
		String newXMLurl = null;
		if(xqInfo != null){
			newXMLurl = params.getInfo(URL, 2).getRef();
			if(newXMLurl != null && newXMLurl.trim().length() != 0){
				throw new XQServiceException("File Not Found at " + newXMLurl +" given in " + URL + " Runtime parameter");
			}
	    }
	}

	/**
	 * In merge mode, an existing part with the same cid is removed before the new one is set, so
	 * the part is replaced rather than duplicated. Otherwise a new message from the factory
	 * replaces the incoming one. The whole owner document of the element is stored, not only the
	 * element.
	 */
	private XQMessage handleXMLContent(String cid, boolean mergeMessage,
			XQMessage msg, Element newXML, XQMessageFactory msgFactory)
			throws XQMessageException, XQServiceException {
		/* If value of merge message parameter is yes*/
		if(mergeMessage){
			boolean partExists = cid != null && msg.doesPartExist(cid);
			if(partExists){
				msg.removePart(cid);
			}
			/*Valuse of merge Message is no*/
		}else{
			validateMsgFactory(msgFactory);
			msg = msgFactory.createMessage();
		}
				
		msg.setPartFromDocument(cid, newXML.getOwnerDocument());
		return msg;
	}

	/**
	 * Parses the element into an ESBMessage and either merges it into the incoming message in
	 * place or converts it into a new factory-created message.
	 */
	private XQMessage handleEsbMessageContent(Element newXML,
			boolean mergeMessage, XQMessage msg, XQMessageFactory msgFactory)
			throws XQMessageException, XQServiceException {
		ESBMessage esbMessage = DefaultESBMessageProvider.createESBMessage(newXML);
		
		try{
			// Checked before both branches so a missing factory is reported the same way in
			// either mode.
			validateMsgFactory(msgFactory);
			
			if(mergeMessage){
				ESBMsgToXQMessageConverter.mergeXQMessage(esbMessage, msg);
			}else{
				msg = ESBMsgToXQMessageConverter.getXQMessage(esbMessage, msgFactory.createMessage());
			}
			
		}  catch (IOException e) {
			// If a referenced part cannot be read, the call fails rather than passing on an
			// incomplete message.
			throw new XQServiceException("Could not read content referenced in " + URL + ": " + e.getMessage(), e);
		}
		return msg;
	}


	/**
	 * Guards every createMessage call in this class.
	 */
	private void validateMsgFactory(XQMessageFactory msgFactory)
			throws XQServiceException {
		if ( msgFactory == null ) { 
			throw new XQServiceException("Could not create the Message as MessageFactory is not set on XQContext.");
		}
	}


	/**
	 * The service holds no resources to release.
	 */
	public void destroy() {
	}

}
