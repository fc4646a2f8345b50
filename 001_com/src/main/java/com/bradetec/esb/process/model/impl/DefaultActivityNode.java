/*
 * Base behaviour for a node in the process graph. A token enters through offerIncoming, which
 * activates the node (entry actions, active-node record, started event), calls the subclass's
 * execute and queues the result on the process engine. A token leaves through offerOutgoing, which
 * deactivates the node (exit actions, closed event), selects edges whose guards accept the token
 * and places it on each, cloning it for all but the first. Edge arrays are replaced on every
 * change rather than altered in place. The model is built without locking before it is used.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.itinerary.model.StepConnector;
import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.engine.ProcessChangeEventManager;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.engine.StopTokenProcessing;
import com.bradetec.esb.process.model.ActionList;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The default implementation of the node abstraction
 */
public abstract class DefaultActivityNode implements ActivityNode
{

    protected static XQLog      s_log               = XQLogImpl.getCategoryLog(32768);
    /**
     * The flag is read once when the class loads, so later changes to the log level are not seen
     * by nodes.
     */
    protected static boolean    s_debugLogEnabled   = s_log.isDebugLoggingEnabled();  

    
    /**
     * Starts as an empty array, so loops need no null test. Each add or remove builds a new array,
     * so an array already returned by a getter is not changed by later edits.
     */
    protected ActivityEdge[]    m_incomingEdges     = new DefaultActivityEdge[0];
    protected ActivityEdge[]    m_outgoingEdges     = new DefaultActivityEdge[0];

    protected String            m_id;
    protected String            m_displayName;
    protected ActivityGroup    m_parent;
    protected ActionList        m_onEntry;
    protected ActionList        m_onExit;
    
    /**
     * Copied from the parent only when setParent gets a non-null group, and not cleared when it
     * gets null. activate, deactivate and handleOutOfBandToken dereference it, so they throw if it
     * was never set.
     */
    protected MainProcess       m_process;
    
    protected DefaultActivityNode(String id,  ActivityGroup parent) {
        m_id = id;
        // The display name defaults to the id and is used by getName and toString.
        m_displayName = id;
        setParent(parent);
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public final void setDisplayName(String name) {
        m_displayName = name;
    }
    
    public final void setParent(ActivityGroup parent) {
        m_parent = parent;
        if (parent != null) {
            m_process       = parent.getParentProcess();
        }
    }
    
    public ActivityEdge[] getIncomingEdges() {
        return m_incomingEdges;
    }

    public void addIncomingEdge(ActivityEdge activityEdge)
    {     
        m_incomingEdges = createActivityEdges(m_incomingEdges, activityEdge);
    }

    public void removeIncomingEdge(ActivityEdge edgeToRemove)
    {
        m_incomingEdges = removeActivityEdges(m_incomingEdges, edgeToRemove);
    }
    
    public ActivityEdge[] getOutgoingEdges() {
        return m_outgoingEdges;
    }
    
    public void addOutgoingEdge(ActivityEdge activityEdge) {
        m_outgoingEdges = createActivityEdges(m_outgoingEdges, activityEdge);
    }
    
    /**
     * Copy and append. For example, two existing edges give a new array of length 3 with the new
     * edge at index 2. Duplicates are not checked.
     */
    private ActivityEdge[] createActivityEdges(ActivityEdge[] edgesParam, ActivityEdge activityEdge) {
        ActivityEdge[] edges = edgesParam;
        // this is not synchronized, so the model instance should be properly initialized
        // before being used from multiple threads
        ActivityEdge[] existingEdges = edges;
        int existingLength = existingEdges.length;
        edges = new ActivityEdge[existingLength + 1];
        for (int i = 0; i < existingLength; i++) {
            edges[i] = existingEdges[i];
        }
        edges[existingLength] = activityEdge;
        return edges;
    }
    
    public void removeOutgoingEdge(ActivityEdge edgeToRemove) {
        m_outgoingEdges = removeActivityEdges(m_outgoingEdges, edgeToRemove);
    }    
    
    /**
     * Edges match by id, not by identity, so every edge with that id is dropped. An absent id
     * returns a copy equal to the input.
     */
    private ActivityEdge[] removeActivityEdges(ActivityEdge[] activityEdges, ActivityEdge edgeToRemove) {
        List<ActivityEdge> edges = new ArrayList<ActivityEdge>();
        for (int i = 0; i < activityEdges.length; i++) {
            ActivityEdge edge = activityEdges[i];
            if (!edge.getId().equals(edgeToRemove.getId())) {
                edges.add(edge);
            }
        }
        
        return edges.toArray(new ActivityEdge[edges.size()]);
    }
    
    public String getId()
    {
        return m_id;
    }
    
    public String getName() {
        return m_displayName;
    }

    public void offerIncoming(Token token)
    {
        // The PID lookup sits inside the check, so it is skipped when debug logging is off.
        if (s_debugLogEnabled) {
            s_log.logDebug("Token offered to: " + m_id + 
                    " for instance: " + token.getProcessInstance().getPID());
        }

        Token outputToken = null;
        
        // Only StopTokenProcessing is caught, and it ends this token's path quietly.
        // EngineException and any other exception propagate to the caller, for example an edge's
        // place.
        try {
            // activate this node: send event, execute action list, update instance data
            if (!activate(token)) {
                // fire error 
                throw new EngineException("Cannot activate node " + this);
            }
            
            // execute may return null, as the composite node does. A non-null result is owned by
            // this node before it is queued.
            outputToken = execute(token);
            
            if (outputToken != null) {
                outputToken.changeOwnership(this, false);
            }
            
            // The result goes to the engine's queue instead of straight onto the outgoing edges.
            XQContainer.getProcessEngine().enqueueToken(outputToken);  
        }
        catch (StopTokenProcessing e) {
            // no need to throw error            
        }
    }

    public void passivate(Token token) {
    }

    
    public boolean activate(Token token)
    {
        // The node's own entry list runs before the process-wide one. Both run before the instance
        // records this node as active and before the started event fires.
        executeActionList(m_onEntry, m_process.getGlobalOnEntryAction(), token);

        token.getProcessInstance().setActiveNode(this, token);
        
        ProcessChangeEventManager processChangeMgr = XQContainer.getProcessEngine().getProcessChangeEventManager();
        
        processChangeMgr.activityStarted(token, this);

        return true;
    }

    
    public abstract Token execute(Token token); 
    
    /**
     * The node is deactivated first, then edges are selected, then the out-of-band cases are
     * checked, and only then is the token placed.
     */
    public void offerOutgoing(Token token) {
        try  {
            // first I have to deactivate myself
            if (!deactivate(token)) {
                // deactivate in this class always returns true; a subclass that returns false
                // stops the token here.
                return;
            }
            
            // check what edges can consume my token and just forward
            List<ActivityEdge> fireableEdges = getFireableEdges(token);
            
            // When no edge accepts the token, it goes to the out-of-band handler; with no handler
            // set, it goes no further.
            if (fireableEdges == null || fireableEdges.isEmpty()) {
                handleOutOfBandToken(token);
                return;
            }
            
            // Check for RME and Fault token types (and on a specific level)
            if (token.isTokenOfType(Token.Type.RME, false) || token.isTokenOfType(Token.Type.FAULT, false)) {
                handleOutOfBandToken(token);
                return;
            }
            
            for (int i = 0; i < fireableEdges.size(); ++i ) {
                ActivityEdge selectedEdge = (ActivityEdge)fireableEdges.get(i);
                
                if (s_debugLogEnabled) {
                    s_log.logDebug("Token offered from: " + m_id + " to edge: " + selectedEdge.getId() + 
                            " for instance: " + token.getProcessInstance().getPID());
                }

                /*  
                 * if there are more than one,  all but the first one have to be a clone of the token
                 */
                if (i > 0) {
                    // For example, with three fireable edges, edge 0 gets the original token and
                    // edges 1 and 2 each get their own clone. Because place runs the destination
                    // within the call, each clone is taken after the earlier destinations have
                    // run.
                    selectedEdge.place((Token)token.clone());
                }
                else {
                    selectedEdge.place(token);
                }

            }

        } catch(Throwable t) {
            // Any throwable, checked ones included, is rethrown with its original type instead of
            // being wrapped.
            throw rethrow(t);
        }
    }
    
    public void handleOutOfBandToken(Token token) {
 
        // With no handler configured, the token ends here without notice.
        if (m_process.getOutOfBandTokenHandler() != null) {
            m_process.getOutOfBandTokenHandler().handleOutOfBandToken(this, token);
        }
    }

    /**
     * Edges are checked in the order they were added. The result is null, not an empty list, when
     * no edge accepts, so callers test for both.
     */
    public List<ActivityEdge> getFireableEdges(Token token) {

        List<ActivityEdge> fireableEdges = null;
        for (int i = 0; i != m_outgoingEdges.length; ++i) {
            if (m_outgoingEdges[i].evaluateGuard(token)) {
                if (s_debugLogEnabled) {
                    s_log.logDebug("The outgoing edge " + m_outgoingEdges[i].getId() + " can process message for instance " +
                            token.getProcessInstance().getPID());
                }

                if (fireableEdges == null) {
                    fireableEdges = new ArrayList<ActivityEdge>();
                }
            
                // a token coming from a fork is not passed to further edges once a step connector is selected
                if (!isExitFanoutConnectors (fireableEdges, token)) {
                    fireableEdges.add(m_outgoingEdges[i]);
                }
                
            } else {

                if (s_debugLogEnabled) {
                    s_log.logDebug("The outgoing edge " + m_outgoingEdges[i].getId() + " rejected the token for instance: " + 
                            token.getProcessInstance().getPID());
                }
                
            }
        }
        
        return fireableEdges;
    }
    
    /* 
     * This method is used to eliminate sending token to Exit Connector when the 
     * Fork in wait for all join is waiting for the other edges to complete it's processing 
     * of the Step Nodes.
     */
    private boolean isExitFanoutConnectors (List<ActivityEdge> fireableEdges, Token token) {
        
        boolean skip = false;
        ActivityNode node = token.getFromActivityNode();
        
        for (int i = 0; i < fireableEdges.size(); i++) {
            if ((fireableEdges.get(i) instanceof StepConnector) && (node instanceof DefaultForkNode)) {
                skip = true;
                break;
            }
        }
        
        return skip;
    }
    
    public ActivityGroup getParentGroup() {
        return m_parent;
    }
    
    public MainProcess getParentProcess() {
        return m_process;
    }
    
    public void setOnEntryAction(ActionList onEntry) {
        m_onEntry = onEntry;
    }

    public ActionList getOnEntryAction() {
        return m_onEntry;
    }

    public void setOnExitAction(ActionList onExit) {
        m_onExit = onExit;
    }

    public ActionList getOnExitAction() {
        return m_onExit;
    }
    
    /**
     * Mirrors activate: the node's own exit list runs, then the process-wide one, before the
     * instance drops the node and the closed event fires.
     */
    public boolean deactivate(Token token) {
        if (s_debugLogEnabled) {
            s_log.logDebug("Deactivate called on "+ m_id);
        }

        executeActionList(m_onExit, m_process.getGlobalOnExitAction(), token);
        
        ProcessInstance procInst = token.getProcessInstance();
        procInst.removeActiveNode(this, token);
                
        ProcessChangeEventManager processChangeMgr = XQContainer.getProcessEngine().getProcessChangeEventManager();
        processChangeMgr.activityClosed(token, this);
        
         return true;
    }
    
    /**
     * Either list may be null. Each non-null list gets this node as the target and a null edge.
     */
    public void executeActionList(ActionList actnList, ActionList globalActnList, Token token) {
        if (actnList != null) {
            actnList.execute(token, this, null);
        }

        if (globalActnList != null) {
            globalActnList.execute(token, this, null);
        }        
    }
    
    public String toString() {
        // For example, parent id "P" and display name "N" give "P.N".
        return (m_parent == null ? "ProcessNameNotSpecified" : m_parent.getId()) + "." + m_displayName ;
    }

    // rethrows any throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the throwable leaves unchanged. The
        // method never returns normally, which lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
