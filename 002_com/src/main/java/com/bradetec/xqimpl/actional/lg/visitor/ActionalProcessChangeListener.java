/*
 * Reports pseudo-step activities of an itinerary process to the ESBVisitor given at construction.
 * The reported activities are fault, resubmit, rethrow, reject-step and terminate nodes, plus the
 * fault end of a top-level process. activityStarted and activityClosed each build a string-keyed
 * map from the token's message exchange (input message, XQ parameters, process name when present)
 * and a pseudo group name, then call the visitor. Start reports call sentToStep and then
 * receivedByStep; an itinerary end also adds a step name, an optional fault address and a second
 * receivedByStep marked "End SI". Close reports make one receivedByStep already marked "End SI",
 * and the other callbacks do nothing.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.itinerary.model.FaultNode;
import com.bradetec.esb.itinerary.model.ItineraryEndNode;
import com.bradetec.esb.itinerary.model.RejectStepNode;
import com.bradetec.esb.itinerary.model.ResubmitNode;
import com.bradetec.esb.itinerary.model.RethrowNode;
import com.bradetec.esb.process.engine.ProcessChangeListener;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.TerminateNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.service.XQMessageInternal;

import java.util.HashMap;
import java.util.Map;

public class ActionalProcessChangeListener implements ProcessChangeListener
{
    /**
     * Every report goes to this visitor; it is not null-checked, so a null visitor fails only when
     * the first matching activity is reported.
     */
    private ESBVisitor m_actionalVisitor = null;
    
    /** Constructor
     * @param actionalVisitor
     */
    public ActionalProcessChangeListener(ESBVisitor actionalVisitor)
    {
        this.m_actionalVisitor = actionalVisitor;
    }

    
    // PUBLIC METHODS IMPLEMENTING ProcessChangeListener
    
    public void activityClosed(Token token, ActivityNode activity)
    {
        // The cast assumes the engine hands out XQProcessInstance tokens; any other instance type
        // throws ClassCastException before the activity type is even checked.
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        
        // only the closing of pseudo-step activities is reported
        if (   activity instanceof FaultNode
            || activity instanceof ResubmitNode
            || activity instanceof RethrowNode
            || activity instanceof RejectStepNode
            || activity instanceof TerminateNode)
        {
            // Token data is assumed to be an EsbMessageExchange; the message and parameters below
            // are read from it.
            EsbMessageExchange emex = (EsbMessageExchange)token.getData();
            XQMessage xqMsg = emex.getInputMessage();
            XQParameters params = emex.getXQParameters();
            procInst.getProcessInstanceProperties();
            String processName = null;

            if( params != null )
            {
                // The process name is read at index 1; when params is null or the parameter is
                // absent, PARAM_PROCESS_NAME is left out of the map rather than stored as null.
                processName = params.getParameter("SonicXQ.ProcessName", 1);
            }
              
            Map<String, Object> visitorParams = new HashMap<String, Object>();
            // Itinerary end nodes never reach this branch, so the service name is always one of
            // the five fixed "(InternalStep.…)" labels.
            visitorParams.put("ESBVisitor.PARAM_SERVICE_NAME", this.pseudoGroupName(token, activity));
            if( null != processName )
            {
                visitorParams.put("ESBVisitor.PARAM_PROCESS_NAME", processName);
            }
            // A null params is still stored; HashMap accepts null values, so the visitor sees the
            // key mapped to null.
            visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", params);
            visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE",    xqMsg);
            // Every closed pseudo-step is marked with "End SI" set to the string "true", whereas
            // activityStarted sets this key only for an itinerary end.
            visitorParams.put("End SI", "true");
            
            m_actionalVisitor.receivedByStep(visitorParams);
        }
    }

    public void activityStarted(Token token, ActivityNode activity)
    {
        XQProcessInstance procInst = (XQProcessInstance)token.getProcessInstance();
        
        // only pseudo-step activities, and the fault end of a top-level process, are reported
        if (   activity instanceof FaultNode
            || activity instanceof ResubmitNode
            || activity instanceof RethrowNode
            || activity instanceof RejectStepNode
            || activity instanceof TerminateNode
            || (activity instanceof ItineraryEndNode && token.isTokenOfType(Token.Type.FAULT, false) && !procInst.isSubProcess())
           ) {

            // The itinerary end case checks only the token's own FAULT type (ancestors false), so
            // a fault inherited from a parent token does not qualify, and a sub-process end is
            // never reported.
            EsbMessageExchange emex = (EsbMessageExchange)token.getData();
            XQMessage xqMsg = emex.getInputMessage();
            XQParameters params = emex.getXQParameters();
            // The fault address is fetched for every reported activity but is passed on only for
            // an itinerary end; getProcessInstanceProperties is assumed non-null.
            XQAddress ad = procInst.getProcessInstanceProperties().getFaultAddress();
            String processName = null;

            if( params != null )
            {
                processName = params.getParameter("SonicXQ.ProcessName", 1);
            }
              
            Map<String, Object> visitorParams = new HashMap<String, Object>();
            visitorParams.put("ESBVisitor.PARAM_SERVICE_NAME", this.pseudoGroupName(token, activity));
            // Only an itinerary end gets PARAM_STEP_NAME; because this branch requires a FAULT
            // token, the names are "(TerminalFaultGroup)" and "(Fault)" unless the token is also
            // RME type, which is tested first.
            if (activity instanceof ItineraryEndNode)
                visitorParams.put("ESBVisitor.PARAM_STEP_NAME", this.pseudoOpName(token, activity));
            if( null != processName )
            {
                visitorParams.put("ESBVisitor.PARAM_PROCESS_NAME", processName);
            }
            visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", emex.getXQParameters());
            visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", xqMsg);
            if( activity instanceof ItineraryEndNode )
            {
                if( ad != null )
                {
                    // Remove the explicit failure-report flag and pass the fault address on
                    ((XQMessageInternal)xqMsg).removeSidebandProperty("SonicESB.LG_REPORT_FAILURE");
                    // The cast assumes the input message is an XQMessageInternal; the property is
                    // removed from the exchange's own message before the visitor calls, so both
                    // the visitor and later processing see it gone.
                    visitorParams.put("ESBVisitor.PARAM_FAULT_ADDRESS", ad);
                }
            }
            
            // Both calls receive the same map object, so sentToStep is always reported before
            // receivedByStep for one pseudo-step.
            m_actionalVisitor.sentToStep(visitorParams);
            m_actionalVisitor.receivedByStep(visitorParams);
            if (activity instanceof ItineraryEndNode) {
                // The map is changed after the first receivedByStep, so the second call sees the
                // same entries plus "End SI"; a visitor that kept the map reference will see the
                // change too.
                visitorParams.put("End SI", "true");
                m_actionalVisitor.receivedByStep(visitorParams);
            }
        }
    }

    /**
     * The remaining listener callbacks are deliberately empty, so terminations, errors, state
     * changes and transitions produce no reports.
     */
    public void activityTerminated(Token token, ActivityNode activity)
    {
    }
    
    public void errorOccurred(Token token, String errorMsg)
    {
    }

    public void processStateChanged(Token token, ProcessState state)
    {
    }

    public void transitionFired(Token token, ActivityEdge edge)
    {
    }

    
    // PRIVATE METHODS

    /** Return the pseudo-operation name for the given pseudo-step activity.
     */
    private String pseudoOpName(Token token, ActivityNode activity)
    {
        // Each node type maps to a fixed label; for an itinerary end the RME check comes first, so
        // a token of both types gets "(Reject)", one of neither gets "(???)", and any unlisted
        // activity returns null.
        if (activity instanceof FaultNode)
        {
            return "(Fault)";
        }
        else if (activity instanceof RejectStepNode)
        {
            return "(Reject)";
        }
        else if (activity instanceof RethrowNode)
        {
            return "(Rethrow)";
        }
        else if (activity instanceof ResubmitNode)
        {
            return "(Resubmit)";
        }
        else if (activity instanceof TerminateNode)
        {
            return "(Terminate)";
        }
        else if (activity instanceof ItineraryEndNode)
        {
            // The false argument limits the check to this token's own type, ignoring its
            // ancestors.
            if (token.isTokenOfType(Token.Type.RME, /*ancestors*/false))
                return "(Reject)";
            else if (token.isTokenOfType(Token.Type.FAULT, /*ancestors*/false))
                return "(Fault)";
            else
                return "(???)";
        }
        else
        {
            return null;
        }
    }

    /** Return the pseudo-group name for the given pseudo-step activity.
     */
    private String pseudoGroupName(Token token, ActivityNode activity)
    {
        // This follows the same branch order as pseudoOpName; for example, a FaultNode yields
        // "(InternalStep.Fault)", and an itinerary end with a FAULT-only token yields
        // "(TerminalFaultGroup)".
        if (activity instanceof FaultNode)
        {
            return "(InternalStep.Fault)";
        }
        else if (activity instanceof RejectStepNode)
        {
            return "(InternalStep.Reject)";
        }
        else if (activity instanceof RethrowNode)
        {
            return "(InternalStep.Rethrow)";
        }
        else if (activity instanceof ResubmitNode)
        {
            return "(InternalStep.Resubmit)";
        }
        else if (activity instanceof TerminateNode)
        {
            return "(InternalStep.Terminate)";
        }
        else if (activity instanceof ItineraryEndNode)
        {
            if (token.isTokenOfType(Token.Type.RME, /*ancestors*/false))
                return "(TerminalRejectGroup)";
            else if (token.isTokenOfType(Token.Type.FAULT, /*ancestors*/false))
                return "(TerminalFaultGroup)";
            else
                return "(???)";
        }
        else
        {
            return null;
        }
    }
}
