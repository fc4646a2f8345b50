/*
 * Sends each token along exactly one edge. Guarded edges are checked by the base selection. If
 * none accepts, the single guardless default edge is used, and more than one accepting edge is an
 * error. Entry and exit behave as in the control node, skipping the process-wide actions.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.EngineException;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.DecisionNode;
import com.bradetec.esb.process.model.ProcessModelException;
import com.bradetec.esb.process.model.Token;

import java.util.ArrayList;
import java.util.List;

/**
 * The default behaviour of the decision node
 * 
 * */
public class DefaultDecisionNode extends DefaultControlNode implements DecisionNode {

    /**
     * Kept out of the outgoing array, so the base guard check never sees it and it is used only as
     * a fallback.
     */
    private DefaultActivityEdge m_defaultEdge;

    public DefaultDecisionNode(String id, ActivityGroup parent) {
        super(id, parent);

    }

    protected void addOutgoingEdge(DefaultActivityEdge edge) {
        if (s_debugLogEnabled) {
            s_log.logDebug("Setting outgoing edge for decision node " + edge.getId());
        }

        // A guardless edge becomes the default, and a second one throws. Example: edges A
        // (guarded), B and C (both unguarded) are added in that order. A joins the outgoing array,
        // B becomes the default, and C throws, naming B.
        if (!edge.hasGuard()) {
            if (m_defaultEdge != null) {
                throw new ProcessModelException("Edge '" + m_defaultEdge.getId()
                    + "' is already defined as the default edge for this decision node " + m_id + ". Cannot add edge "
                    + edge.getId() + " as a default edge");
            }

            if (s_debugLogEnabled) {
                s_log.logDebug(edge.getId() + " is a default edge ");
            }
            m_defaultEdge = edge;
        } else {
            super.addOutgoingEdge(edge);
        }
    }

    public List<ActivityEdge> getFireableEdges(Token token) {

        List<ActivityEdge> fireableEdges = super.getFireableEdges(token);

        // The default is used only when no guarded edge accepts; the list is created if the base
        // returned null.
        if (fireableEdges == null || fireableEdges.isEmpty()) {
            // if we can't select any edge based on guard we should check for default
            
            if (m_defaultEdge != null) {
                if (s_debugLogEnabled) {
                    s_log.logDebug("Using default edge " + m_defaultEdge.getId() + " from " + m_id + " to process message for instance " +
                                                                                                        token.getProcessInstance().getPID());
                }

                if (fireableEdges == null) {
                    fireableEdges = new ArrayList<ActivityEdge>();
                }
                fireableEdges.add(m_defaultEdge);
            }
        }
        else if (fireableEdges.size() > 1) {
            throw new EngineException("Multiple outgoing edges of " + m_id + " can accept message for instance " + token.getProcessInstance().getPID());
        }

        return fireableEdges;
    }

    public void setDefaultOutgoingEdge(ActivityEdge edge) {
    }
}
