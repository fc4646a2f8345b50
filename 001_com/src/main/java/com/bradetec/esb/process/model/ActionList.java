/*
 * Set of Actions with an id that can be added, removed and executed together for a token.
 */
package com.bradetec.esb.process.model;

public interface ActionList
{
    String getId();
    void addAction(Action action);
    void removeAction(Action action);
    void execute(Token token, ActivityNode sourceNode, final ActivityEdge outgoingEdge);
}
