/*
 * Runs one scripted web-service command as a SOAP exchange through an Apache Axis Call: a normal
 * invocation, a fault sent out, or the unwrapping of an envelope the script supplies.
 * invokeRequestResponseOperation is the entry point. It builds a fresh SoapParameters and takes
 * the JMS-style destination from the transport, pushing transport properties into it. initCall
 * then resets the port's Call, parses the WSDL binding input and output, registers type mappings,
 * sets the SOAPAction and, unless suppressed, WS-Addressing properties and handlers. The chosen
 * invoke path maps response body elements onto output parts and stores the raw messages, response
 * headers and response properties in the shared WSIF context, using the fault creator built in
 * initializeCall.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorContext;
import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.invk.ESBReturnParam;
import com.bradetec.xqimpl.invkimpl.ESBReturnParamImpl;
import com.bradetec.xqimpl.invkimpl.WSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseEsbWsifOperation;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.script.ScriptEngineException;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Transport;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.message.MessageElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.message.addressing.ReferencePropertiesType;
import org.apache.axis.message.addressing.To;
import org.apache.axis.message.addressing.handler.AddressingHandler;
import org.apache.axis.types.URI;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;
import org.apache.wsif.providers.WSIFDynamicTypeMap;
import org.apache.wsif.wsdl.extensions.jms.JMSProperty;
import org.apache.wsif.wsdl.extensions.jms.JMSPropertyValue;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ESBWSIFOperation_ApacheAxis extends BaseEsbWsifOperation {

	/**
	 * The owning port, kept with its concrete type so its Call, transport lookup and
	 * extension-element helpers can be used; initCall clears the Call it returns before each use.
	 */
	private ESBWSIFPort_ApacheAxis   m_wsifPort;
	/**
	 * WSDL parts that describe the envelope read back; prepare resets it to an empty list before
	 * parseBindingOutput fills it, so an operation without an output binding maps no parts.
	 */
	private java.util.List           m_outputSOAPParts;
	/**
	 * Turns Axis faults into invocation exceptions; built in initializeCall, and each invoke path
	 * relies on it in its AxisFault handler.
	 */
	private AxisFaultExceptionCreator m_axisFaultCreator;
	/**
	 * Per-invocation helper created at the start of invokeRequestResponseOperation; request
	 * headers, response header naming and RPC output mapping all read it.
	 */
	private SoapParameters m_soapParameters;
	private static XQLog log = XQLogImpl.getCategoryLog( 32 );

	public ESBWSIFOperation_ApacheAxis(ESBWSIFPort_ApacheAxis wsifPort,
            						   BindingOperation bindingOperation,
				 					   WSIFDynamicTypeMap typeMap) {
		 
		super( wsifPort, bindingOperation, typeMap);
		m_wsifPort = wsifPort;
		
	 }

	 
	 @Override
	 protected void initializeCall(WSIFMessage context) 
			 	throws WSIFException {
		 // The base initialisation runs first, and the fault creator is then built from
		 // m_scriptCommand as it stands after that.
		 super.initializeCall(context);
		 m_axisFaultCreator = new AxisFaultExceptionCreator(m_scriptCommand);
	 }

	 /**
	  * Requires a soap:body on the binding input and accepts JMS property and property-value
	  * extension elements only when the port's transport is JMS; a missing body raises an
	  * exception naming the operation.
	  */
	 private void parseBindingInput() throws WSIFException {
		 //Parse out BindingInput JMS extensions
		 BindingInput      bindinginput   = m_bindingOperation.getBindingInput();
		 List              inExtElems     = bindinginput.getExtensibilityElements();
		 SOAPBody          inSoapBody     = (SOAPBody)m_wsifPort.getExtElem( bindinginput, SOAPBody.class, inExtElems); 
		 if(  inSoapBody == null ) {
			 throw new GeneralWSInvocationException("binding-input-invalid", new Object[] { getName() });
		 }
		 
		 //Get ESB Properties
		 List              inJmsProps     = 
			 m_wsifPort.getExtElems( bindinginput, JMSProperty.class, bindinginput.getExtensibilityElements());
		 // An empty list counts as none, so a non-JMS binding that declares no such extensions
		 // passes.
		 if( inJmsProps != null && !inJmsProps.isEmpty()) {
			 if( !m_wsifPort.isTransportJMS()) {
				 throw new GeneralWSInvocationException("esb-property-in-non-jms-binding", null);
			 }
			 setInputJmsProperties( inJmsProps );
		 }

		 //Get ESB PropertyValues
		 List              inJmsPropVals  = 
			 m_wsifPort.getExtElems( bindinginput, JMSPropertyValue.class, 
					 				 bindinginput.getExtensibilityElements());
		 if( inJmsPropVals != null && !inJmsPropVals.isEmpty()) {
			 if( !m_wsifPort.isTransportJMS()) {
				 throw new GeneralWSInvocationException("esb-property-value-in-non-jms-binding", null);
			 }
			 addInputJmsPropertyValues( inJmsPropVals );
		 }
	 }

	 /**
	  * Picks the soap:body that describes the envelope to be read back: the binding input for an
	  * unwrap, otherwise the binding output. Only JMS properties are read from the output side,
	  * not property values.
	  */
	 private void parseBindingOutput() 
	 	        throws WSIFException {
		 SOAPBody outSoapBody = null;
		 boolean bIsInput = false;
		 
	 	// For an unwrap command the supplied envelope is a request, so its parts are
	 	// described by the binding input and the port type input message, not by the output ones.
	 	if( m_scriptCommand.getCommandType() == ESBWSCommand.ESBWS_UNWRAP ) {
			 //Parse out BindingInput JMS extensions
			 BindingInput      bindinginput   = m_bindingOperation.getBindingInput();
			 if( bindinginput != null ) {
				 List              outExtElems    = bindinginput.getExtensibilityElements();
				 outSoapBody = (SOAPBody)m_wsifPort.getExtElem( bindinginput, SOAPBody.class, outExtElems);
			 }
			 bIsInput = true;
		 } else {
		 
		 //Parse out BindingOutput JMS extensions
		 BindingOutput     bindingoutput  = m_bindingOperation.getBindingOutput();
		 if( bindingoutput != null ) { //it can be null...
			 List              outExtElems    = bindingoutput.getExtensibilityElements();
			 outSoapBody = (SOAPBody)m_wsifPort.getExtElem( bindingoutput, SOAPBody.class, outExtElems);
			 // An output binding without a soap:body is rejected with the same error key as the
			 // input side, naming the operation.
			 if( outSoapBody == null ) {
				 throw new GeneralWSInvocationException("binding-input-invalid", new Object[] { getName() });
			 }
			 //Get ESB Properties
			 List              outJmsProps    = 
			 	m_wsifPort.getExtElems( bindingoutput, JMSProperty.class, outExtElems);
			 if( outJmsProps != null && !outJmsProps.isEmpty()) {
				 if( !m_wsifPort.isTransportJMS()) {
					 throw new GeneralWSInvocationException( "esb-properties-in-non-jms-binding", null);
				 }
				 setOutputJmsProperties( outJmsProps );
			 }
		 }
		 }

		 // With no soap:body found (an unwrap without binding input, or no binding output) the
		 // part list stays as prepare left it.
		 if( outSoapBody != null ) {
			 m_outputSOAPParts = parseSoapBody( outSoapBody, bIsInput);
		 }
	 }

	 /**
	  * Chooses the port type input or output message to match the binding side and narrows its
	  * parts by the soap:body parts list through getParts; m stays null when the port type
	  * operation lacks that message.
	  */
	 private java.util.List parseSoapBody( SOAPBody soapbody, boolean isInput ) throws WSIFException {

		 Message m = null;
		 if( isInput ) {
			 Input in = m_portTypeOperation.getInput();
			 if( in != null ) {
				 m = in.getMessage();
			 }
		 } else {
			 Output out = m_portTypeOperation.getOutput();
			 if( out != null ) {
				 m = out.getMessage();
			 }
		 }
		 return getParts( m, soapbody.getParts() );
	 }

	 /**
	  * For invoke commands the scripted soapaction wins if it is non-null;
	  * otherwise the default soapaction is used.
	  */
	public String getSoapActionURI() {
		// For example, an invocation scripted with an empty action returns the quoted empty
		// string, one scripted with null gets calculateDefaultAction, and a fault or unwrap gets
		// the default whatever the script says.
		String ret = m_scriptCommand.getSOAPInfo().getActionURI();
		// Only an invocation honours the scripted action. An empty scripted action
		// becomes the literal two-character string "" so that an empty SOAPAction header can be
		// sent. Faults and unwraps always use the default action.
		if (m_scriptCommand.getCommandType() != ESBWSCommand.ESBWS_INVOCATION || ret == null) {
		    ret = calculateDefaultAction();
		} else {
		    if (ret.length() == 0) {
		        return "\"\"";
		    } 
		}
		return ret;
	}	

	/**
	 * Get the Axis transport for this operation.
	 * @return the transport for the endpoint URL
	 */
	 public Transport getTransport() throws WSIFException {
		 // Resolved anew on each call from the command's endpoint URL; setTransportProperties,
		 // initCall, setWSATo and setTransportProperty each call it.
		 return m_wsifPort.getTransport( m_scriptCommand.getSOAPInfo().getEndpointURL() );
	 }	

	 /**
	  * Invoke the Axis operation.
	  */
	 @Override
	 public boolean invokeRequestResponseOperation( WSIFMessage inMsg, WSIFMessage outMsg )
	 throws WSIFException {
		 
		 // Built before anything else because setCallContext and every invoke path read it.
		 m_soapParameters = new SoapParameters(m_scriptCommand);
		 //Set up the transport
		 ESBWSIFJMSDestination dest = setTransportProperties();

		 //Set the dest context
		 setDestinationContext( dest );

		 // initCall needs dest for the suppress-addressing flag and the addressing headers, so the
		 // transport properties and destination context are set up first.
		 Call axis = initCall(dest);
		 
		 // Context properties and scripted request headers go onto the Call only after initCall,
		 // because initCall clears the Call's headers.
		 setCallContext(axis);
		 	//fault
			if( m_scriptCommand.getCommandType() == ESBWSCommand.ESBWS_FAULT ) {
				invokeFault(axis);
			//unwrap
			} else if( m_scriptCommand.getCommandType() == ESBWSCommand.ESBWS_UNWRAP ) {
				invokeUnwrap( axis, outMsg );
			//invoke	
			} else {
				
				   invokeInvocation( axis, inMsg, outMsg, dest );
				
			}
			//Report the response to the visitor
			if(   m_scriptCommand.getCommandType() != ESBWSCommand.ESBWS_UNWRAP &&
					m_scriptCommand.getCommandType() != ESBWSCommand.ESBWS_RESPONSE ) {
				// Unwraps and responses are not reported. A failed invocation was already reported
				// with its fault string in invokeInvocation, and its exception skips this line.
				reportWSResponseToLG(dest.m_responseMsg, null);
			}
			
			// Reached only after the command succeeded, since any fault throws out of the method
			// first.
			setWSResponsePropsInWSIFCtx( axis, dest );
			
		    // Always true; failures surface as exceptions instead.
		    return true;
		
	 }	

	/**
	 * Copies two reply-side values back into the shared WSIF context: the sequence map from the
	 * Axis message context and the last-message-in-group flag from the destination's out
	 * properties. Absent values leave the context untouched; each write is followed by setContext.
	 */
	private void setWSResponsePropsInWSIFCtx(Call axis, ESBWSIFJMSDestination dest) throws WSIFException {
		MessageContext axisContext = axis.getMessageContext();
		Object val = axisContext.getProperty("SonicESB.RM.SequenceMap");
		if( val != null ) {
			context.setObjectPart( 	"SonicESB.RM.SequenceMap", 
									axisContext.getProperty("SonicESB.RM.SequenceMap") );
			setContext(context);
		}
		if( dest.getOutProperties() != null ) {
			val = dest.getOutProperties().get("JMS_SonicMQ_lastMessageInGroup");
			if( val != null ) {
				// The out property is cast to Boolean, so the transport is expected to store this
				// flag as a Boolean.
				context.setBooleanPart( "JMS_SonicMQ_lastMessageInGroup", (Boolean)val	);
				setContext(context);
			}
		}
	}

	/**
	 * Fetches the visitor and its runtime context from the WSIF context; a failed lookup is
	 * swallowed and means no report. Optional entries are added only when non-null, so a
	 * successful reply carries no fault string.
	 */
	private void reportWSResponseToLG(XQMessage response, String faultResponse) {
		ESBVisitor visitor = null;
		ESBVisitorContext actionalContext = null;
		try {
			visitor = (ESBVisitor)this.context.getObjectPart("com.bradetec.esb.visitor");
			actionalContext = (ESBVisitorContext)this.context.getObjectPart("com.bradetec.esb.visitor.ActionalContext");
		} catch( Exception e) {
		// ignore
		} 
		if( visitor != null ) {	
			Map params = new HashMap();
			if( response != null ) {
				params.put("ESBVisitor.PARAM_XQ_MESSAGE", response);
			}
			params.put("ESBVisitor.PARAM_ESBWS_COMMAND", m_scriptCommand);
			if( faultResponse != null ) {
				params.put("ESBVisitor.PARAM_WS_FAULT_RESPONSE", faultResponse);
			}
			if( actionalContext != null ) {
				params.put("ESBVisitor.PARAM_RUNTIME_CONTEXT", actionalContext);
			}
			visitor.receivedFromWebService(params);
		}
	}

	/**
	 * Defaults are added only for keys not already present, so a value the user set, even false,
	 * is kept: reply as SOAP on, addressing headers not suppressed.
	 */
	@Override
	protected void setDefaultProps( Map jmsProps) {
		//Set this property and then override it if the
		//user has explicitly set it
		if( !jmsProps.containsKey( "X-HTTP-ReplyAsSOAP" ) ) {
		jmsProps.put("X-HTTP-ReplyAsSOAP",  new Boolean(true));
		}
		if( !jmsProps.containsKey( "X-WS-SuppressWSAHeaders" ) ) {
			jmsProps.put("X-WS-SuppressWSAHeaders",  new Boolean(false));
			} 
	}
	
	
	
	
	/**
	 * Only a JMS-style transport yields a destination; with any other transport, property handling
	 * is skipped and null is returned.
	 */
	private ESBWSIFJMSDestination setTransportProperties() 
		   throws WSIFException {
		Transport axistransport = getTransport();
		ESBWSIFJMSDestination dest = null;
		if ( axistransport != null && (axistransport instanceof ESBJmsTransport) ) {
			ESBJmsTransport jmst = (ESBJmsTransport)axistransport;
			dest = jmst.getDestination();
			if ( dest != null && inJmsPropVals != null && !inJmsPropVals.isEmpty() ) {
				dest.setProperties( inJmsPropVals );
			}
			// Must follow dest.setProperties: setTransportProperties removes every entry from this
			// same map as it applies it, so swapping the two would leave the destination without
			// the property values.
			setTransportProperties( inJmsPropVals );	
		}
		return dest;
	}

	private Call initCall(ESBWSIFJMSDestination dest) 
		throws WSIFException {
		
		// The Call is cleared of parameters, headers and target address so nothing set for an
		// earlier request carries into this one.
		Call axis = m_wsifPort.getCall();
		axis.removeAllParameters();
		axis.clearHeaders();
		axis.setTargetEndpointAddress((URL)null);
		

	    //Set up inputs/outputs and a type mapping
		prepare(axis);

		// Message style matches invoke being handed a whole SOAPEnvelope built by SoapBodyFactory
		// rather than parameter values.
		axis.setOperationStyle("message");
		// May be the quoted empty string for an invocation scripted with an empty action;
		// initWSCall treats that value like a missing one.
		String s = getSoapActionURI();
		axis.setUseSOAPAction(true);
		axis.setSOAPActionURI(s);
		axis.setEncodingStyle(getInputEncodingStyle());
		
        // Do not validate mustUnderstand headers
		
		axis.setProperty("call.CheckMustUnderstand", Boolean.FALSE);
		
		// A null transport leaves the Call's transport as it was.
		Transport axistransport = getTransport();
		if (axistransport != null) {
			axis.setTransport( axistransport );
		}
		
		// Accepts a Boolean or a String; any string other than "true", ignoring case, counts as
		// false, and an absent value keeps addressing on.
		boolean suppressWSAHeaders = evaluateProperty( dest, "X-WS-SuppressWSAHeaders", false );
		if( !suppressWSAHeaders ) {
			initWSCall(axis, dest);
		} 
		return axis;
	}
	
	/**
	 * Sets up WS-Addressing on the Call: namespace, reference headers from the scripted endpoint
	 * reference, action, To/From/ReplyTo/FaultTo and a pair of addressing handlers. The target URL
	 * is the EPR address, else the command's endpoint URL, else the destination's location URL.
	 */
	private void initWSCall(Call axis, ESBWSIFJMSDestination dest) 
	   throws WSIFException {
		
		setWSANamespace(axis);
		AxisEngine.getCurrentMessageContext();
		
		String url = null;
		
		Element eprElem = m_scriptCommand.getEndpointReference();
		
		// Any exception while reading the endpoint reference is ignored and leaves url null, so
		// the fallbacks below supply the address.
		if (eprElem != null) {
			try {
				// The EPR's own namespace is later used for the isReferenceParameter attribute,
				// keeping it in the addressing version the script supplied.
				String wsaNS = eprElem.getNamespaceURI();
				EndpointReference epr = new EndpointReference(eprElem);
				AttributedURI addr = epr.getAddress();
				if (addr != null) {
					url = addr.toString();
				}
				//add the reference data from the epr as SOAP headers
				addReferenceData(axis, epr, wsaNS);
			} catch (Exception e) {
				// do nothing
			}
		}

		//WSA Action
		String wsaAction = m_scriptCommand.getWSAAction();
		// An explicit addressing action overrides the SOAPAction from initCall. Otherwise an
		// unset, empty or quoted-empty action is replaced by the default, so an invocation
		// scripted with an empty action sends the quoted empty value without addressing but the
		// default action with it.
		if( wsaAction != null ) {
			axis.setSOAPActionURI(wsaAction);
			axis.setUseSOAPAction(true);
		} else if (axis.getSOAPActionURI() == null ||
				   axis.getSOAPActionURI().length() == 0 || 
			       ("\"\"".equals(axis.getSOAPActionURI()))) {

			axis.setSOAPActionURI(calculateDefaultAction());
			axis.setUseSOAPAction(true);
			
		}

		//set the value in the dest.inputs so the addressing handler sees it
		dest.inProps.put("SOAPAction", axis.getSOAPActionURI());

		if (url == null) {
			url = m_scriptCommand.getSOAPInfo().getEndpointURL();
		}
	
		if( url == null )
		{
			url = dest.getLocationURL();
		}
		
		// Reply and fault headers both write the same request-headers property; when both apply,
		// the fault headers, set second, are the ones that stay.
		setWSATo( url, axis, dest );
		try {
			setWSAReply(url, axis, dest);
			setWSAFault(url, axis, dest);
	
		} catch (URI.MalformedURIException e) {
			e.printStackTrace();
			// A bad reply or fault address becomes an invocation exception that keeps the original
			// as its cause.
			throw new GeneralWSInvocationException("malformed-uri", new Object[0], e);
		} 
		  
		
		// Create new instances of AddressingHandler
		// for every call and allow non-specific actions.

		AddressingHandler reqAddressingHandler = 
			new AddressingHandler();
		reqAddressingHandler.setOption("allowNonSpecificActions", "true");
		reqAddressingHandler.init();
		
		AddressingHandler resAddressingHandler = 
			new AddressingHandler();
		resAddressingHandler.setOption("allowNonSpecificActions", "true");
		resAddressingHandler.init();

		// The first handler is the request handler and the second the response handler, in the
		// order Axis's setClientHandlers takes them.
		axis.setClientHandlers(reqAddressingHandler, resAddressingHandler);
	}
	
	/**
	 * Sets the addressing namespace only when the context supplies one; otherwise the Call's
	 * property is left as it was.
	 */
	private void setWSANamespace( Call axis ) {
		
		String ns = getWSANamespace();
		if( ns != null ) {
			axis.setProperty("addressing.namespace.URI", ns);
		}
	}

	/**
	 * A failed lookup of the WSA_NAMESPACE context part is treated as no namespace and yields
	 * null.
	 */
	private String getWSANamespace() {
		try {
			return (String)getContextNoClone().getObjectPart("WSA_NAMESPACE");
		} catch (WSIFException ex ){
			return null;
		}
	}

	/**
	 * Sets the HTTP target URL, then From, and for synchronous request-reply also ReplyTo and
	 * FaultTo, all to one return address. That address is the anonymous URI for the current
	 * namespace, or a system-assigned marker URN when the destination asserts an asynchronous
	 * response.
	 */
	private void setWSATo(String url, Call axis, ESBWSIFJMSDestination dest)
		   throws WSIFException {
		
		//HTTP Stuff
		if (url != null) {
			axis.setProperty("transport.url", url);
		}
	
		ESBJmsTransport transport = (ESBJmsTransport)getTransport();
		Boolean ReqRep = transport.getSyncRequestReply();
		// A null sync flag counts as false, so ReplyTo and FaultTo are added only when
		// request-reply was set to true.
		boolean reqRep = ReqRep != null && ReqRep.booleanValue();

		String returnURL = AddressingUtils.getAnonymousRoleURI( getWSANamespace() );
		if( dest.assertAsyncResponse( ) ) {
			returnURL = "urn:REQUEST_SYSTEM_ASSIGNED";	
		}
		axis.setProperty("addressing.from.URI", returnURL);
		if( reqRep ) {
			axis.setProperty("addressing.sendReplyTo", "true");
			axis.setProperty("addressing.replyTo.URI", returnURL);
			axis.setProperty("addressing.faultTo.URI", returnURL);
		}
	}

	/**
	 * Builds reply headers from the destination's dynamic ReplyTo when there is one; otherwise
	 * anonymous headers are used, after createAddressingHeadersValidateReplyTo has checked the
	 * placeholder address.
	 */
	private void setWSAReply(String url, Call axis, ESBWSIFJMSDestination dest)
			    throws URI.MalformedURIException, GeneralWSInvocationException {
        
		EndpointReference epr = null;
		AddressingHeaders replyHeaders = null;
		WSAHeaders inboundWSA = dest.getWSAHeaders();
		if( inboundWSA != null ) {
			
			// Reply headers are built only when the inbound message carried WS-Addressing headers
			// and this is a reply (a response or use-reply-to). RelatesTo points at the inbound
			// MessageID.
			if( dest.getUseReplyTo() || 
				dest.getESBWSType() == ESBWSCommand.ESBWS_RESPONSE ) {
				epr = dest.getDynamicReplyTo();
				replyHeaders = 
					createAddressingHeadersValidateReplyTo(epr, replyHeaders, dest, url);
				
				if (replyHeaders == null) {
					//use anonymous
					replyHeaders = new AddressingHeaders();
				}
				
				//relates to
				if( inboundWSA.getMessageID() != null ) {
					replyHeaders.addRelatesTo(inboundWSA.getMessageID().toString(),
		            			AddressingUtils.getResponseRelationshipType(inboundWSA.getWSANamespace()));
				}
				
				//from
				if( dest.isCreateSequence() ) {
					replyHeaders.setFrom(
						new EndpointReference(
							AddressingUtils.getAnonymousRoleURI(
								inboundWSA.getWSANamespace())));
				} else if( inboundWSA.getTo() != null ) {
					replyHeaders.setFrom(
						new EndpointReference(inboundWSA.getTo().toString()));
				}
				
				axis.setProperty("org.apache.axis.message.addressing.REQUEST.HEADERS", replyHeaders);
				// The inbound namespace overrides the one setWSANamespace took from the context,
				// so the reply uses the requester's addressing version.
				axis.setProperty("addressing.namespace.URI", inboundWSA.getWSANamespace());
				
			}
		}
	}

	/**
	 * Does for fault commands what setWSAReply does for replies, using the dynamic FaultTo instead
	 * of ReplyTo; it runs after setWSAReply, so its headers replace any reply headers.
	 */
	private void setWSAFault(String url, Call call, ESBWSIFJMSDestination dest)
	   throws URI.MalformedURIException, GeneralWSInvocationException {

		EndpointReference epr = null;
		AddressingHeaders faultHeaders = null;
		WSAHeaders inboundWSA = dest.getWSAHeaders();
		if( inboundWSA != null ) {
			
			if( dest.getESBWSType() == ESBWSCommand.ESBWS_FAULT ){
				epr = dest.getDynamicFaultTo();
				faultHeaders = 
					createAddressingHeadersValidateReplyTo(epr, faultHeaders, dest, url);
				
				if (faultHeaders == null) {
					//use anonymous
					faultHeaders = new AddressingHeaders();
				}
				
				//relates to
				if( inboundWSA.getMessageID() != null ) {
					faultHeaders.addRelatesTo(inboundWSA.getMessageID().toString(),
				AddressingUtils.getResponseRelationshipType(inboundWSA.getWSANamespace()));
				}
				
				//from
				if( dest.isCreateSequence() ) {
					faultHeaders.setFrom(
						new EndpointReference(
							AddressingUtils.getAnonymousRoleURI(inboundWSA.getWSANamespace())));
				} else if( inboundWSA.getTo() != null ) {
					faultHeaders.setFrom(
						new EndpointReference(inboundWSA.getTo().toString()));
				}
				
				call.setProperty("org.apache.axis.message.addressing.REQUEST.HEADERS", faultHeaders);
				call.setProperty("addressing.namespace.URI", inboundWSA.getWSANamespace());
			}
		}
	}

	/**
	 * Returns headers built from the EPR when one is given; otherwise it returns the passed value
	 * unchanged (null at both call sites), and the caller falls back to anonymous headers. With no
	 * EPR and no JMS reply-to, a target URL equal to the placeholder reply-to address is rejected,
	 * since there is nowhere to reply.
	 */
	private AddressingHeaders createAddressingHeadersValidateReplyTo(
		EndpointReference epr, AddressingHeaders faultHeadersParam,
		ESBWSIFJMSDestination dest, String url) 
	throws GeneralWSInvocationException {
		AddressingHeaders faultHeaders = faultHeadersParam;
		if (epr != null) {
			//create addressing headers
			faultHeaders = createAddressingHeaders(epr);
		} else if( dest.getJMSReplyTo() != null ) {
			//do nothing we'll revert to anonymous
		} else {
			//validate we're not using the placeholder reply-to address
			if( "http://esb.example/esb/replyto-destination-required".equals( url )  ) {
				throw new GeneralWSInvocationException("no-epr-supplied", new Object[0]);
			}
		}
		return faultHeaders;
	}




	

	/**
	 * Adds each reference property of the given headers to the Call as a SOAP header, converted
	 * through getReferencePropertyElement; a null property list adds nothing.
	 */
	private void serializeReferenceProperties(org.apache.axis.client.Call call,
			org.apache.axis.message.addressing.AddressingHeaders hdr)
			throws Exception {
		ReferencePropertiesType referenceProperties = hdr
				.getReferenceProperties();
		if (referenceProperties == null)
			return;

		SOAPHeaderElement element = null;
		for (int i = 0; i < referenceProperties.size(); i++) {
			Object refProp = referenceProperties.get(i);
			element = getReferencePropertyElement(element, refProp);
			call.addHeader(element);
		}
	}
	
	/**
	 * Copies an endpoint reference's reference properties and reference parameters onto the Call
	 * as SOAP headers. Properties are added as they come; each parameter is marked
	 * isReferenceParameter="true" in the supplied addressing namespace.
	 */
	private void addReferenceData(org.apache.axis.client.Call call,
			org.apache.axis.message.addressing.EndpointReference epr, String wsaNS)
		throws Exception {
		ReferencePropertiesType referenceProperties = epr
		.getProperties();
		if (referenceProperties != null) {
			SOAPHeaderElement element = null;
			for (int i = 0; i < referenceProperties.size(); i++) {
				Object refProp = referenceProperties.get(i);
				element = getReferencePropertyElement(element, refProp);
				call.addHeader(element);
			}
		}

		List params = epr.getParameters();
		// An exception here goes up to initWSCall, which ignores it, so headers already added stay
		// on the Call.
		if( !params.isEmpty() ){
			for( int i = 0; i < params.size(); i++ ) {
				MessageElement me  = (MessageElement)params.get(i);
				SOAPHeaderElement element =
					new SOAPHeaderElement(me.getAsDOM());
				element.setAttribute(wsaNS, "isReferenceParameter", "true");
				call.addHeader(element);
			}
		}
	}

	
	/**
	 * Turns one reference property into a header: an existing header element is used as it is, an
	 * Axis message element or DOM element is wrapped through its DOM, and any other type raises an
	 * exception naming its class.
	 */
	private SOAPHeaderElement getReferencePropertyElement(
			SOAPHeaderElement elementParam, Object refProp) throws Exception {
		SOAPHeaderElement element = elementParam;
		if (refProp instanceof SOAPHeaderElement) {
			element = (SOAPHeaderElement) refProp;
		} else if (refProp instanceof MessageElement) {
			MessageElement msgElement = (MessageElement) refProp;
			element = new SOAPHeaderElement(msgElement.getAsDOM());
		} else if (refProp instanceof Element) {
			Element refPropElement = (Element) refProp;
			element = new SOAPHeaderElement(refPropElement);
		} else {
			throw new Exception("Unable to create a Reference Property for "
					+ refProp.getClass().getName());
		}
		return element;
	}
	
	private void addWSAProperties(Call axis, EndpointReference eprRef) 
	 	throws Exception {
		
	}

    /**
     * Makes no network call. It parses the scripted SOAPEnvelope parameter, XML header included,
     * flattens its href references, records its headers as response headers and maps its body onto
     * the output message as if it were a reply.
     */
    private void invokeUnwrap( Call axis, WSIFMessage outMsg ) 
    	throws WSInvocationException {
    	try {
    		ESBWSParameter p = m_scriptCommand.getParameter( "SOAPEnvelope" );
    		String envXML = p.getParameterValue().getAsStringIncludeXMLHeader();
    		SOAPEnvelope requestEnvelope = SoapBodyFactory.createSOAPEnvelope( envXML );
	    	
	    	SOAPEnvelope responseEnvelope = HRefUtils.flattenResponse(requestEnvelope);
    		setResponseHeaders(responseEnvelope);
    		
    		if( outMsg != null ) {
    			// The style is compared ignoring case, so "RPC" also selects RPC mapping; any
    			// other style uses document mapping.
    			boolean isRPC = m_scriptCommand.getSOAPInfo().getOperationStyle().equalsIgnoreCase("rpc");
    			if( isRPC ) {
        	    	setOutputRPCMessageValues(responseEnvelope.getBodyElements(), outMsg);
    			} else {     	    	
    				setOutputMessageValues(responseEnvelope.getBodyElements(), outMsg);
    			}
    		}
    	}
    	catch( ScriptEngineException e ) {
    		throw new GeneralWSInvocationException( e.getMessage(), null, e );
    	}
		catch(AxisFault fault) {
			throw m_axisFaultCreator.createException(fault, 
					axis.getResponseMessage(), 
					m_faultAsSoap);
		} catch(RemoteException e) {
			throw new GeneralWSInvocationException( e.getMessage(), null, e );
		}
    }

    /**
     * Sends a fault body built from the script command and reads nothing back. The raw request is
     * stored only after invoke returns, so a failed send leaves no RawRequest part.
     */
    private void invokeFault( Call axis ) 
    	throws WSInvocationException {
    	try {
	    	List soapBodies = SoapBodyFactory.createFaultBody( m_scriptCommand, m_soapParameters );
	    	SOAPEnvelope requestEnvelope = SoapBodyFactory.createSOAPEnvelope( axis.getMessageContext(), soapBodies );
	    	axis.invoke(requestEnvelope);
	    	addRawSoapRequest(requestEnvelope);
    	}
		catch(AxisFault fault) {
			throw m_axisFaultCreator.createException(fault, 
					axis.getResponseMessage(), 
					m_faultAsSoap);
		} catch(RemoteException e) {
			throw new GeneralWSInvocationException( e.getMessage(), null, e );
		}    	
    }

    /**
     * Builds an RPC or document/literal body, sends it and flattens href references in the reply.
     * Raw request, raw response and response headers are stored before output mapping, so they are
     * in the context even if mapping throws.
     */
    private void invokeInvocation( Call axis, WSIFMessage inMsg, WSIFMessage outMsg, ESBWSIFJMSDestination dest) 
    	throws WSInvocationException {
    	///////////////////////////
    	//Create the request SOAP
    	///////////////////////////
    	boolean isRPC = m_scriptCommand.getSOAPInfo().getOperationStyle().equalsIgnoreCase("rpc");

    	try {
	    	List soapBodies;
	    	if( isRPC ) {
	    		soapBodies = SoapBodyFactory.createRPCBody(m_scriptCommand, m_soapParameters );
	    	} else {
	    		soapBodies = SoapBodyFactory.createDocLitBody(m_scriptCommand, m_soapParameters);
	    	}
	    	SOAPEnvelope requestEnvelope = SoapBodyFactory.createSOAPEnvelope( axis.getMessageContext(), soapBodies );
	    	SOAPEnvelope responseEnvelope = axis.invoke(requestEnvelope);
	    	responseEnvelope = HRefUtils.flattenResponse(responseEnvelope);
	    	// A null response envelope gives a null body list and skips output mapping; the
	    	// raw-response and header helpers skip null as well.
	    	List axisResponse = (  responseEnvelope == null ? null : responseEnvelope.getBodyElements() );
	    	addRawSoapRequest(requestEnvelope);
	    	addRawSoapResponse(responseEnvelope);
	    	setResponseHeaders(responseEnvelope);
	    	
	    	if( axisResponse == null || outMsg == null ) {
	    	} else {
	    		if( isRPC ) {
	    	    	setOutputRPCMessageValues(axisResponse, outMsg);
	    		} else {     	    	
	    			setOutputMessageValues(axisResponse, outMsg);
	    		}
	    	}
    	}
		catch(AxisFault fault) {
			// The fault string is reported here because the exception bypasses the normal report
			// in invokeRequestResponseOperation.
			reportWSResponseToLG(dest.m_responseMsg, fault.getFaultString());
			throw m_axisFaultCreator.createException(fault, 
					axis.getResponseMessage(), 
					m_faultAsSoap);
		} catch(RemoteException e) {
			throw new GeneralWSInvocationException( e.getMessage(), null, e );
		}
    }
    
    
    /**
     * Prepare for the operation invocation.
     * @throws WSIFException
     */
    private void prepare( Call call  ) throws WSIFException {
    	   // Reset before parsing so an operation without an output binding ends up with no parts
    	   // rather than those of a previous call.
    	   m_outputSOAPParts = new ArrayList(); //default empty
           parseBindingInput();
           parseBindingOutput();
           //Sets the properties
           addInputJmsPropertyValues( m_wsifPort.getJmsAddressPropVals() );

	   // A null or empty input namespace falls back to the WSDL target namespace.
	   if (getInputNamespace() == null || getInputNamespace().length() < 1) {
	         m_inputNamespace = getTargetNamespaceURI();
	   }
	   
       WSIFMessage context = getContextNoClone();
       TypeMapping tm = call.getTypeMapping();
       // Default mappings are registered before the dynamic ones from m_typeMap, on the Call's own
       // type mapping.
       TypeUtils.registerDefaultTypeMappings(tm, context);
       TypeUtils.registerDynamicTypes(tm, m_typeMap, context);
      
    }

    /* Invocation: return message */

    private void setOutputMessageValues( Object axisResponse, WSIFMessage outMsg) throws WSIFException {

	   // Maps document/literal body elements to output parts. With one expected part and one
	   // element, the element fills that part whatever its name; otherwise each element is matched
	   // through findPart and unmatched ones are only logged. Example: parts [a, b] and elements
	   // <a/>, <c/> fill only part a; no parts and one element fill nothing.
	   Vector v = (Vector)axisResponse;

	   // An empty body is logged but is no error; the loop then sets nothing.
	   if( v.isEmpty() ) {
	      log.logInformation("Output Doc/Literal SOAP Body is null!");
	   }
	   for (int i = 0; i < v.size(); i++) {
            Object body = v.elementAt(i);
            // Any body entry that is not a SOAP body element aborts the mapping with an invocation
            // exception.
            if(!(body instanceof SOAPBodyElement) ) {
                throw new GeneralWSInvocationException("invalid-response-type", 
                		new Object[] {v.elementAt(i) }); 
            }
            SOAPBodyElement respEl = (SOAPBodyElement)body;
	    	if(  m_outputSOAPParts.size() == 1 && v.size() == 1 ) { //simple case.
	    		setSOAPPart( outMsg, respEl, (Part)m_outputSOAPParts.get(0));
		    } else if( m_outputSOAPParts.size() > 1 || v.size() > 1 ) {
			    QName qn = new QName( respEl.getNamespaceURI(), respEl.getName());
			    Part p = findPart( m_outputSOAPParts, qn );
			    if( p != null ) {
				   setSOAPPart( outMsg, respEl, p );
			    } else {
				   log.logDebug("Expected SOAP output part not found:"+qn);
			    } 
	    	}
	   }
    }

    /**
     * Wraps the envelope as a return value under the RawResponse context part; a null envelope is
     * skipped.
     */
    private void addRawSoapResponse(SOAPEnvelope env) throws WSIFException {
    	if( env != null ) {
    		ESBReturnParam retParam = new SOAPReturnValueImpl(env);
	    	context.setObjectPart("RawResponse", retParam);
    	}
    }

    /**
     * Wraps the envelope under the RawRequest context part; a null envelope is skipped.
     */
    private void addRawSoapRequest(SOAPEnvelope env) throws WSIFException {
    	if( env != null ) {
    		ESBReturnParam retParam = new SOAPReturnValueImpl(env);
	    	context.setObjectPart("RawRequest", retParam);
    	}
    }

    /**
     * Maps each RPC wrapper element's children onto output parts through setRPCSOAPPart; with no
     * expected parts nothing is mapped, and a wrapper that fills no part is only logged. A
     * non-body entry is reported by its class name.
     */
    private void setOutputRPCMessageValues( Object axisResponse, WSIFMessage outMsg ) throws WSIFException {

	   Vector v = (Vector)axisResponse;

	   if( v.isEmpty() ) {
		   log.logInformation("Output RPC SOAP Body is null!");
	   }
	   
	   for (Iterator iter = v.iterator(); iter.hasNext();)
	   {
            Object body = iter.next();
            if(!(body instanceof SOAPBodyElement) ) {
                throw new GeneralWSInvocationException("invalid-response-type", 
                		new Object[] {  body.getClass().getName() });
            }
            SOAPBodyElement respEl = (SOAPBodyElement)body;
		 	QName qn = new QName(respEl.getNamespaceURI(), respEl.getName());
	 		if (m_outputSOAPParts.size() > 0 ) {
	 			boolean set = setRPCSOAPPart( m_outputSOAPParts, respEl, outMsg);
	 			if( !set ) {
	 				log.logDebug("Expected RPC SOAP output part not found:" + qn);
	 			}
	 		} 
		}
    }
    
    		
    /**
     * Stores the whole body element, converted to DOM, under the part's name; a failed conversion
     * becomes an invocation exception carrying its localized message.
     */
    private void setSOAPPart( 	WSIFMessage outMsg, 
			           			SOAPBodyElement respEl, 
			           			Part p) 
    											throws WSIFException {

		Object responseValue = null;
    	try {
    		responseValue = respEl.getAsDOM();
    	}
    	catch( Exception e ) {
    		throw new GeneralWSInvocationException("error-in-soapbody-as-dom", new Object[] {e.getLocalizedMessage()}, e);
    	}
		String partName = p.getName();
		ESBReturnParam returnParam = new ESBReturnParamImpl( true, (Node)responseValue, null );
		outMsg.setObjectPart (partName, returnParam);
    
	}
    
    
    /**
     * Checks the parts one by one in list order, each first by element QName and then by part name
     * against the local name, and returns the first that matches; null when none does. So an
     * earlier part matching by name wins over a later one matching by QName.
     */
    private Part findPart( java.util.List partsList, QName partName ) {
	   Part part = null;
	   Iterator i = partsList.iterator();
	   while( i.hasNext() && part == null ) {
		   Part p = (Part)i.next();
		   if( partName.equals( p.getElementName() )) {
		      part = p;
		   } else if( partName.getLocalPart().equals(p.getName() )) {
		      part = p;
		   }
	   }
	   return part;
    }
    
    /**
     * For each expected part, scans every child of the RPC wrapper and stores each child whose
     * local name (node name when that is null) equals the part name. Returns true if any part was
     * set; a later matching child overwrites an earlier one under the same name.
     */
    private boolean setRPCSOAPPart(java.util.List partsList, SOAPBodyElement respElem, WSIFMessage outMsg) 
    			throws WSIFException { 
    	String outPartName = null;
	   	Node responseValue = null;
	   	boolean outSet = false;

       try {
    	   Iterator i = partsList.iterator();
		   while( i.hasNext() ) {
			   Part p = (Part)i.next();
		    
			   if( respElem != null ) {
				   Node topLevel = (Node)respElem;
	        
			       NodeList children = topLevel.getChildNodes();
			       for (int z = 0; z < children.getLength(); z++) {
			    	   Node child = children.item(z);
			    	   outPartName = null;
			    	   String elementName = child.getLocalName();
			           if( elementName == null ) {
			        	   elementName = child.getNodeName();
			           }
			           
					   if( elementName.equals(p.getName()) ) {
					       outPartName = p.getName();
					       ESBWSParameter parm = m_scriptCommand.getParameter( p.getName() );
					       // Complex parameters yield the child itself, or its first child element
					       // when SoapParameters marks the part as an output parameter element;
					       // simple ones yield the child's first child.
					       if( parm.isComplexType() ) {
					    	   if( !m_soapParameters.isOutputParamElement(p.getName())) {
					    		   responseValue = child;
					    	   } else if( child.getNodeType() == Node.ELEMENT_NODE ) {
					    		   responseValue = DOMUtils.getFirstChildElement( (Element)child );
					    	   }
					       } else {
					    	   responseValue = child.getFirstChild();
					       }
					   }
					 
					   if(  outPartName != null && responseValue != null ) {
					        ESBReturnParam returnParam = new ESBReturnParamImpl( true, responseValue, null );
					        outMsg.setObjectPart(outPartName, returnParam);
					        outSet = true;
					   }
					   // Cleared after each child so a match never carries over to the next child.
					   responseValue = null;
					   outPartName = null;
				   }
			   }
		   } 
		   return outSet;
       }
       catch( Exception ex ) {
    	   // Any exception in the scan is wrapped as an invocation exception carrying its
    	   // localized message.
    	   throw new GeneralWSInvocationException( "error-in-soapbody-as-dom", new Object[] {ex.getLocalizedMessage()}, ex);
       }
    }

	/**
	 * Includes the SOAPAction in the destination context.
	 */
	@Override
	public Map createDestinationContext() 
		   throws WSIFException {
	
		  // The base map is extended, so a SOAPAction already in it is replaced by
		  // getSoapActionURI's value, which can be the quoted empty string.
		  Map jmsProps = super.createDestinationContext();
		  
		  String jmsSOAPAction = getSoapActionURI();
		  jmsProps.put( "SOAPAction", jmsSOAPAction  );
		  if (log.isDebugLoggingEnabled() ) {
		     log.logDebug("Prop JMS SOAPAction="+jmsProps.get( "SOAPAction" ));
	  }
		  return jmsProps;
	}

	/**
	 * Copies one WSIF context part onto the Axis message context under the same name; a failed
	 * lookup leaves that property unset.
	 */
	private void setContextProperty( Call call, String propertyName ) {
		  try {
			 Object obj = getContextNoClone().getObjectPart(propertyName);
			 call.getMessageContext().setProperty(propertyName, obj );
		  } catch( WSIFException e ) {
			// ignore
		  }
	}
	/**
	 * Passes QoS, HTTP provider, request timeout, request message type and the HTTP retry, group
	 * and timeout settings to the Axis message context, then adds scripted request SOAP headers. A
	 * header part that is not a Map is ignored.
	 */
	private void setCallContext(Call call){
		setContextProperty( call, "com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService" );
		setContextProperty( call, "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER" );
		setContextProperty( call, "com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout" );
		setContextProperty( call, "com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType" );
		setContextProperty( call, "X-HTTP-Retries" );
		setContextProperty( call, "X-HTTP-RetryInterval" );
		setContextProperty( call, "X-HTTP-GroupID" );
		setContextProperty( call, "X-HTTP-RequestTimeout" );
		try {
			Object obj = context.getObjectPart("ESBRequestSOAPHeaders");
			 if( obj instanceof Map ) {
				addSOAPHeader( call, (Map)obj );
			 }
		  } catch( WSIFException e ) {
			// ignore
		  }
	}

	/**
	 * A null envelope changes nothing in the context; a failure reading its header becomes an
	 * invocation exception.
	 */
	private void setResponseHeaders(SOAPEnvelope env) throws WSIFException{

		if (env != null) {
			SOAPHeader soapHeader = null;
			try {
				soapHeader = env.getHeader();
			}
			catch (SOAPException e) {
				throw new GeneralWSInvocationException("error-in-getting-response-headers", null, e);
			}
			addContextResponseSOAPHeaders( soapHeader );
		}
	}

	/**
	 * Turns each map entry into a request header: Element values become complex elements and
	 * String values simple ones (skipped when SoapParameters returns null); values of other types
	 * are ignored. All elements are created in one DOM document.
	 */
	private void addSOAPHeader( Call call, Map soapHeaders ) throws WSIFException {
		Document doc = DOMUtils.createDocument();
	    	 Iterator i = soapHeaders.keySet().iterator();
		   while( i.hasNext() ) {
			   String name = (String)i.next();
			   Object value = soapHeaders.get(name);
			   if( value instanceof Element ) {
			       Element el = m_soapParameters.createElementFromComplexDoc(name, (Element)value, doc);
			       call.addHeader(new SOAPHeaderElement(el));
			   } else if( value instanceof String ) {
				   Element elem = m_soapParameters.createElementFromSimple(name, (String)value, false, doc);
				   if( elem != null ) {
					    call.addHeader( new SOAPHeaderElement(elem) );
				   }
			   }
		   }
	}

	/**
	 * Collects response headers that the scripted parameters map to a part name, keyed by that
	 * name, and stores the map in ESBResponseSOAPHeaders even when empty. A null header returns
	 * early and leaves the previous value in place.
	 */
	private void addContextResponseSOAPHeaders( SOAPHeader soapHeader ) 
		throws WSIFException {
		if( soapHeader == null ) {
		    return;
		} 
		Map contextResponseHeaders = new HashMap();
		Iterator i = soapHeader.getChildElements();
		while( i.hasNext() ) {
			Object o = i.next();
			if( o instanceof SOAPHeaderElement ) {
				SOAPHeaderElement she = (SOAPHeaderElement)o;
				// Headers marked with SOAP encoding root="0", which are not serialization roots,
				// are skipped.
				if( she.hasAttributeNS("http://schemas.xmlsoap.org/soap/encoding/", "root") &&
				    "0".equals(she.getAttributeNS("http://schemas.xmlsoap.org/soap/encoding/", "root"))) {
					continue;
				}
				QName sheQName = new QName(she.getNamespaceURI(), she.getName());
				String partName = m_soapParameters.getNameFromSoapHeaderOutputQName(sheQName);
				try {
					if( partName == null ) {
						continue;
					}
					// A second header mapped to the same part name replaces the first.
					contextResponseHeaders.put(partName, she);
				} catch( Exception e ) {
					log.logInformation("Exception in getting response SOAP header:"+sheQName+" due to "+e.getMessage());
					log.logInformation(e);
				}
			} else {
				log.logDebug("unexpected response SOAP header type: "+o);
			}
		}
	    context.setObjectPart("ESBResponseSOAPHeaders", contextResponseHeaders);
		setContext(context);
		
	}

	/**
	 * Applies and removes every entry of the given map, then tries every WSIF context part as a
	 * transport property. A context value therefore wins over a map value with the same name,
	 * since it is applied later. Errors from map entries propagate, errors from context parts are
	 * ignored.
	 */
	private void setTransportProperties(Map inJmsPropVals) throws WSIFException {
	   if( inJmsPropVals != null ) {
    	 Iterator i = inJmsPropVals.keySet().iterator();
		   while( i.hasNext() ) {
			   String name = (String)i.next();
			   if( setTransportProperty( name, inJmsPropVals.get(name))) {
				   // do nothing
			   }
			   // Removed whether or not the entry was a transport property.
			   i.remove();
		   }
	   }
	   WSIFMessage context = getContextNoClone();
	   Iterator i = context.getPartNames();
	   while(i.hasNext()) {	
		   String partName = (String)i.next();
		   try  {
		      setTransportProperty(partName, context.getObjectPart(partName));
		   } catch( Throwable e ) {
			   //ignore
		   }
	   }
	}
	
	/**
	 * Returns false for a null value or a name outside the transport set; otherwise the matching
	 * setter runs and true is returned. Each name matches exactly one predicate, so one setter
	 * runs.
	 */
	private boolean setTransportProperty(String propertyName, Object value) throws WSIFException {
		if( value == null ) {
			return false;
		} else if( !isTransportProperty( propertyName)) {
			return false;
		} 
		ESBJmsTransport transport = (ESBJmsTransport)getTransport();
		if (isTimeoutProperty(propertyName)) {
 		   setTimeoutProperty(value, transport);
		}
		if (isQoSProperty(propertyName)) {
		   setQosProperty(value, transport);
		}
		if ( isRequestReplyProperty(propertyName) ) { 
  		   setRequestResponse(value, transport);
		}  
		if( isForceRequestResponseProperty(propertyName) ) { 
	       setForceRequestResponse( value, transport );
		}
		if( isLogRawRequestProperty(propertyName) ) {
		   setLogRawRequestProperty(value, transport);
		}
 		if( isHTTPProviderOptionProperty(propertyName) ) {
 		   setHTTPProviderOptionProperty(value, transport);
		}
		return true;
	}
	
	private void setRequestResponse(Object value, ESBJmsTransport transport ) {
		Boolean reqRep = retrieveReqRep(value);
		transport.setSyncRequestReply( reqRep );
	}

	private void setForceRequestResponse( Object value, ESBJmsTransport transport ) {
		Boolean reqRep = retrieveReqRep(value);
	    transport.setForceRequestResponse( reqRep );
	}    
	
	private void setLogRawRequestProperty(Object value, ESBJmsTransport transport ) { 
		Boolean reqRep = retrieveReqRep(value);
	    transport.setLogRawRequest( reqRep );
	}

	/**
	 * Strings are parsed with Boolean.valueOf, so any string other than "true", ignoring case,
	 * gives false; any other value must already be a Boolean.
	 */
	private static Boolean retrieveReqRep( Object value) {
		Boolean reqRep=null;
		if( value instanceof String ) {
		   reqRep = Boolean.valueOf(value.toString());
		} else {
		   reqRep = (Boolean)value;
		}
		return reqRep;
	}
	
	/**
	 * A String is parsed as a decimal integer, and a non-numeric string throws
	 * NumberFormatException; other values must already be Integer.
	 */
	private void setHTTPProviderOptionProperty(Object value, ESBJmsTransport transport) {
		Integer httpProviderOption=null;
		if( value instanceof String ) {
		   httpProviderOption = Integer.valueOf(value.toString());
		} else {
		   httpProviderOption = (Integer)value;
		}
		transport.setHTTPProviderOption(httpProviderOption);
	}

	
	/**
	 * A String such as "2" becomes Integer 2; other values must already be Integer.
	 */
	private void setQosProperty(Object value, ESBJmsTransport transport) {
		Integer qos=null;
		if( value instanceof String ) {
		   qos = new Integer(value.toString());	
		} else {
		   qos = (Integer)value;	
		}
	    transport.setESBQoS( qos );
	}

	/**
	 * A String such as "30000" becomes Long 30000; other values must already be Long.
	 */
	private void setTimeoutProperty(Object value, ESBJmsTransport transport) {
		Long syncTimeout=null;
		if( value instanceof String ) {
		   syncTimeout = new Long( value.toString() );
		} else {
		   syncTimeout = (Long) value;
		}
	    transport.setESBRequestTimeout( syncTimeout );
	}
	
	/**
	 * setTransportProperty acts only on names accepted here, so a new transport property needs
	 * both a predicate in this list and a branch there.
	 */
	private boolean isTransportProperty(String propertyName) {
		return isTimeoutProperty(propertyName) ||
			   isQoSProperty(propertyName) ||
			   isRequestReplyProperty(propertyName) ||
			   isForceRequestResponseProperty(propertyName) ||
			   isLogRawRequestProperty(propertyName) ||
		       isHTTPProviderOptionProperty(propertyName);
	}
	
	private boolean isRequestReplyProperty(String propertyName) {
		return "IsSyncRequestReply".equals( propertyName );
	}
	
	private boolean isForceRequestResponseProperty(String propertyName ) {
		return "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP".equals( propertyName );
	}

	private boolean isQoSProperty(String propertyName) {
		return( "com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService".equals( propertyName ) );
	}
	
	private boolean isTimeoutProperty(String propertyName) {
		return( "com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout".equals( propertyName ));
	}
	
	private boolean isLogRawRequestProperty(String propertyName) {
		return( "com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest".equals( propertyName ));
	}
	
	private boolean isHTTPProviderOptionProperty(String propertyName) {
		return( "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER".equals( propertyName ));
	}
	
	/**
	 * Reads a flag from the destination's inbound properties; an absent value, or one that is
	 * neither String nor Boolean, keeps the default.
	 */
	private boolean evaluateProperty( ESBWSIFJMSDestination dest, String propertyName, boolean deflt ) {
		boolean result = deflt; 
		Object pO = dest.inProps.get(propertyName);
		if( pO != null ) {
			if( pO instanceof String ) {
				if( "true".equalsIgnoreCase((String)pO)) {
				   result = true;
				} else {
				   result = false;
				}
			} else if( pO instanceof Boolean ) {
				result = ((Boolean)pO).booleanValue();
			}
		}
		return result;
	}
	
	/**
	 * Builds headers whose To is the EPR address and which carry the EPR's reference properties
	 * and parameters, so the reply or fault goes where the EPR says.
	 */
	private static AddressingHeaders createAddressingHeaders( EndpointReference endpointReference) {
		AddressingHeaders headers =	new AddressingHeaders();
		headers.setTo( new To(endpointReference.getAddress()) );
        headers.setReferenceProperties(endpointReference.getProperties());
        headers.setReferenceParameters(endpointReference.getParameters());
		return headers;
	}
	
}
