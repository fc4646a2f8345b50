/*
 * Finds which SOAP binding operation of a WSDL definition an incoming request targets by comparing
 * its wsa:Action and SOAPAction values with the WSDL. resolveOperation walks every binding, the
 * per-binding dispatchAction walks that binding's SOAP operations, and actionMatch decides each
 * candidate after normalize strips quotes and turns null into an empty string. The first match
 * wins and is returned as OperationDetails; no match yields null.
 */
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

public class WSDLContext 
{
    private Definition m_def = null;

    public Definition getDefinition() {
        return m_def;
    }

    public void setDefinition(Definition def) {
        this.m_def = def;
    }

    public WSDLContext(Definition def) 
    {
        m_def = def;      
    }
    
    /**
     * Bindings are tried in the definition map's iteration order, and the first binding with a
     * matching operation is returned. An empty binding map returns null at once.
     */
    public OperationDetails resolveOperation(String wsaActionURI, String soapActionURI, SOAPMessage soapm) {
        Map bindings = m_def.getBindings();
        if (bindings.size() == 0) {
            return null;
        }
        OperationDetails det = null;
        for (Iterator it = bindings.values().iterator(); it.hasNext();) {
            Binding binding = (Binding) it.next();
            if ((det = dispatchAction(binding, wsaActionURI, soapActionURI)) != null) {
                return det;
            }    
        }
        return null;
    }
    
    /**
     * Operations without a soap:operation element are skipped. The first SOAPBinding found
     * supplies the default style.
     */
    private OperationDetails dispatchAction(Binding binding, String wsaActionURI, String soapActionURI) {
        Iterator ops = binding.getBindingOperations().iterator();
        
        Iterator bindingExtElements = binding.getExtensibilityElements().iterator();
        SOAPBinding soapBinding = null;
        ExtensibilityElement extEl = null;
        
        // get the SOAP Binding as it may be required later on
        
        while (bindingExtElements.hasNext()) {
            extEl = (ExtensibilityElement)bindingExtElements.next();
            if (extEl instanceof SOAPBinding) {
                soapBinding = (SOAPBinding)extEl;
                break;
            }
        }
        while (ops.hasNext()) {
            BindingOperation bindingOp = (BindingOperation)ops.next();
            SOAPOperation soapOperation = getSOAPOperation(bindingOp);
            
            if (soapOperation == null) {
                continue;
            }
            // Writes the binding style into the shared SOAPOperation, so the Definition, which may
            // be cached, keeps it for later calls.
            if (soapOperation.getStyle() == null) {
                //not specified, use the style from the above SOAP binding xml element
                
                soapOperation.setStyle(soapBinding.getStyle());
            }
            
            if (dispatchAction(wsaActionURI, soapActionURI, binding, bindingOp, soapOperation)) {
                return new OperationDetails(soapOperation, bindingOp, binding);
            }
        }
        return null;
    }
    
    /**
     * Only a MATCH result counts; DONT_MATCH and NOT_APPLICABLE both reject the operation.
     */
    private boolean dispatchAction(String wsaActionURI, String soapActionURI, Binding binding, 
            BindingOperation bindingOp, SOAPOperation soapOp) {
        Operation abstractOp = bindingOp.getOperation();
        String wsdlSoapActionURI = soapOp.getSoapActionURI();
        // The expected input action is worked out by the addressing library from the port type
        // QName and the abstract operation.
        String wsdlInputWSAOp = AddressingUtils.getInputAction(binding.getPortType().getQName(), abstractOp);
        
        
        // Normalizing all four values makes quoted and unquoted forms compare equal and lets null
        // be tested by length.
        wsdlSoapActionURI = normalize(wsdlSoapActionURI);
        soapActionURI = normalize(soapActionURI);
        wsdlInputWSAOp = normalize(wsdlInputWSAOp);
        wsaActionURI = normalize(wsaActionURI);
        
        MatchResult result;
        if ((result = actionMatch(wsaActionURI, wsdlInputWSAOp, soapActionURI, wsdlSoapActionURI)).getResult() != MatchResult.MATCH) {
            return false;
        } 
        return true;
    }
    
 
    private static SOAPOperation getSOAPOperation(BindingOperation bindingOp) {
        SOAPOperation soapBindingOp = null;
        Iterator bindingOpExtElements = bindingOp.getExtensibilityElements().iterator();
        ExtensibilityElement extEl = null;
        
        // Get the SOAPOperation out of the bindingOp object.

        while (bindingOpExtElements.hasNext()) {
            extEl = (ExtensibilityElement)bindingOpExtElements.next();
            if (extEl instanceof SOAPOperation) {
                soapBindingOp = (SOAPOperation)extEl;
                break;
            }
        }
        return soapBindingOp;
    }
    
    /**
     * Holds one of three result codes; the default NOT_APPLICABLE is always replaced by the
     * constructor argument.
     */
    private class MatchResult {
        static final short MATCH = 0;
        static final short DONT_MATCH = 1;
        static final short NOT_APPLICABLE = 2;
        
        private short m_result = NOT_APPLICABLE;

        MatchResult(short result) {
            this.m_result = result;
        }
        
        short getResult() {
            return m_result;
        }
    }
    


    /**
     * With a wsa:Action, it must equal the WSDL input action, or else the WSDL soapAction must
     * equal either the wsa:Action or the SOAPAction header. Example: wsa:Action urn:x, WSDL input
     * action urn:y, WSDL soapAction urn:x gives MATCH through the fallback.
     */
    private MatchResult actionMatch(String wsaAction, String wsdlWSAAction, String soapAction, String wsdlSoapAction) 
    {
        boolean soapActionSet = false, wsaActionSet = false, wsdlSoapActionSet = false;
        
        if (soapAction.length() > 0) {
            soapActionSet = true;
        }
        if (wsaAction.length() > 0) {
            wsaActionSet = true;    
        }
        if (wsdlSoapAction.length() > 0) {
            wsdlSoapActionSet = true;
        }
        
        // Neither a wsa:Action nor both SOAPAction values set means this operation cannot be
        // judged.
        if ( !((wsdlSoapActionSet && soapActionSet) || wsaActionSet) )
        {
            return new MatchResult(MatchResult.NOT_APPLICABLE);
        } 
        
        if (wsaActionSet) {
            if (wsaAction.equals(wsdlWSAAction)) {
                return new MatchResult(MatchResult.MATCH);
            }
        } else 
        {
            // Reached only without wsa:Action, where the precondition above guarantees both
            // SOAPAction values are set.
            if (wsdlSoapAction.equals(soapAction)) {
                return new MatchResult(MatchResult.MATCH);
            } else {
                return new MatchResult(MatchResult.DONT_MATCH);
            }
        }
        
        if (wsdlSoapActionSet) {
            if (  !(wsdlSoapAction.equals(wsaAction) || (soapActionSet && wsdlSoapAction.equals(soapAction)))  ) {
                return new MatchResult(MatchResult.DONT_MATCH);
            }
        } else {
            return new MatchResult(MatchResult.DONT_MATCH);
        }
        
        return new MatchResult(MatchResult.MATCH);
    }
    
 
    /**
     * A value is unquoted only when it is longer than two characters and both ends are double
     * quotes, so a header of "\"urn:op\"" becomes urn:op.
     */
    private String normalize(String string) {
        if (string == null) {
            string = "";
        } else if (string.length() > 2 && string.charAt(0) == '"'&& string.charAt(string.length() - 1) == '"') {
            string = string.substring(1,string.length() - 1);
        }
        return string;
    }

}
