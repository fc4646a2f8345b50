package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.esb.ws.invocation.ESBWSFaultInfo;
import com.bradetec.esb.ws.invocation.ESBWSOperation;
import com.bradetec.xqimpl.script.ParameterDirection;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Service;
import javax.wsdl.extensions.AttributeExtensible;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.xml.namespace.QName;

/**
 * An ESBWSOperation corresponds to a wsdl operation, and holds all info for a operation.
 */
class WSDLOperation extends AbstractOperation implements ESBWSOperation {
    
    //~ Instance fields
    // ----------------------------------------------------------------------------------------

    private WSDLServiceHelper m_svcHelper = null;
    private PortInfo m_portInfo = null;
    private ArrayList m_faultList = null;
    
    // cache for all of our policies.
    private Policy m_inputPolicy = null;
    private Policy m_outputPolicy = null;
    private Policy m_faultPolicy = null;
    
    //~ Constructors
    // -------------------------------------------------------------------------------------

    /**
     * Creates a new WSDLOperation object.
     *
     * @param helper WSDLServiceHelper that owns this operation.
     * @param portInfo PortInfo that owns this operation.
     * @param op operation that we represent
     *
     * @throws WSDLHelperException on error.
     */
    WSDLOperation(WSDLServiceHelper helper, PortInfo portInfo, Operation op) throws WSDLHelperException {
        super();
        m_operation = op;
        m_portInfo = portInfo;
        m_svcHelper = helper;
        m_faultList = initializeFaultList();
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.wsdl.AbstractOperation#getName()
     */
    @Override
    public String getName() {
        return m_operation.getName();
    }
    //~ Methods
    // ----------------------------------------------------------------------------------------

    /** initialize the common parts of the WSDLScriptCommand.. particularly fields related to the
     * soap invocation, etc.
     * 
     * @param cmd WSDLScriptCommand to initialize
     * @throws WSDLHelperException on error.
     */
    private void initializeCommon(WSDLScriptCommand cmd) throws WSDLHelperException {
        /** common info we need for all our commands ... */
        cmd.setWSDLLocation(m_svcHelper.getLocation());
        cmd.setServiceName(m_svcHelper.getServiceName());
        cmd.setOperationName(m_operation.getName());
        cmd.setPortName(m_portInfo.getPortName());
        cmd.setBindingName(m_portInfo.getBindingName());
        cmd.setPortType(m_portInfo.getPortTypeName());
        cmd.setTargetNamespace(m_svcHelper.getWSDLHelper().getDefinition().getTargetNamespace());
        cmd.setSOAPInfo(m_portInfo.getSOAPInfo(m_operation));
        
        cmd.setIsSOAPBinding(m_portInfo.isSOAPBinding());
        cmd.setEndpointReference(m_portInfo.getEndpointReference());
    }
    
    /**
     * Extract WS-Addressing action as extension (to be used in Action Header)
     * 
     * @param cmd WSDLScriptCommand to initialize
     * @return string defining WS-Addressing Action if such is defined or null
     */
    protected String extractWSAActionExtension(WSDLScriptCommand cmd) {
        Object o = null;
        Input in = m_operation.getInput();
        Output out = m_operation.getOutput();
        
        if (cmd.getCommandType() == ESBWSCommand.ESBWS_INVOCATION) {
            o = in;
        } else if (cmd.getCommandType() == ESBWSCommand.ESBWS_RESPONSE) {
            o = out;
        } else if (cmd.getCommandType() == ESBWSCommand.ESBWS_FAULT) {
            // The fault is looked up by the command's message name, so setOperationMessageName
            // must run before configCmdWsaAction.
            Fault flt = m_operation.getFault(cmd.getOperationMessageName());
            o = flt;            
        }
        if (o == null) {
            return null;
        }

        // first check for WS-Addressing through extension of WSDL port
        Iterator iter = AddressingUtils.getAddressingURIs();
        while (iter.hasNext()) {
            QName qname = new QName((String) iter.next(), "Action");
            // Input, Output and Fault are all cast to AttributeExtensible so their extension
            // attributes can be read.
            Object o1 = ((AttributeExtensible) o).getExtensionAttribute(qname);
            if ((o1 != null) && (o1 instanceof String)) {
                return (String) o1;
            } else 
            if ((o1 != null) && (o1 instanceof QName)) {
                return ((QName) o1).getLocalPart();
            }
        }
        
        // if not found, check for WS-Addressing through extension of WSDL binding
        iter = AddressingUtils.getAddressingBindingURIs();
        while (iter.hasNext()) {
            QName qname = new QName((String) iter.next(), "Action");
            Object o1 = ((AttributeExtensible) o).getExtensionAttribute(qname);
            if ((o1 != null) && (o1 instanceof String)) {
                return (String) o1;
            } else 
            if ((o1 != null) && (o1 instanceof QName)) {
                return ((QName) o1).getLocalPart();
            }
        }
        
        return null;
    }

    
    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSOperation#getInvocationCommand()
     */
    @Override
    public ESBWSCommand getInvocationCommand() throws ESBWSException {
        WSDLScriptCommand cmd = new WSDLScriptCommand(ESBWSCommand.ESBWS_INVOCATION);
        initializeCommon(cmd);

        // m_bOneWay is only cleared inside getInvocationParameters, so the parameter list must be
        // built before the response and fault policies below; with the order reversed they read
        // the flag before any output part has been seen.
        cmd.setParameterList(getInvocationParameters(false));
        cmd.setRequestResponse(isRequestResponse());
        cmd.setEffectivePolicy(getEffectivePolicy());
        cmd.setResponsePolicy(getEffectiveResponsePolicy());
        cmd.setFaultPolicy(getEffectiveFaultPolicy(null));
        
        if(m_operation.getInput() != null){
            cmd.setOperationMessageName(m_operation.getInput().getName());
        }

        cmd.setFaultList(m_faultList);

        return configCmdWsaAction(cmd);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSOperation#getResponseCommand()
     */
    @Override
    public ESBWSCommand getResponseCommand() throws ESBWSException {
        WSDLScriptCommand cmd = new WSDLScriptCommand(ESBWSCommand.ESBWS_RESPONSE);
        initializeCommon(cmd);
        
        // Setting the name to itself leaves the command unchanged.
        if("rpc".equals(cmd.getOperationStyle())) {
            cmd.setOperationName(cmd.getOperationName());
        }
        // Response parts are IN because here the reply is read back in; a missing output or output
        // message throws here.
        List outParams = getOutputParameters(m_operation.getOutput(), ParameterDirection.IN);
        cmd.setParameterList(outParams);
        cmd.setRequestResponse(false);
        cmd.setResponsePolicy(extractEffectiveResponsePolicy());
        // Throws NullPointerException when the operation has no output, though getOutputParameters
        // above already throws first in that case.
        cmd.setOperationMessageName(m_operation.getOutput().getName());

        // Place the rawsoap parameter on the output port.
        if (m_portInfo.isSOAPBinding()) {
            addRawSoapAsOutputParameter(outParams);
            
            //put any headers as parameters to be passed.
            BindingOperation op = getBindingOperation();
            if (op != null) {
                BindingOutput outOp =  op.getBindingOutput();
                if (outOp != null) {
                    List extElems = outOp.getExtensibilityElements();
                    getSOAPHeaders(outParams,extElems, ParameterDirection.IN);
                }
            }
        }
        
        // add dummy url, it shall not be used since this is output direction
        // but we need this so that it does not default to "current" url.
        // as well, we need something other then null so that we can detect
        // if any one uses this.
        cmd.setSOAPEndpointURL("http://www.bradetec.com/esb/replyto-destination-required");

        return configCmdWsaAction(cmd);
    }

    /**
     * Get a binding operation for this operation and porttype. 
     * Probably should create one of these initially and reuse
     * but startup cost not as important as run-time?
     * 
     * @return operation
     */
    private BindingOperation getBindingOperation() {
        List bindingOps = m_portInfo.getBindingOperations();
        Iterator iter = bindingOps.iterator();
        BindingOperation op = null;
        while(iter.hasNext()) {
            BindingOperation opTemp = (BindingOperation)iter.next();
            // Matching is by object identity against this operation, not by name. If several
            // binding operations match, the last one is returned; null when none does.
            if (opTemp.getOperation() == m_operation) {
                op = opTemp;
            }
        }
        return op;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSOperation#getFaultCommand(com.bradetec.esb.ws.invocation.ESBWSFaultInfo)
     */
    @Override
    public ESBWSCommand getFaultCommand(ESBWSFaultInfo fault) throws ESBWSException {

        WSDLScriptCommand cmd = new WSDLScriptCommand(ESBWSCommand.ESBWS_FAULT);
        initializeCommon(cmd);

        // The fault must equal an entry in m_faultList; otherwise indexOf gives -1 and get throws
        // IndexOutOfBoundsException.
        WSDLFaultInfo f = (WSDLFaultInfo) m_faultList.get(m_faultList.indexOf(fault));
        List outParams = getFaultParameters(f.getFaultMessage());
        
        cmd.setParameterList(outParams);
        cmd.setRequestResponse(false);
        // The fault is passed as null here, and the cached fault policy is computed once and
        // shared by all faults of this operation.
        cmd.setFaultPolicy(extractEffectiveFaultPolicy(null));
        cmd.setOperationMessageName(f.getName());

        // Place the rawsoap parameter on the output port.
        if (m_portInfo.isSOAPBinding()) {
            addRawSoapAsOutputParameter(outParams);   
            
            // add dummy url, it shall not be used since this is output direction
            // but we need this so that it does not default to "current" url.
            // as well, we need something other then null so that we can detect
            // if any one uses this.
            cmd.setSOAPEndpointURL("http://www.bradetec.com/esb/replyto-destination-required");
        }

        return configCmdWsaAction(cmd);
    }
    
    /** configure WSADDR info for command
     * 
     * @param cmd    command
     * 
     * @return modifed command
     */
    private WSDLScriptCommand configCmdWsaAction(WSDLScriptCommand cmd) {
        // add WS-Addressing Action information
        String wsaAction = extractWSAActionExtension(cmd);
        cmd.setWSAAction(wsaAction);
        
        return cmd;
    }
    
    /**
     * Add a parameter for the raw soap. 
     *
     * @param outParams list to append to.
     */
    private static void addRawSoapAsOutputParameter(List outParams) {
        /**
         * Raw Soap parameter is OUT only and has name of "RawSoap".
         */
        outParams.add(
            new WSDLParameterInfo(
                "RawSoap",
                "soap",
                "http://schemas.xmlsoap.org/wsdl/",
                "Envelope",
                "xsd:anyType",
                ParameterDirection.OUT));
    }
    
    /*
     * (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSOperation#getUnwrapCommand()
     */
    @Override
    public ESBWSCommand getUnwrapCommand() throws ESBWSException {
        // Unwrap commands get no WS-Addressing action, and no policies are set on them.
        WSDLScriptCommand cmd = new WSDLScriptCommand(ESBWSCommand.ESBWS_UNWRAP);
        initializeCommon(cmd);
        
        cmd.setOperationName(cmd.getOperationName());
        
        cmd.setRequestResponse(true);
        
        // punt for now and make everything be out.
        List params = getInvocationParameters(true);
        WSDLParameterInfo p = new WSDLParameterInfo("SOAPEnvelope",
                                                   "soapenv",
                                                   "http://schemas.xmlsoap.org/soap/envelope/",
                                                   "envelope",
                                                   "xsd:anyType",
                                                   ParameterDirection.IN);
        
        params.add(p);
        
        cmd.setParameterList(params);
        
        return cmd;
    } 

    /**
     * Serialize the invocation command of this operation.
     *
     * @return the serialized invocation command.
     *
     * @throws ESBWSException on error.
     */
    public String toScriptCommand() throws ESBWSException {
        return getInvocationCommand().serialize();
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSOperation#getFaults()
     */
    @Override
    public List getFaults() {
        return m_faultList;
    }

    @Override
    protected ArrayList getInvocationParameters(boolean bUnwrap) throws ESBWSException {
        ArrayList paramList = new ArrayList();

        BindingOperation op = getBindingOperation();
        ArrayList invocationParameters = _getInvocationParameters(bUnwrap, op);
        paramList.addAll(invocationParameters);
        
        // Headers and raw-SOAP parameters are only added for SOAP bindings that have a matching
        // binding operation.
        if (!(m_portInfo.isSOAPBinding())) {
            return paramList;
        }

        if (op == null) {
            return paramList;
        }
        
        BindingInput inOp =  op.getBindingInput();
        // Assumes the binding operation has an input; if it has none, this throws
        // NullPointerException.
        List extElems = inOp.getExtensibilityElements();
        getSOAPHeaders(paramList, extElems, bUnwrap ?  ParameterDirection.OUT : ParameterDirection.IN);
        
        // add headers to both input and output params
        // return headers associated with the output of a cleanly documented
        // request/response, that all soap requests should be?
        BindingOutput outOp = op.getBindingOutput();
        // Output headers are added as OUT parameters only for a normal invocation, not for unwrap.
        if (!bUnwrap && outOp != null) {
            extElems = outOp.getExtensibilityElements();
            getSOAPHeaders(paramList, extElems, ParameterDirection.OUT);
        }

          /**
           * Add the raw soap parameters.
           */
        if (!m_bOneWay) {
            paramList.add(new WSDLParameterInfo("RawSoapResponse",
                                             "soap",
                                             "http://schemas.xmlsoap.org/wsdl/",
                                             "Envelope",
                                             "xsd:anyType",
                                             ParameterDirection.OUT));
        }
        
        if (!bUnwrap) {
            paramList.add(new WSDLParameterInfo("RawSoapRequest",
                                                "soap",
                                                "http://schemas.xmlsoap.org/wsdl/",
                                                "Envelope",
                                                "xsd:anyType",
                                                ParameterDirection.OUT));
        }

        
        return paramList;
    }
    
    /**
     * Create the set of invocation parameters.
     *
     * @param bUnwrap True if unwrapping.
     * @param bindingOp binding operation whose soap body may restrict the parts, or null
     * @return List of WSDLParameterInfo objects.
     *
     * @throws ESBWSException on error.
     */

    protected ArrayList _getInvocationParameters(boolean bUnwrap, BindingOperation bindingOp)
    throws ESBWSException {
        ArrayList paramList = new ArrayList();

        Input in = m_operation.getInput();
        List paramOrder = m_operation.getParameterOrdering();
        // An empty ordering list is treated like no ordering, so every part is ordered by the
        // message's default.
        if(paramOrder != null && paramOrder.isEmpty()){
            paramOrder = null;
        }
        List inParts = new ArrayList();
        List orderedParts = null;
        Collection inAllParts = null;
        if (in != null) {
            Message msg = in.getMessage();
            if (msg != null) {
                Map parts = msg.getParts();
                if(parts != null){
                    inAllParts = parts.values();
                }
                orderedParts = msg.getOrderedParts(paramOrder);
            }
        }
        

        //
        // BINDING MESSAGE - if we are using a (strange but very legal) binding with named parts,
        // we need to make sure that the parameters have names which correspond to the named parts.
        //
        // the named parts are specified in the element "body",
        // and any headers are specified in the elements "header", 
        // both with attribute "parts"
        //
        // it is wisest to use the names in the bound header/part, and
        // not the names in the message!
        // for example
        // -----------
        // <message name="header">
        //    <part name="part1" element="foo:int1"/>
        // </message>
        //
        // <portType name="idea">
        //         <operation name="foo">
        //          <input name="input1" message="tns:header"/>
        //         </operation>
        //</portType>
        //
        // <binding name="nullary" type="tns:idea">
        //      <operation name="foo">
        //           <input>
        //             <soap:body use="literal" parts="part1" name="bar4"/>
        //      </operation>
        //     ....
        //-------
        // should further mark up that a part is "used" in a binding to avoid confusion?
        // no real reason to expose details in proxy code that message/part will not be
        // used in "get invocation parameters".
        //---
        SOAPBody bd = null;
        // If several soap:body elements are present, the last one wins.
        if(bindingOp != null) {
            BindingInput inOp = bindingOp.getBindingInput();
            if (inOp != null) {
                List extElems = inOp.getExtensibilityElements();
                if(extElems != null) {
                    Iterator iterator = extElems.iterator();
                    while (iterator.hasNext()) {
                        ExtensibilityElement o = (ExtensibilityElement) iterator.next();
                        if (o instanceof SOAPBody) {
                            bd = (SOAPBody) o;
                        }
                    }
                }
            }
        }

        if(orderedParts != null){
            Iterator iterator = orderedParts.iterator();
            while (iterator.hasNext()) {
                Part p = (Part) iterator.next();
                if (checkIfSoapBodyContainsPart(p, bd)) {
                    inParts.add(p);
                }
            }
        }
        
        //
        // some wsdls use parameters orders but cover partial lists ... add in any missing
        // parameters in arbitrary order!
        //
        if (inAllParts != null && inAllParts.size() > inParts.size()) {
            Iterator iterator = inAllParts.iterator();
            while (iterator.hasNext()) {
                Part part = (Part) iterator.next();
                if(!inParts.contains(part)) {
                    if (checkIfSoapBodyContainsPart(part, bd)) {
                        inParts.add(part);
                    }
                }
            }
        }
        

        Output out = m_operation.getOutput();
        Map outParams = null; 
        Map outParamsTmp = null; 
        if (out != null) {
            Message msg = out.getMessage();
            if (msg != null) {
                outParams = msg.getParts();
                
                // A copy is taken so that removing matched parts never changes the message's own
                // part map.
                outParamsTmp = new HashMap(outParams);
            }
        }

        if (inParts != null) {
            Iterator inIter = inParts.iterator();

            while (inIter.hasNext()) {
                Part inPart = (Part) inIter.next();
                ParameterDirection direction = ParameterDirection.IN;

                if (outParamsTmp != null) {
                    Part inOutPart = findMatchingParam(inPart, outParamsTmp);

                    if (inOutPart != null) {

                        /**
                         * Direction is [INOUT,OUT)]
                         */
                        direction = bUnwrap ? ParameterDirection.IN : ParameterDirection.INOUT;
                        // Any input part that also appears in the output message means a reply is
                        // expected, so the operation is no longer treated as one-way.
                        m_bOneWay = false;
                        // Removing the matched part leaves only output-only parts in outParamsTmp;
                        // without this the shared part would also be added again as a separate OUT
                        // parameter below.
                        outParamsTmp.remove(inOutPart.getName());
                    }
                }

                // For unwrap every input part becomes OUT regardless of the direction worked out
                // above.
                WSDLParameterInfo p = getParameterInfo(inPart, bUnwrap ? ParameterDirection.OUT
                                                                      : direction,
                                                       false);
                paramList.add(p);
            }
        }

        /**
         * If there are remaining output parameters, add them to the list.
         */
        if (!bUnwrap) {
            List outputParams = getMessageParameters(outParamsTmp, ParameterDirection.OUT);
            if (!outputParams.isEmpty()) {
                // Output-only parts also mean a reply exists, so the one-way flag is cleared here
                // too.
                m_bOneWay = false;
                paramList.addAll(outputParams);
            }
        }

        return paramList;
    }
    
    private boolean checkIfSoapBodyContainsPart(Part part, SOAPBody bd)
    {
        // With no soap:body, or one that lists no parts, every message part counts as a parameter;
        // only a non-empty parts list filters.
        if (bd == null) {    // no bindings defined, assume message
           return true;
        }
        
        List partsList = bd.getParts();

        if ((partsList == null) || (partsList.isEmpty())) {
            return true;    // body does not define parts, assume message
        }

        Iterator iterator = partsList.iterator();

        while (iterator.hasNext()) {
            String partName = (String) iterator.next();

            if (part.getName().equals(partName)) {
                return true;
            }
        }

        return false;
    }
    

    /**
     * Invert a PI.
     *
     * @param p Initial direction.
     *
     * @return Inverted direction.
     */
    private ParameterDirection invert(ParameterDirection p) {

        // Only IN and OUT are swapped; INOUT and any other direction come back unchanged.
        if (p.equals(ParameterDirection.IN)) {
            return ParameterDirection.OUT;
        } else if (p.equals(ParameterDirection.OUT)) {
            return ParameterDirection.IN;
        }

        return p;
    }

    /**
     * Get the output parameters of an operation output.
     *
     * @param out JAXXM Output object.
     *
     * @param direction direction to give the parameters
     * 
     * @return List of WSDLParameterInfo objects.
     *
     * @throws ESBWSException on error.
     */
    private List getOutputParameters(Output out, ParameterDirection direction) throws ESBWSException {

        // A response command needs an output message; its absence is reported as an error rather
        // than as an empty list.
        if (out == null) {
            throw new WSDLHelperException("no-output-specified", null);
        }

        Message msg = out.getMessage();

        if (msg == null) {
            throw new WSDLHelperException("no-output-message-specified", null);
        }

        List outParams = getMessageParameters(msg.getParts(), direction);

        return outParams;
    }
    
    /**
     * Get the fault parameters for a particular fault message.
     *
     * @param faultMessage the fault message
     * @return List of WSDLParameterInfo objects.
     *
     * @throws ESBWSException on error.
     */
    private List getFaultParameters(Message faultMessage) throws ESBWSException {

        if (faultMessage == null) {
            throw new WSDLHelperException("no-fault-message-specified", null);
        }

        // Fault parts are IN. faultcode, faultstring and faultactor are then always added as
        // string parameters after them.
        List outParams = getMessageParameters(faultMessage.getParts(), ParameterDirection.IN);
        

        // Add a bunch of dummy parameters for the errors.
        
                outParams.add(new WSDLParameterInfo("faultcode",
                                                                                         null,
                                                                                         null,                                                                                         
                                                                                         "xsd:string",
                                                                                         "xsd:string",
                                                                                         ParameterDirection.IN));
                outParams.add(new WSDLParameterInfo("faultstring",
                                                                                         null,
                                                                                         null,
                                                                                         "xsd:string",
                                                                                         "xsd:string",
                                                                                         ParameterDirection.IN));
                outParams.add(new WSDLParameterInfo("faultactor",
                                                                                         null,
                                                                                         null,
                                                                                         "xsd:string",
                                                                                         "xsd:string",
                                                                                         ParameterDirection.IN));


        return outParams;
    }

    /**
     * Initialize the fault list.
     *
     * @return ArrayList of WSDLFaultInfo objects.
     *
     * @throws WSDLHelperException on error.
     */
    private ArrayList initializeFaultList() throws WSDLHelperException {
        ArrayList faultList = new ArrayList();

        Map faults = m_operation.getFaults();

        // The list follows the iteration order of the operation's fault map, and an operation
        // without faults gets an empty list, never null.
        if (!faults.isEmpty()) {

            Iterator iter = faults.keySet().iterator();

            while (iter.hasNext()) {

                String faultName = (String) iter.next();
                // The key is the fault's name, and that name is stored in WSDLFaultInfo;
                // getFaultCommand later uses it as the operation message name.
                Message faultMessage = ((Fault) faults.get(faultName)).getMessage();
                WSDLFaultInfo f = new WSDLFaultInfo(m_svcHelper,faultName, faultMessage);
                faultList.add(f);
            }
        }

        return faultList;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSOperation#isElement(java.lang.String, java.lang.String)
     */
    @Override
    public boolean isElement(String partName, String direction) throws WSDLHelperException {
        Message m = null;
        // The direction string is compared ignoring case. Any value other than IN or OUT leaves
        // the message null and falls through with a null part.
        if ("IN".equalsIgnoreCase(direction)) {
            Input in = m_operation.getInput();
            if(in == null){
                throw new WSDLHelperException("no-input-message",new Object[]{ partName, direction});                
            }
            m = in.getMessage();
        } else if ("OUT".equalsIgnoreCase(direction)) {
            Output out = m_operation.getOutput();

            if (out == null) {
                throw new WSDLHelperException("no-output-message",new Object[]{ partName, direction});
            }
            m = out.getMessage();
        }

        Part p = null;

        if (m != null) {
            p = m.getPart(partName);
            // Returns false when the message exists but has no part of that name; only a missing
            // input or output throws.
            if(p == null){
                return false;
            }
        }
        return WSDLUtils.isElement(p);
    }
    
    /**
     * Get the set of soap headers for this operation. 
     * 
     * Expected call forms:
     * 
     * |input| --   getBindingInput
     * |input| --   getDefinition.getMessage(QName).getParts
     * |soap:header| -- getBindingInput
     *
     * Added to a separate list because some code has "invocation" semantic with
     * no "input/output" core. A "soap:header" in the binding should be
     * treated as both an "input" and "output" item. A "soap:header" in the input
     * should be treated as an "input", but this is not generally used because
     * a soap:header is generally used for a two way, which can have an output and is
     * defined as an output.
     * 
     * @param paramList the list of all output parameters.
     * @param elems the list of all soap elements in the binding.
     * @param direction the direction to use to place the soapheaders
     * @throws WSDLHelperException
     */
    private void getSOAPHeaders(List paramList, List elems, ParameterDirection direction)
        throws WSDLHelperException{
        Iterator iter = elems.iterator();
        
        while(iter.hasNext()) {
            ExtensibilityElement elem = (ExtensibilityElement) iter.next();
            if (elem instanceof SOAPHeader) {
                
                QName msgName = ((SOAPHeader) elem).getMessage();
                String partName = ((SOAPHeader) elem).getPart();

                // Each soap:header must name a message in this definition and a part within it; if
                // either is missing the whole header scan fails with an exception.
                Message msg = m_svcHelper.getWSDLHelper().getDefinition().getMessage( msgName );
                if(msg == null){
                    throw new WSDLHelperException("no-message-element", new Object[]{msgName.toString()});
                }

                Part part = msg.getPart(partName);
                if(part == null){
                    throw new WSDLHelperException("no-part", new Object[]{partName, msgName.toString()});
                }
                        
                // Every header is tagged as a SOAP header with the given direction, so the same
                // header can show up as both IN and OUT.
                WSDLParameterInfo p = getParameterInfo(part, direction, true);

                paramList.add(p);
            }
        }
    }
	/**
	 * @see com.bradetec.xqimpl.script.wsdl.AbstractOperation#getParameterInfo(javax.wsdl.Part, com.bradetec.xqimpl.script.ParameterDirection, boolean)
	 */
	@Override
	protected WSDLParameterInfo getParameterInfo(
		Part part,
		ParameterDirection direction,
		boolean isSoapHeader)
		throws WSDLHelperException {
			
		// The type's namespace is used to look up its prefix in the definition.
		QName typeName = WSDLUtils.getPartTypeName(part); 
			
		WSDLParameterInfo p =
			new WSDLParameterInfo(
				m_svcHelper.getPartBaseType(part),
				m_svcHelper.getWSDLHelper().getDefinition().getPrefix(typeName.getNamespaceURI()),
				part,
				direction);
		p.setIsSoapHeader(isSoapHeader);

		// SOAP-specific properties are only set on parameters for SOAP bindings.
		if (m_portInfo.isSOAPBinding()) {
			p.setSOAPProperties(m_portInfo, m_operation, part);
		}
		return p;
	}
    
    
    // Policy Functionality 
    @Override
    public String getEffectivePolicy() throws ESBWSException {
    	// Computed once and then reused; service policies come first, followed by the port's
    	// policies for the input (0).
    	if (m_inputPolicy == null) {
    		List policies = getServicePolicies(m_svcHelper.getService());
    		policies.addAll(m_portInfo.getNormalizedPolicies(m_operation, 0));
    		m_inputPolicy = Policy.computeEffectivePolicy(policies);
    	}
		return m_inputPolicy.serialize();
    }
    
    /** 
     * Get the compute effective response policy on this operation. If one way, this will
     * be null;
     * 
     * @return the policy xml or null if one way operation
     */
    public String getEffectiveResponsePolicy() throws ESBWSException {
    	// Depends on m_bOneWay, which is only up to date once the invocation parameters have been
    	// built.
    	if (m_bOneWay) {
    		return null;
    	}	

    	return extractEffectiveResponsePolicy();
    }
    
    /** 
     * Compute (and cache) the effective response policy on this operation.
     * 
     * @return the policy xml
     */
    private String extractEffectiveResponsePolicy() throws ESBWSException {
    	if (m_outputPolicy == null) {
    		// Same as the input policy, but with the port's policies for the output (1).
    		List policies = getServicePolicies(m_svcHelper.getService());
    		policies.addAll(m_portInfo.getNormalizedPolicies(m_operation, 1));
    		m_outputPolicy = Policy.computeEffectivePolicy(policies);
    	}	
    	
    	return m_outputPolicy.serialize();
    }
    
    /**
     * Get a fault policy for this operation.
     * 
     * @return the policy named fault or null if one way
     */
    public String getEffectiveFaultPolicy(ESBWSFaultInfo fault) throws ESBWSException {
    	if (m_bOneWay) {
    		return null;
    	}

    	return extractEffectiveFaultPolicy(fault);
    }

    /**
     * Compute (and cache) the fault policy for this operation.
     * 
     * @return the policy xml
     */
    private String extractEffectiveFaultPolicy(ESBWSFaultInfo fault) throws ESBWSException {
    	// The cache ignores the fault argument: whichever fault is passed on the first call
    	// decides the policy returned for every later call.
    	if (m_faultPolicy == null) {
    		List policies = getServicePolicies(m_svcHelper.getService());
    		policies.addAll(m_portInfo.getNormalizedPolicies(m_operation, fault));
    		m_faultPolicy = Policy.computeEffectivePolicy(policies);
    	}	
    	
    	return m_faultPolicy.serialize();
    }
    
    private List getServicePolicies(Service service) throws WSDLHelperException {
    	ArrayList policies = new ArrayList();
    	// A null service contributes no policies. The list is always new and writable, so callers
    	// can append port policies to it.
    	if (service != null) {
    		policies.addAll(Policy.getPolicyElements(m_svcHelper, service.getExtensibilityElements()));
   			policies.addAll(Policy.getPolicyFromAttributes(m_svcHelper, service.getExtensionAttributes()));
    	}
    	return policies;
    }
  
  
}
