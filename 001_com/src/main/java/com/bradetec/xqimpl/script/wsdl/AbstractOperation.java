package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.xqimpl.script.ParameterDirection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

/**
 * Builds the parameter list for a WSDL operation. Subclasses decide how each part becomes a
 * WSDLParameterInfo.
 */
public abstract class AbstractOperation {

    /**
     * operation that this invocation instance is based on
     */
    protected Operation m_operation = null;
    
    /**
     * Starts true and is set to false once any input part also appears in the output, or any
     * output-only part is found.
     */
    protected boolean m_bOneWay = true;
    /**
     * 
     * @return true if this operation is either request-response or solicit-response
     * false otherwise.
     */
    protected boolean isRequestResponse() {

        // if there are any faults then it must be solicit response or request response
        if (m_operation.getFaults() != null && m_operation.getFaults().size() > 0) {
            return true;
        }
        
        // if there is an output messaage then it must be solicit response or request response
        if (m_operation.getOutput() != null) {
            return true;
        }

        return false;
    }



    /**
     * Returns parameter info objects
     * in correct order as
     * in this web service operation.
     * 
     * In case of a wrapped operation style, the input parameters must
     * be normalized to a list of parameters, rather than a single
     * composite parameter.  Likewise, the input parameters that
     * are not present in the output must be changed to have
     * a parameter direction of out.
     *
     * @param unwrap true if in case of the unwrapped style we need to apply some issues 
     * from the wrapped case. 
     * @return a list always containing WSDLParameterInfo objects. in the correct order.
     * but does not include return parameters
     * @throws ESBWSException
     */
    protected ArrayList getInvocationParameters(boolean unwrap) throws ESBWSException {
    	
        ArrayList resultList = new ArrayList();
        
        // add all input param infos
        Input in = m_operation.getInput();
        
        List orderedParts = m_operation.getParameterOrdering();
        
        // An empty parameterOrder is treated as no ordering, so the message's own part order is
        // used.
        if ((orderedParts != null) && (orderedParts.isEmpty() == true))
        {
        	orderedParts = null;
        }

        Message message = null;
        
        List inputParts = null;
        
        Collection messageParts = null;
        
        if (in != null) {
            message = in.getMessage();
            
            // our list of parameters
            if (message != null){
            	Map partMap = message.getParts();
            	if( partMap != null){
            		messageParts = partMap.values();
            	}
            	inputParts = message.getOrderedParts(orderedParts);
            }
        }
        
        // In case there is no order specified then we still need
        // to make sure that all parameters are used
        if(messageParts != null &&
           inputParts != null &&
           messageParts.size() > inputParts.size()) {
        	// The declared parameterOrder may name only some parts. Any missing input parts are
        	// appended after the ordered ones so none are dropped.
        	Iterator partIter = messageParts.iterator();
        	
        	while(partIter.hasNext()) {
        		Part part = (Part)partIter.next();
        		
        		if(inputParts.contains(part) == false) {
        			inputParts.add(part);
        		}
        	}
        }
        
        // now append output parts
        Output out = m_operation.getOutput();
        Message outMsg = null;
        
        // copy return params here
        Map outputParts = null;
        Map outputPartsCopy = null;
        
        if (out != null) {
            outMsg = out.getMessage();

            if (outMsg != null) {
                outputParts = outMsg.getParts();
                // Work on a copy; matched parts are removed from it so the later pass adds only
                // the output-only parts.
                outputPartsCopy = new HashMap(outputParts);
            }
        }
        
        if (inputParts != null) {
            Iterator inputPartsIt = inputParts.iterator();

            while (inputPartsIt.hasNext()) {
                Part inPart = (Part)inputPartsIt.next();
                // default is IN
                ParameterDirection inParamDirection = ParameterDirection.IN;
                
                if (outputPartsCopy != null) {
                    // check if parameter exist in output as well
                    Part outputPart = findMatchingParam(inPart, outputPartsCopy);
                    if (outputPart != null) {
                        // A part found in both input and output is INOUT, except in the unwrap
                        // case, where it stays IN.
                        inParamDirection = unwrap ? ParameterDirection.IN : ParameterDirection.INOUT;
                        m_bOneWay = false;
                        // remove from copy of the output parts
                        outputPartsCopy.remove(outputPart.getName());
                    }
                }
                
                // In the unwrap case every input part is passed as OUT no matter what
                // inParamDirection holds; the computed direction is used only otherwise.
                WSDLParameterInfo paramInfo = getParameterInfo(inPart, unwrap ? ParameterDirection.OUT :
                                                               inParamDirection , false);
                resultList.add(paramInfo);
            }
        }

        // only unwrapped operations have the fault and output params on the whole operation
        // wrapped operations put these within the body of the input parts
        if (!unwrap) {
            // now loop through the output parameter and add the parameters that were not added as part
            // of the input parameter
            
            List outputWithoutMatchingInParams = getMessageParameters(outputPartsCopy, ParameterDirection.OUT);
            // Output parts left in the copy had no input match, so they are added after the inputs
            // as OUT.
            if (!outputWithoutMatchingInParams.isEmpty()) {
                m_bOneWay = false;
                resultList.addAll(outputWithoutMatchingInParams);
            }
        }
        
        return resultList;
    }
    
    
    /**
     * Returns matching parameter declared in the operation
     * either in out or faul clause of operation.
     *
     * @param inPart
     * @param outputParts
     * @return matching part, or null if not found
     */
    protected Part findMatchingParam(Part inPart, Map outputParts) {
        // try to find matching part within output or fault parts
        String name = inPart.getName();
        QName type = WSDLUtils.getPartTypeName(inPart);

        Part currPart;
        Iterator outPartsIt = outputParts.values().iterator();
        while (outPartsIt.hasNext()) {
            currPart = (Part)outPartsIt.next();
            // Both name and type must agree. A part with the same name but another type is not a
            // match, so the input stays IN.
            if (currPart.getName().equals(name)) {
                QName currTypeName = WSDLUtils.getPartTypeName(currPart);
                // Assumes getPartTypeName returns a non-null name for output parts; a null here
                // would throw.
                if (currTypeName.equals(type)) {
                    return currPart;
                }
            }
        }

        return null;        
    }

    /**
     * Returns a list of parameter info for a wsdl message
     *
     * @param messageParts
     * @param paramDirection
     * @return  list
     */
    protected List getMessageParameters (Map messageParts, ParameterDirection paramDirection) throws ESBWSException {
        List paramList = new ArrayList();

        // A null or empty map gives an empty list, never null, so callers can call isEmpty safely.
        if (messageParts == null || messageParts.size() == 0) {
            return paramList;
        }
        
        Iterator partsIt = messageParts.values().iterator();
        while (partsIt.hasNext()) {
            Part currPart = (Part)partsIt.next();
            WSDLParameterInfo fauntParam = getParameterInfo(currPart, paramDirection, false);

            paramList.add(fauntParam);
        }
        return paramList;
    }
   
    abstract protected WSDLParameterInfo getParameterInfo(Part part,
        ParameterDirection currParameterDirection, boolean retValue) throws ESBWSException;
    
}
