/*
 * Builds the SOAP bodies for an ESB web-service call and wraps them in an Axis envelope. Each body
 * builder first gets the command's non-OUT, non-header parameter values from
 * getInputMessageValues. It asks a SoapParameters built from the same command to turn each value
 * into a WSDL-shaped DOM element. It returns the results as a list of SOAPBodyElement that
 * createSOAPEnvelope(MessageContext, List) can place in an envelope. Script-engine and parse
 * failures are rethrown as GeneralWSInvocationException with the cause kept.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.ScriptEngineException;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.axis.MessageContext;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A factory class for creating SOAP bodies from a command.
 */
public class SoapBodyFactory {
    /**
     * An empty list gives a default envelope that takes nothing from msgContext. Otherwise the
     * envelope uses the context's SOAP constants and schema version, and bodies are added in list
     * order. Every list item must be a SOAPBodyElement or the cast fails.
     */
    public static SOAPEnvelope createSOAPEnvelope(MessageContext msgContext, List bodies) {
        SOAPEnvelope env;

        // If there are no bodies, there might be an empty array instead of null.
        if (bodies.isEmpty()) {
            env = new SOAPEnvelope();
        } else {
            Object[] params = bodies.toArray();

            env = new SOAPEnvelope(msgContext.getSOAPConstants(),
                                   msgContext.getSchemaVersion());

            for (int i = 0; i < params.length; i++) {
                env.addBodyElement((SOAPBodyElement)params[i]);
            }
        }
        return env;
    }


    /**
     * Parses a complete envelope from XML text. A parse failure surfaces as a
     * GeneralWSInvocationException with no message arguments.
     */
    public static SOAPEnvelope createSOAPEnvelope(String xml) throws GeneralWSInvocationException {
        try
        {
            // The XML is encoded as UTF-8, so non-ASCII content does not depend on the JVM's
            // default encoding.
            SOAPEnvelope env = new SOAPEnvelope(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            return env;
        }
        catch (UnsupportedEncodingException e)
        {
            throw new GeneralWSInvocationException(e.getMessage(), null, e);
        }
        catch (SAXException e)
        {
            throw new GeneralWSInvocationException(e.getMessage(),null, e);
        }
    }
    
    /**
     * Document/literal body: each non-discarded XML value becomes its own body element, in
     * parameter order. Values that are not XML add nothing, so a command with only simple inputs
     * yields an empty list.
     */
    public static List createDocLitBody(ESBWSCommand scriptCommand, SoapParameters soapParameters) throws GeneralWSInvocationException {
    	try {
	        Document doc = DOMUtils.createDocument();
	        List inputValues = getInputMessageValues(scriptCommand);
	        List soapBodies = new ArrayList();
	        for (Iterator iter = inputValues.iterator();iter.hasNext();) {
	            IParameterValue paramValue = (IParameterValue)iter.next();
	            if (!paramValue.isDiscard()) {
	            	if (paramValue.isXML()) {
	                    Element el = soapParameters.createElementFromComplexDoc(paramValue.getParamName(), 
	                    							paramValue.getAsElement(), doc);
	                    // Every body element is shaped by createElementFromComplexDoc, which
	                    // returns element parts as given and renames type parts into the part's
	                    // target namespace.
	                    soapBodies.add(new SOAPBodyElement(el));	                   
	            	} 
	            	
	                // TODO: simple types are not added to the body
	            }
	        }
	        
	        return soapBodies;
    	} catch (ScriptEngineException e) {
    		throw new GeneralWSInvocationException(e.getMessage(), null, e);
    	}
    }

    /**
     * Produces one body element, a Fault wrapper in the SOAP envelope namespace. It uses the
     * command's input encoding style.
     */
    public static List createFaultBody(ESBWSCommand scriptCommand, SoapParameters soapParams) throws GeneralWSInvocationException {
        try {
			Document doc = DOMUtils.createDocument();
			//TODO remove the hardcoding of the soap-envelop namespace
			Element el = HRefUtils.CreateRPCWrapper(doc,
					"http://schemas.xmlsoap.org/soap/envelope/", "Fault",
					scriptCommand.getSOAPInfo().getInputEncodingStyle());

			// getInputMessageValues returns a new list, so removing entries from it below leaves
			// the command's own parameters untouched.
			List inputValues = getInputMessageValues(scriptCommand);
			List soapBodies = new ArrayList();
			//loop throught the input values list and add RPC element to the
			// wrapper for the faultcode, faultactor, and faultstring sub-elements
			for (Iterator iter = inputValues.iterator(); iter.hasNext();) {
				IParameterValue paramValue = (IParameterValue) iter.next();
				String parameterName = paramValue.getParamName();

				// The three fault fields are written as simple children whatever their discard
				// flag is. They are written in the order they appear among the parameters.
				if ((parameterName.equals("faultcode"))
						|| (parameterName.equals("faultactor"))
						|| (parameterName.equals("faultstring"))) {
					String value = paramValue.getAsString();

					Element parameterElement = soapParams
							.createElementFromSimple(parameterName, value, true,
									doc);

					el.appendChild(parameterElement);
					// and remove the used value from the list so that it won't
					// be used in the next step to find the detail element 
					iter.remove();
				}
			}

			// find all the content of the detail element and add as a child
			Element detailElem = doc.createElement("detail");
			// Every other non-discarded value goes under detail: XML values are deep-imported and
			// simple values become plain text nodes.
			for (Iterator iter = inputValues.iterator(); iter.hasNext();) {

				IParameterValue paramValue = (IParameterValue) iter.next();
				if (!paramValue.isDiscard()) {
					if (paramValue.isXML()) {
						Node valueNode = doc.importNode(paramValue
								.getAsElement(), true);
                        detailElem.appendChild(valueNode);
					} else {
						String value = paramValue.getAsString();
						Node textNode = doc.createTextNode(value);
						detailElem.appendChild(textNode);
					}

				}
			}
			el.appendChild(detailElem);
			soapBodies.add(new SOAPBodyElement(el));
			return soapBodies;
        } catch (ScriptEngineException e) {
            throw new GeneralWSInvocationException(e.getMessage(), null, e);
        }
    }

    /**
     * RPC body: a single wrapper element named after the operation, with one child per simple or
     * non-multiref XML value. Multiref values become separate body elements.
     */
    public static List createRPCBody(ESBWSCommand scriptCommand, SoapParameters soapParameters) throws GeneralWSInvocationException {
        try {
	        String opName = scriptCommand.getOperationName();
	        
	        // A response names the wrapper "<op>Response" and an unwrap names it "<op>Unwrap";
	        // any other type uses the operation name unchanged.
	        if (scriptCommand.getCommandType() == ESBWSCommand.ESBWS_RESPONSE) {
	        	opName += "Response";
	        } else if (scriptCommand.getCommandType() == ESBWSCommand.ESBWS_UNWRAP) {
	        	opName += "Unwrap";
	        }
	        
	        Document doc = DOMUtils.createDocument();
	        Element el = HRefUtils.CreateRPCWrapper(doc, scriptCommand.getSOAPInfo().getInputNamespace(),
	        	opName, scriptCommand.getSOAPInfo().getInputEncodingStyle());
	        List inputValues = getInputMessageValues(scriptCommand);
	        List soapBodies = new ArrayList();
	        for (Iterator iter = inputValues.iterator();iter.hasNext();) {
	            IParameterValue paramValue = (IParameterValue)iter.next();
	            if (!paramValue.isDiscard()) {
	            	if (paramValue.isXML()) {
	                    // A multiref value keeps its own element and goes into the list ahead of
	                    // the wrapper, because the wrapper is added only after the loop.
	                    if (HRefUtils.isMultiRef(paramValue.getAsElement())) {
	                        // if already multiref, use as is
	                        soapBodies.add(new SOAPBodyElement(paramValue.getAsElement()));
	                    } else {
	                        String parameterName = paramValue.getParamName();
	                        
	                        Element parameterElement = soapParameters.
	                        	createElementFromComplexParam(parameterName, paramValue.getAsElement(), doc);
	                        
	                        el.appendChild(parameterElement);
	                    }
	            	} else {
	                	if (paramValue != null) {
	                		String parameterName = paramValue.getParamName();
	                		String value = paramValue.getAsString();
	                		// The isRPC flag makes the parameter element unqualified, which is
	                		// what a child of the RPC wrapper needs.
	                		Element parameterElement = soapParameters.
	                   				createElementFromSimple(parameterName, value, true, doc);

	                		// A null result means the name is not an IN or INOUT parameter of the
	                		// command, so the call stops with a named error rather than sending an
	                		// incomplete wrapper.
	                		if (parameterElement == null) {
	                			throw new GeneralWSInvocationException("parameter-name-not-defined-in-wsdl",
	                					new Object[] { parameterName });
	                		} else {
	                			el.appendChild(parameterElement);
	                		}
	                	} else {
	                		throw new GeneralWSInvocationException("unexpected-input-type", 
	                				new Object[] { paramValue }); 
	                	}
	            	}
	            }
	        }  
	        // The wrapper is always the last body element, even when it has no children.
	        soapBodies.add(new SOAPBodyElement(el));
	        return soapBodies;
        } catch (ScriptEngineException e) {
            throw new GeneralWSInvocationException(e.getMessage(), null, e);
        }
    }

    /**
     * Keeps parameters whose direction is not "OUT" (IN, INOUT or anything else) and that are not
     * SOAP headers. It keeps their values in the command's parameter order.
     */
    private static List getInputMessageValues(ESBWSCommand scriptCommand) {
        List axisInputs = new ArrayList();

        List params = scriptCommand.getParameters();

        for (int i=0; i<params.size();i++) {
        	ESBWSParameter param = (ESBWSParameter)params.get(i);
            if (!param.getParameterDirection().equals("OUT") && !param.isSoapHeader()) {
                axisInputs.add(param.getParameterValue());
            }
        }
        return axisInputs;
    }
}
