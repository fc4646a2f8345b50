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
 * Allows a process instance's execution to branch in one of two or more possible ways.
 *
 *
 */
public class DefaultDecisionNode extends DefaultControlNode implements DecisionNode
{
    /**
     * At most one unguarded edge is kept here and stays out of m_outgoingEdges, so guard checks in
     * the base class never see it.
     */
    private DefaultActivityEdge m_defaultEdge;

    /**
     * Constructor for DefaultDecisionNode.
     * 
     * @param id
     * @param parent
     */
    public DefaultDecisionNode(String id, ActivityGroup parent)
    {
        super(id, parent);
    }

    protected void addOutgoingEdge(DefaultActivityEdge edge)
    {
        if(s_debugLogEnabled)
        {
            s_log.logDebug("Setting outgoing edge for decision node " + edge.getId());
        }

        // An edge with no guard becomes the default edge; a second unguarded edge is a model
        // error.
        if(!edge.hasGuard())
        {
        	if(m_defaultEdge != null)
        	{
                throw new ProcessModelException(
                    "Edge '" + m_defaultEdge.getId() + "'" +
                    " is already defined as the default edge for " +
                    "this decision node " + m_id + ". " +
                    "Cannot add edge " + edge.getId() + " as a default edge" );
        	}
            else
            {
            	if(s_debugLogEnabled)
            	{
                    s_log.logDebug(edge.getId() +" is a default edge ");
            	}

            	m_defaultEdge = edge;
            }
        }
        else
        {
        	// Guarded edges are stored as normal outgoing edges and checked by the base guard
        	// evaluation.
        	super.addOutgoingEdge(edge);
        }
    }

    /**
     * This method throws an exception if more than one edge can be fired.
     * If no guarded edge can be fired, the default edge (if any) is returned.
     *
     * @see DefaultActivityNode#getFireableEdges(Token)
     */
	
    public List<ActivityEdge> getFireableEdges(Token token)
    {
    	List<ActivityEdge> fireableEdges = super.getFireableEdges(token);
		
		// ok, no edge defined with a valid guard, so use the default
		// this makes it possible to have only a default transition
		// in the decision node, which behaves like a transition
		// directly from the previous steps.
        if(fireableEdges == null || fireableEdges.size()  == 0)
		{
			if (m_defaultEdge != null)
			{
                if(s_debugLogEnabled)
                {
                    s_log.logDebug("Using default edge " + m_defaultEdge.getId() +
						   " from " + m_id + " to process message for instance " +
						   token.getProcessInstance().getPID());
                }
                if(fireableEdges == null)
                {
                    fireableEdges = new ArrayList<ActivityEdge>();
                }
				fireableEdges.add(m_defaultEdge);
			}
		}
        // determine if more than one outgoing edge can accept the token
        else if (fireableEdges.size() > 1)
        {
            throw new EngineException(
                "Multiple outgoing edges of " + m_id + " can accept message for" +
                " instance " + token.getProcessInstance().getPID() );
        }
		
		// May still be null when no guard matches and there is no default edge; offerOutgoing then
		// passes the token to the out-of-band handler.
		return fireableEdges;
    }

    /**
     * Does nothing; the default edge is the unguarded edge passed to addOutgoingEdge.
     *
     * @param edge
     */
    public void setDefaultOutgoingEdge(ActivityEdge edge)
    {

    }
}
