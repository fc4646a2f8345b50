/*
 * Callback run for a token, given the Type that triggered it, the source node and the edge
 * involved.
 */
package com.bradetec.esb.process.model;

public interface Action
{
    public static enum Type 
    {
     ON_ENTRY,
     ON_EXIT,
     ON_FAULT,
     ON_TRANSITION
    };

    void execute(Token token, Type type, ActivityNode sourceNode, ActivityEdge transition);
}
