/*
 * Control node that can be given a default outgoing edge alongside its other edges.
 */
package com.bradetec.esb.process.model;

public interface DecisionNode extends ControlNode
{
    public void setDefaultOutgoingEdge(ActivityEdge emptyEdge);
}
