package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.FaultProcessInstance;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.mapping.DefaultMessageMapper;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultActivityNode;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.service.RMEMessage;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;

/**
 * Fault handler step that returns the token to the original process instance,
 * re-raising the caught RME message or fault there.
 */
public final class RethrowNode extends EsbStepNode implements FlowTerminationNode { // i.e. execution ends here and re-emerges to continue fault handling
    
    public RethrowNode(String id, String stepName, ActivityGroup parent) {
        super(id, parent);
        
        setEndpointRef(new XQAbstractAddressImpl("InternalStep.Rethrow", 1, stepName));
    }
 
    @Override
	public Token execute(Token token) {
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        // Only a fault handler instance holds the original context and caught RME message needed
        // to rethrow.
        if(! (procInst instanceof FaultProcessInstance)) {//the process in which the rethrow step is set, is not a fault handler process
            throw new ItineraryException("Rethrow step " + m_id + " is being used in a non-FaultHandler process", token);
        }
        FaultProcessInstance faultProcInst = (FaultProcessInstance)procInst;
        EsbMessageExchange mex = ((EsbMessageExchange)token.getData());

        if (XQContainer.isTestContainer() && !mex.isExchangeImmediate()) {
            if (RunDebugUtil.execute(mex, token, this)) {
                XQMessageInternal msgInternal = (XQMessageInternal) ((EsbMessageExchange)token.getData()).getInputMessage();
                return (Token)msgInternal.getSidebandProperty("TOKEN");
            }
        }
        if(m_messageMapper != null) {
            mex.getXQParameters().setParent(m_stepParams);
            DefaultMessageMapper.mapInputMessage(m_messageMapper, mex);
        }
        
        //first check if there is a caught RME message that the process instance has stored, in order to continue from the RME message
        RMEMessage rmeMsg = faultProcInst.getOriginalRMEMsg();
        if(rmeMsg != null) {
            token.tagType(Token.Type.RME);
            overrideRMEAttributes(mex, rmeMsg);
        } else { //there is not an RME message to resume processing from, so the token is tagged as a fault and the fault headers are set
            tagAsFault(token, faultProcInst, mex, this);
            FaultNode.setFaultHeaders(mex.getInputMessage(), m_stepParams, this);
        }
        return token;
    }

    /**
     * Shared with other nodes; the user defined fault address wins over the system one, and having
     * neither, including a missing original context, is an error.
     */
    static void tagAsFault(Token token, FaultProcessInstance procInst, EsbMessageExchange mex, ActivityNode node) {
        token.tagType(Token.Type.FAULT);
        ProcessInstanceProps origProps = procInst.getOriginalProcessInstanceProps();
        XQAddress faultAddress = null;
        if(origProps != null) {
            //first checking for the user defined fault address
            faultAddress = origProps.getUserDefinedFaultAddress();
            if(faultAddress == null) { // then checking for the system defined fault address
                faultAddress = origProps.getFaultAddress();
            }
        }
        if(faultAddress == null) {
            throw new ItineraryException("The original process context properties not found in Rethrow step " + node.getDisplayName(), token);
        }
        mex.setDestinationAddress(faultAddress);        
    }

    @Override
    public void offerOutgoing(Token token) {
        deactivate(token);
        rethrow(token);
    }

    /**
     * Only non-null error parameters overwrite the RME message, so unset parameters keep the
     * original rejection code and details.
     */
    private void overrideRMEAttributes(EsbMessageExchange mex, RMEMessage rmeMsg) {
        String errorCode = FaultNode.calculateErrorParam(mex.getInputMessage(), m_stepParams, "errorCode", null);
        String errorMsg = FaultNode.calculateErrorParam(mex.getInputMessage(), m_stepParams, "errorMessage", null);
        if(errorCode != null) {
            rmeMsg.setRejectedCode(errorCode);
        }
        if(errorMsg != null) {
            rmeMsg.setRejectedDetails(errorMsg);
        }        
    }


    /**
     * Hands the token back to the original instance and raises it there out of band, as RME or
     * fault depending on how it was tagged.
     */
    public static void rethrow(Token token) {
        FaultProcessInstance procInst = (FaultProcessInstance)token.getProcessInstance();
        
        // Stored on the fault handler instance so it is still reachable after that instance is
        // closed below.
        RMEMessage rmeMsg = ((EsbMessageExchange)token.getData()).getRMEMessage();
        if(rmeMsg != null) {
            //storing it in the procInst to be accessed when reverting fault handling
            procInst.setOriginalRMEMsg(rmeMsg);
        }
        
        XQProcessInstance origProcInst = procInst.getOriginalProcessInstance();
        ProcessInstanceProps origProcInstProps = procInst.getOriginalProcessInstanceProps();//the props of the enclosing (root/sub) sub process instance (context) - this should always exist
        boolean isFHTargetProcess = origProcInstProps.isFaultHandlerTargetProcessNode(); //true if FaultNode is set on the process where the faulting node was set; if false, the fault node is set deep in the context hierarchy
        
        //persisting the changes of the fhprocess instance in the original process instance's ctx
        origProcInstProps.setInflightProperties(procInst.getProcessInstanceProperties().getInflightProps());
        
        //closing the FH sub-process
        procInst.changeProcessState(token, ProcessState.CLOSED);
        // The instance is switched before setRmeOrFaultFromFH and the out-of-band handling, which
        // act on the original process.
        token.setProcessInstance(origProcInst); //reverting to the original process instance

        // Adding "IsRethrown" property to the process property
        token.setProperty("IsRethrown", "true");

        ItineraryEngine.setRmeOrFaultFromFH(procInst, origProcInst, token);
        
        // The handler either sits on the faulting process itself, so the process definition
        // handles the token, or deeper, so the currently active node does.
        if(isFHTargetProcess) {
            ESBProcess process = (ESBProcess)origProcInst.getProcessDefinition();
            process.handleOutOfBandToken(token);
        } else {
            ActivityNode activeNode = origProcInst.getActiveEsbNode(token);
            ((DefaultActivityNode)activeNode).handleOutOfBandToken(token);
        }
    }
}
