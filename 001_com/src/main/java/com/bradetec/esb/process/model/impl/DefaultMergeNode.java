/*
 * Merge control node that permits at most one outgoing edge; all other behaviour is inherited.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.MergeNode;
import com.bradetec.esb.process.model.ProcessModelException;

public class DefaultMergeNode extends DefaultControlNode implements MergeNode {

    public DefaultMergeNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

	protected void addOutgoingEdge(DefaultActivityEdge edge) {
        // Any existing edge makes a second addition fail with a ProcessModelException that names
        // the edge already present.
        if (m_outgoingEdges.length > 0) {
            throw new ProcessModelException("The merge node " + m_id + " already has an outgoing edge " + m_outgoingEdges[0].getId() + ". A merge node cannot have more than one outgoing edge");
        }
        super.addOutgoingEdge(edge);
    }
}
