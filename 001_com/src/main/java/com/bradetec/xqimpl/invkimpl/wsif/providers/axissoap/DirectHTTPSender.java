/*
 * Sends a request over HTTP through Axis' HTTPSender, configured from the destination's incoming
 * properties and from flags in the message context. Before delegating, it sets the timeout,
 * credentials, session, HTTP 1.1, the target URL, an empty request header table and an unquoted
 * SOAP action. Afterwards it drops the response for one-way calls and for empty replies to forced
 * request-response operations, and it can log the raw request and response.
 * delegatesToDirectSender returns true only when a destination passes every check for this path.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Hashtable;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.transport.http.HTTPSender;

public class DirectHTTPSender extends HTTPSender {
	private static XQLog log = XQLogImpl.getCategoryLog(32);
	
	public DirectHTTPSender() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.apache.axis.transport.http.HTTPSender#invoke(org.apache.axis.MessageContext)
	 */
	@Override
	public void invoke(MessageContext msgContext) throws AxisFault {

		boolean logRawRequest = false;
		boolean waitForResponse = false;
		boolean forceRequestResponse = false;
		
		String authUser = null;
		String authPassword = null;
		Long httpRequestTimeout = null;
		
		// The Destination property must hold an ESBWSIFJMSDestination, whose incoming properties
		// supply the HTTP credentials and timeout.
		ESBWSIFJMSDestination dest = (ESBWSIFJMSDestination) msgContext.getProperty("Destination");
		authUser =  (String) dest.inProps.get("X-HTTP-AuthUser");
		authPassword =  (String) dest.inProps.get("X-HTTP-AuthPassword");
		
		// The timeout may arrive as a Long, an Integer or a numeric String; a String that doesn't
		// parse, or any other type, leaves no timeout set.
		Object o = dest.inProps.get("X-HTTP-RequestTimeout");
		if (o != null && o instanceof Long) {
			httpRequestTimeout = (Long)dest.inProps.get("X-HTTP-RequestTimeout");
		} else if (o != null && o instanceof Integer) {
			httpRequestTimeout = new Long(((Integer)dest.inProps.get("X-HTTP-RequestTimeout")).intValue());
		} else if (o instanceof String) {
			try {
				httpRequestTimeout = Long.valueOf((String)o);
			} catch (Exception e) {};
		}
		
		if (msgContext.containsProperty("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest")) {
			logRawRequest = ((Boolean)msgContext.getProperty("com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest")).booleanValue();
		}
		if (msgContext.containsProperty("IsSyncRequestReply")) {
			waitForResponse = ((Boolean)msgContext.getProperty("IsSyncRequestReply")).booleanValue();
		}
		if (msgContext.containsProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP")) {
			forceRequestResponse = ((Boolean)msgContext.getProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP")).booleanValue();
		}
		
		if (logRawRequest) {
			log.logInformation("Raw SOAP Request:" + msgContext.getRequestMessage().getSOAPPartAsString());
		}
		
		if (httpRequestTimeout != null) {
			// The value is multiplied by 1000 before it reaches setTimeout, so a setting of 30
			// becomes 30000.
			msgContext.setTimeout(httpRequestTimeout.intValue() * 1000);
		}
		msgContext.setUsername(authUser);
		msgContext.setPassword(authPassword);
		
		msgContext.setMaintainSession(true);
		
		msgContext.setProperty("axis.transport.version", HTTPConstants.HEADER_PROTOCOL_V11);
		msgContext.setProperty(MessageContext.TRANS_URL, dest.getLocationURL());
		
		Hashtable userHeaderTable = new Hashtable();
		msgContext.setProperty(HTTPConstants.REQUEST_HEADERS, userHeaderTable);
		
		// strip surrounding quotes from the SOAP action
		String soapAction = msgContext.getSOAPActionURI();
		// A value is unwrapped only if it is at least two characters long and both starts and ends
		// with a quote, so "urn:op" becomes urn:op while a lone quote is left unchanged.
		if (soapAction != null && soapAction.length() >= 2) {
			if (soapAction.startsWith("\"") && soapAction.endsWith("\"")) {
				msgContext.setSOAPActionURI(soapAction.substring(1, soapAction.length() - 1));
			}
		}
		
		super.invoke(msgContext);
		
		// For one-way calls any reply is discarded, so callers see no response message.
		if (!waitForResponse) {
			msgContext.setResponseMessage(null);
			return;
		}
		
		// A forced request-response operation whose reply has zero content length is also treated
		// as having no response.
		if (forceRequestResponse && msgContext.getResponseMessage() != null && msgContext.getResponseMessage().getContentLength() == 0) {
			msgContext.setResponseMessage(null);
			return;
		}
		
		if (logRawRequest ) {
			log.logInformation("Raw SOAP Response:" + msgContext.getResponseMessage().getSOAPPartAsString());
		}
	}

	boolean delegatesToDirectSender(MessageContext msgContext) {
		Integer providerOption = (Integer) msgContext.getProperty("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER");
		// A missing option or option 1 keeps the standard path; otherwise the direct sender is
		// chosen only for a plain http invocation with no asserted async response and no request,
		// response or fault policy.
		if (providerOption == null || providerOption.intValue() == 1) {
			return false;
		}
		
		ESBWSIFJMSDestination dest = (ESBWSIFJMSDestination) msgContext.getProperty("Destination");
		
		if (dest.getESBWSType() != ESBWSCommand.ESBWS_INVOCATION) {
			return false;
		}

		if (!dest.getLocationURL().startsWith("http://")) {
			return false;
		}
		
		if (dest.assertAsyncResponse()) {
			return false;
		}
		
		String wsPolicy = dest.getPolicy();
		String wsResponsePolicy = dest.getResponsePolicy();
		String wsFaultPolicy = dest.getFaultPolicy();
		
		if (wsPolicy != null || wsResponsePolicy != null || wsFaultPolicy != null) {
			return false;
		}

		return true;
	}
}
