package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.MergeNode;
import com.bradetec.esb.process.model.ProcessModelException;

/**
 *
 * Represents the point in a process model where two or more diverging parallel branches
 * of a split merge together.
 *
 *
 */
public class DefaultMergeNode extends DefaultControlNode implements MergeNode
{
    /**
     * Constructor for DefaultMergeNode.
     * 
     * @param id
     * @param parent
     */
    public DefaultMergeNode(String id, ActivityGroup parent)
    {
        super(id, parent);
    }
    
    /**
     * @param edge
     * @exception ProcessModelException Thrown by a call to this method if this merge node
     *                                  already has one outgoing edge.
     */
    protected void addOutgoingEdge(DefaultActivityEdge edge)
    {
        // A merge node allows one outgoing edge; a second add fails here, before the edge array
        // grows.
        if (m_outgoingEdges.length > 0)
        {
            throw new ProcessModelException(
                "The merge node " + m_id + " already has an outgoing edge " + 
                m_outgoingEdges[0].getId() + ". " + "A merge node cannot have " +
                "more than one outgoing edge" );
        }
        // The single-edge rule is checked only here, so the public ActivityEdge overload inherited
        // from the base class does not enforce it.
        super.addOutgoingEdge(edge);
    }
}
