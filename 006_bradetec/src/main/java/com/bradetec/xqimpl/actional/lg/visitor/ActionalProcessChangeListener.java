package com.bradetec.xqimpl.actional.lg.visitor;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ProcessInstanceProps;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.model.FaultNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.RejectStepNode;
import com.bradetec.esb.itinerary.model.ResubmitNode;
import com.bradetec.esb.itinerary.model.RethrowNode;
import com.bradetec.esb.itinerary.model.TerminateStepNode;
import com.bradetec.esb.process.engine.ProcessChangeListener;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.service.XQMessageInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * An adapter for Actional's process change listener, 
 * fake events for (at least the internal pseudo-steps) of an I-flow step,
 *
 */
public class ActionalProcessChangeListener implements ProcessChangeListener {
    private ESBVisitor m_actionalVisitor;
    
    public ActionalProcessChangeListener(ESBVisitor actionalVisitor) {
        m_actionalVisitor = actionalVisitor;
    }
    
    // ProcessChangeListener methods
    public void activityClosed(Token token, ActivityNode currActivity) {
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        
        // Only internal itinerary steps are reported on close; other activities produce no event.
        if (   (currActivity instanceof FaultNode)
            || (currActivity instanceof com.bradetec.esb.itinerary.model.ResubmitNode)
            || (currActivity instanceof com.bradetec.esb.itinerary.model.RethrowNode)
            || (currActivity instanceof RejectStepNode)
            || (currActivity instanceof TerminateStepNode)) {
            
            // Assumes the token data is an EsbMessageExchange; anything else throws
            // ClassCastException.
            EsbMessageExchange emex = (EsbMessageExchange)token.getData();
            XQMessage xqmsg = emex.getInputMessage();
            XQParameters xqparams = emex.getXQParameters();
            ProcessInstanceProps pip = procInst.getProcessInstanceProperties(); 
            String procname = null;
            // Without parameters the process name is left out of the report entirely.
            if (xqparams != null)
                procname = xqparams.getParameter("SonicXQ.ProcessName", 1);
            // For internal itinerary steps like Reject, use a pseudo-name
            String currGrp  = pseudoGroupName(token, currActivity);

            Map params = new HashMap();
            
            params.put("ESBVisitor.PARAM_SERVICE_NAME", currGrp);
            
            if (procname != null) {
                params.put("ESBVisitor.PARAM_PROCESS_NAME", procname);
            }
            params.put("ESBVisitor.PARAM_XQ_PARAMETERS", xqparams);
            params.put("ESBVisitor.PARAM_XQ_MESSAGE", xqmsg);
            // Asks the visitor to open a client interaction and end the server interaction in one
            // report.
            params.put("End SI", "true"); // start new CI and end it
            m_actionalVisitor.receivedByStep(params);
        }       
    }
    public void activityStarted(Token token, ActivityNode currActivity) {
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
            
        // ItineraryEndNode: only when the token is a fault and this is not a subprocess
        if (   (currActivity instanceof FaultNode)
            || (currActivity instanceof com.bradetec.esb.itinerary.model.ResubmitNode)
            || (currActivity instanceof com.bradetec.esb.itinerary.model.RethrowNode)
            || (currActivity instanceof RejectStepNode)
            || (currActivity instanceof TerminateStepNode)
            || (   (currActivity instanceof ItineraryEndNode)
                && token.isTokenOfType(Token.Type.FAULT, false)
                && !procInst.isSubProcess()) ) { 
            
            EsbMessageExchange emex = (EsbMessageExchange)token.getData();
            XQMessage xqmsg = emex.getInputMessage();
            XQParameters xqparams = emex.getXQParameters();
            ProcessInstanceProps pip = procInst.getProcessInstanceProperties(); 
            // May be null; the fault address is only added for an end node when present.
            XQAddress faultAddr = pip.getFaultAddress();
            String procname = null;
            if (xqparams != null)
                procname = xqparams.getParameter("SonicXQ.ProcessName", 1);
            // For internal itinerary steps like Reject, use a pseudo-name
            String currGrp  = pseudoGroupName(token, currActivity);
            
            Map params = new HashMap();
                        
            params.put("ESBVisitor.PARAM_SERVICE_NAME", currGrp);
            // Only end nodes get a step name; its value tells a reject end from a fault end.
            if (currActivity instanceof ItineraryEndNode) {
                // pseudo-OpName, no real value in it, just distinguish "fault" vs "reject"
                String currOp   = pseudoOpName(token, currActivity);            
                params.put("ESBVisitor.PARAM_STEP_NAME", currOp);
            }
            if (procname != null) {
                params.put("ESBVisitor.PARAM_PROCESS_NAME", procname);
            }
            params.put("ESBVisitor.PARAM_XQ_PARAMETERS", emex.getXQParameters());
            params.put("ESBVisitor.PARAM_XQ_MESSAGE", xqmsg);
            // The failure sideband property is removed only when a fault address exists, since the
            // fault is then passed on.
            if (   (currActivity instanceof ItineraryEndNode)
                && (faultAddr != null) ) {
                ((XQMessageInternal)xqmsg).removeSidebandProperty("SonicESB.LG_REPORT_FAILURE");
                params.put("ESBVisitor.PARAM_FAULT_ADDRESS", faultAddr);
            }
            
            // sentToStep must precede receivedByStep so the visitor sees the send before the
            // receipt.
            m_actionalVisitor.sentToStep(params);
            m_actionalVisitor.receivedByStep(params);
            
            // terminal end of a faulted process: report once more with the server interaction ended
            if (currActivity instanceof ItineraryEndNode) {
                // Same map reused, so the second report carries every earlier entry plus "End SI".
                params.put("End SI", "true");   
                m_actionalVisitor.receivedByStep(params);
            }
        }    
    }
    
    public void activityTerminated(Token token, ActivityNode activity) {
    }

    public void errorOccurred(Token token, String message) {
    }
    public void processStateChanged(Token token, ProcessState newState) {
    }
    public void transitionFired(Token token, ActivityEdge transition) {
    }
    
    // internals
    
    /**
     * The pseudo-operation name per GroupName, for an internal step like Reject or Resubmit.
     * Only lives for the client interaction per that step.
     */
    private String pseudoOpName(Token token, ActivityNode node) {
        if (node instanceof FaultNode) 
            return("(Fault)");
        if (node instanceof RejectStepNode) 
            return("(Reject)");
        if (node instanceof RethrowNode) 
            return("(Rethrow)");
        if (node instanceof ResubmitNode) 
            return("(Resubmit)");
        if (node instanceof TerminateStepNode) 
            return("(Terminate)");
        
        // An RME token is checked before FAULT, so a token of both types reports as a reject.
        if (node instanceof ItineraryEndNode) 
            if (token.isTokenOfType(Token.Type.RME, false)) 
                return("(Reject)");
            else if (token.isTokenOfType(Token.Type.FAULT, false)) 
                return("(Fault)");
            else
                return("(???)"); // unexpected
        return(null);
    }
    
    /**
     * The pseudo-group name per ActivityNode, for an internal step like Reject or Resubmit:
     * to keep quantity of IID, Operation, Step, and ExternalProcess bounded.
     * Only lives for the client interaction per that step.
     */
    private String pseudoGroupName(Token token, ActivityNode node) {
        if (node instanceof FaultNode) 
            return("(InternalStep.Fault)");
        if (node instanceof RejectStepNode) 
            return("(InternalStep.Reject)");
        if (node instanceof RethrowNode) 
            return("(InternalStep.Rethrow)");
        if (node instanceof ResubmitNode) 
            return("(InternalStep.Resubmit)");
        if (node instanceof TerminateStepNode) 
            return("(InternalStep.Terminate)");
        
        // ItineraryEndNode: its token says if it was a reject or a fault
        if (node instanceof ItineraryEndNode) 
            if (token.isTokenOfType(Token.Type.RME, false)) 
                return("(TerminalRejectGroup)");
            else if (token.isTokenOfType(Token.Type.FAULT, false)) 
                return("(TerminalFaultGroup)");
            else
                return("(???)"); // unexpected
        // Only reached for node types not handled above; callers then store a null service name.
        return(null);
    }
}
