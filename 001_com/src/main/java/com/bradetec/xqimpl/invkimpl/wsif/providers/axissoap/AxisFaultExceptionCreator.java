/*
 * Turns an Axis fault from a web-service call into one of the WSInvocationException kinds. The
 * choice depends on whether a response message exists, whether its envelope body holds a SOAP
 * Fault, and whether the fault should stay raw SOAP. For a parsed fault, the detail element is
 * tried first and the envelope header second to find a matching fault definition, with an
 * unchecked exception as the fallback. Without a response, or when the body holds no Fault, the
 * fault becomes a SOAP provider exception built from its message, its detail object or an Axis
 * stack trace entry.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.xqimpl.invkimpl.WSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseExceptionCreator;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.RawSoapWSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.UncheckedWSInvocationException;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.MessageFormatter;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class AxisFaultExceptionCreator extends BaseExceptionCreator {
	/**
	 * Namespace of the SOAP 1.1 envelope elements; Body, Fault and Header are looked up only under
	 * it.
	 */
	private static String s_soap = "http://schemas.xmlsoap.org/soap/envelope/";


    /**
     * c'tor
     */
    public AxisFaultExceptionCreator(ESBWSCommand command) {
        super(command);
    }

    public WSInvocationException createException(AxisFault fault, Message responseMsg, boolean faultAsSoap) {

		if (responseMsg != null) {
			try {
				Element response = null;
				
				try {
					response = responseMsg.getSOAPEnvelope().getAsDOM();
				} catch (AxisFault f) {
					// If the envelope can't be read as DOM, the raw SOAP part text becomes the
					// message argument instead.
					return createSoapProviderException(f, "error-retrieving-soap-envelope", new Object[] { responseMsg.getSOAPPartAsString() });					
				}
				
				if (isFault(response)) {
					String faultString = MessageFormatter.formatMessage("com.bradetec.xqimpl.invkimpl.InvkImplErrors", "fault-string", new Object[] {fault.getFaultString(), fault.getFaultCode()});
					
					// With faultAsSoap set, the whole envelope is handed back without trying to
					// map it to a fault definition.
					if (faultAsSoap) {
						return new RawSoapWSInvocationException(responseMsg.getSOAPEnvelope(), faultString, null);
					}
					
					// WS-I BP. R1000
					// If the soap:Body contains a wsdl conforming fault detail it MUST be used
					// to identify the fault; otherwise the headers are searched.
					Element detail = getFaultDetail(response);
					if (detail != null) {
						WSInvocationException result = getFaultDefinition(detail, faultString, false);
						// A null result counts as no match, so the header is tried next; if that
						// also fails, the detail's children still travel with the unchecked
						// exception.
						if (result == null) {
							Element header = getFaultHeader(response);
							result = getFaultDefinition(header, faultString, true);
							if (result == null) {
								return new UncheckedWSInvocationException(detail.getChildNodes(), faultString, null);
							}
						}
						return result;
					} else {
			 			Element header = getFaultHeader(response);
						if (header != null) {
							WSInvocationException result = getFaultDefinition(header, faultString, true);
							if (result == null) {
								return new UncheckedWSInvocationException(faultString, null);
							} 
							return result;
						}
					}				
					// Reached when the response has neither a detail nor a header.
					return new UncheckedWSInvocationException(faultString, null);
				} else {
					return new RawSoapWSInvocationException(createSoapProviderException(fault));
				}
			} catch (Exception e) {
				// Any exception raised while inspecting the response, including one from the
				// lookups, is wrapped with its message and cause.
				return new GeneralWSInvocationException(e.getMessage(), null, e); 
			}
		}
		else {
			return createSoapProviderException(fault);
		}
    }
    
    // private helpers
    
	/**
	 * createSoapProviderException
	 * 
	 * @param fault
	 * @return WSInvocationException
	 */
	private WSInvocationException createSoapProviderException(AxisFault fault) {
		return createSoapProviderException(fault, null, null);
	}
    
	/**
	 * createSoapProviderException
	 * 
	 * @param fault
	 * @param msg
	 * @param arguments
	 * @return WSInvocationException
	 */
	private WSInvocationException createSoapProviderException(AxisFault fault, String msg, Object[] arguments) {

		String message = msg;
		if (message == null) {
			message = fault.getFaultString();
		}
		
		// A detail object that is already a WSInvocationException is returned as is, so an
		// exception raised earlier keeps its own type and message.
		if (fault.detail != null) {
			if (fault.detail instanceof WSInvocationException) {
				return (WSInvocationException)fault.detail;
			} else {
				return new SoapProviderInvocationException(message, arguments, fault.detail);
			}
		}
		
		Element[] details = fault.getFaultDetails();
		Element stackTrace = null;
		// Only the first Axis stackTrace element among the fault details is used; if there is
		// none, the stack trace string stays null.
		for (int count = 0; count < details.length; count++) {
			String ns = details[count].getNamespaceURI();
			if ("http://xml.apache.org/axis/".equals(ns)) {
				String ln = details[count].getLocalName();
				if ("stackTrace".equals(ln)) {
					stackTrace = details[count];
					break;
				}
			}
		}
		String stackTraceString = null;
		if (stackTrace != null) {
			Text text = DOMUtils.getFirstTextChild(stackTrace);
			stackTraceString = text.getData();
		}
		
		return new SoapProviderInvocationException(message, arguments, stackTraceString);
	}
    
     /**
      * isFault
      * 
      * @param soapEnvelope
      * @return true if the body contains a soap Fault
      */
     private boolean isFault(Element soapEnvelope) { 
 
         Element body = getElementByTagNameNS(soapEnvelope, s_soap, "Body");
         if (body == null) {
             return false;
         }
         
         Element fault = getElementByTagNameNS(body, s_soap, "Fault");
         if (fault == null) { 
             return false;
         }
 
         return true;
     }
     
     /**
      * getFaultDetail
      * 
      * @param soapEnvelope
      * @return Element
      */
     private Element getFaultDetail(Element soapEnvelope) { 
 
          Element body = getElementByTagNameNS(soapEnvelope, s_soap, "Body");
          if (body == null) {
              return null;
          }
          
          Element fault = getElementByTagNameNS(body, s_soap, "Fault");
          if (fault == null) { 
              return null;
          }
     
         Element detail = getElementByTagName(body, "detail");
         if (detail == null) {
              return null;
         }
         return detail;
             
     }

     /**
      * getFaultHeader
      * 
      * @param soapEnvelope
      * @return Element
      */
     private Element getFaultHeader(Element soapEnvelope) { 
 
          // Yields null when the envelope has no SOAP Header, which createException treats as
          // having no header to search.
          Element header = getElementByTagNameNS(soapEnvelope, s_soap, "Header");
         return header;
             
     }

}
