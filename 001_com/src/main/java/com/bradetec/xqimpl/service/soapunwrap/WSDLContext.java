package com.bradetec.xqimpl.service.soapunwrap;

import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.soap.SOAPMessage;

import org.apache.axis.message.addressing.util.AddressingUtils;

/**
 * Resolves an incoming request to a WSDL binding operation by comparing its WS-Addressing action
 * and SOAPAction with those declared in the wrapped definition.
 */
public class WSDLContext
{
    private Definition m_def = null;

    public Definition getDefinition() { return m_def; }
    public void setDefinition(Definition def) { m_def = def; }

    public WSDLContext(Definition def) {

        m_def = def;
    }

    /**
     * Bindings are tried in the map's iteration order and the first operation that matches wins,
     * so when two bindings declare the same action the map order picks the result. The soapm
     * argument is not read.
     */
    public OperationDetails resolveOperation (String wsaActionURI, String soapActionURI, SOAPMessage soapm)
    {
        Map bindings = m_def.getBindings();

        if (bindings.size() == 0)
            return null;

        Iterator it = bindings.values().iterator();

        while (it.hasNext()) {

            Binding binding = (Binding) it.next();
            OperationDetails det = null;

            if ( (det = dispatchAction(binding, wsaActionURI, soapActionURI)) != null )
                return det;
        }
        return null;
    }

    /**
     * Returns details for the first operation in this binding whose actions match, or null when
     * none does. Operations without a soap:operation element are skipped.
     */
    private OperationDetails dispatchAction(Binding binding, String wsaActionURI, String soapActionURI)
    {
        BindingOperation bindingOp;

        Iterator ops = binding.getBindingOperations().iterator();
        Iterator bindingExtElements = binding.getExtensibilityElements().iterator();

        // First we need to find out what the binding soap:style/transport is.
        // The style gets embedded in the soap:operation element
        ExtensibilityElement extEl;
        SOAPBinding soapBinding = null;

        // Only the first SOAPBinding element is kept. If there is none, soapBinding stays null.
        while (bindingExtElements.hasNext()) {

            extEl = (ExtensibilityElement)bindingExtElements.next();

            if (extEl instanceof SOAPBinding) {

                soapBinding = (SOAPBinding)extEl;
                break;
            }
        }

        SOAPOperation soapOperation;

        // If at all a soap binding is stated, we can start looking at individual binding operations.
        while (ops.hasNext()) {

            bindingOp = (BindingOperation)ops.next();

            soapOperation = getSOAPOperation(bindingOp);

            if (soapOperation == null) // wsdl:operation with no soap:operation, same as the case it is missing the whole binding.
                continue;

            // Filling in the style changes the shared WSDL model, so later lookups see the
            // inherited style. With no soap:binding on the binding, soapBinding is null and this
            // line throws.
            if (soapOperation.getStyle() == null) {
                // "IF the operation includes a definition of the style element (see 3.5), that style MUST be used as the default style
                // of the soap:body/@style of the soap:input and soap:output element of that operation, else the style attribute of the
                // soap:binding element MUST be used."
                soapOperation.setStyle(soapBinding.getStyle());
            }

            if (dispatchAction(wsaActionURI, soapActionURI, binding, bindingOp, soapOperation) == true)
                return new OperationDetails(soapOperation, bindingOp, binding);
        }
        return null;
    }

    /**
     * Every value is normalized before comparison, so a missing action and an empty one are
     * treated alike.
     */
    private boolean dispatchAction(String wsaActionURIParam,
                                   String soapActionURIParam,
                                   Binding binding,
                                   BindingOperation bindingOp,
                                   SOAPOperation soapOp)
    {
        Operation abstractOp; //associated operation
        String wsaActionURI = wsaActionURIParam;
        String soapActionURI = soapActionURIParam;
        String wsdlSoapActionURI;
        String wsdlInputWSAOp;

        abstractOp = bindingOp.getOperation();

        // First thing is to check for soapActionURI
        wsdlSoapActionURI = normalize(soapOp.getSoapActionURI());

        // The expected WS-Addressing input action is derived from the port type's QName and the
        // abstract operation.
        wsdlInputWSAOp= normalize(AddressingUtils.getInputAction(binding.getPortType().getQName(), abstractOp));

        // Normalize param: take into account that this
        // might be null.
        soapActionURI = normalize(soapActionURI);
        wsaActionURI = normalize(wsaActionURI);

        MatchResult result = actionMatch(wsaActionURI, wsdlInputWSAOp, soapActionURI, wsdlSoapActionURI);

        // Both DONT_MATCH and NOT_APPLICABLE count as no match here.
        if (result.getResult() != MatchResult.MATCH) {

            return false;
        }
        else  {

            return true;
        }
    }

    /**
     * Get the SOAPOperation associated with this Binding operation,
     * or null if it has none.
     */

    private static SOAPOperation getSOAPOperation(BindingOperation bindingOp)
    {
        SOAPOperation soapBindingOp = null;

        Iterator bindingOpExtElements = bindingOp.getExtensibilityElements().iterator();

        while (bindingOpExtElements.hasNext()) {

            ExtensibilityElement extEl = (ExtensibilityElement)bindingOpExtElements.next();

            if (extEl instanceof SOAPOperation) {

                soapBindingOp = (SOAPOperation)extEl;
                break;
            }
        }

        return soapBindingOp;
    }

    private class MatchResult
    {
        static final short MATCH = 0;
        static final short DONT_MATCH = 1;
        static final short NOT_APPLICABLE = 2;
        private short m_result = NOT_APPLICABLE;

        MatchResult(short result) { m_result = result; }
        short getResult() { return m_result; }
    }

    /**
     * Matches the request's WS-Addressing action and SOAPAction against the
     * values declared in the WSDL.
     */
    private MatchResult actionMatch(String wsaAction, String wsdlWSAAction, String soapAction, String wsdlSoapAction)
    {
        boolean soapActionSet = false;
        boolean wsaActionSet = false;
        boolean wsdlSoapActionSet = false;

        if (soapAction.length() > 0)
            soapActionSet = true;

        if (wsaAction.length() > 0)
            wsaActionSet = true;

        if (wsdlSoapAction.length() > 0)
            wsdlSoapActionSet = true;

        // An incoming WS-Addressing action takes precedence. The SOAPAction pair is consulted
        // alone only when both sides set one.
        if ( (wsdlSoapActionSet && soapActionSet) || wsaActionSet) {

            if (wsaActionSet) {

                if (wsaAction.equals(wsdlWSAAction) == true)
                    return new MatchResult(MatchResult.MATCH);
                else {
                    // Fall back to the WSDL SOAPAction, compared with either incoming action
                    if (wsdlSoapActionSet) {
                        // For example, with wsdlSoapAction "urn:a", a wsaAction of "urn:b" and a
                        // soapAction of "urn:a", the result is MATCH.
                        if (!wsdlSoapAction.equals(wsaAction) && (!soapActionSet || !wsdlSoapAction.equals(soapAction)))
                            return new MatchResult(MatchResult.DONT_MATCH);
                        return new MatchResult(MatchResult.MATCH);
                    }
                    return new MatchResult(MatchResult.DONT_MATCH);
                }
            }
            else {
                if (wsdlSoapAction.equals(soapAction) == true)
                    return new MatchResult(MatchResult.MATCH);
                else {

                    return new MatchResult(MatchResult.DONT_MATCH);
                }
            }
        }
        else
            return new MatchResult(MatchResult.NOT_APPLICABLE);

    }

    /**
     * Maps null to "" and strips one pair of surrounding double quotes. A string of exactly two
     * quote characters is kept as is because of the length greater than 2 test.
     */
    private String normalize(String stringParam)
    {
        String string = stringParam;

        if (string == null)
            string = "";
        else {
            if (string.length() > 2 && string.charAt(0) == '\"' && string.charAt((string.length() - 1)) == '\"')
                string = string.substring(1, string.length() - 1);
        }
        return string;
    }
}
