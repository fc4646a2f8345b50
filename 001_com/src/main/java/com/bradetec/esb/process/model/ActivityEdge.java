/*
 * Directed connection between two activity nodes. It carries a guard evaluated against a token, a
 * weight, and a list of actions for the transition.
 */
package com.bradetec.esb.process.model;

public interface ActivityEdge
{

    public String getId();
    public ActivityNode getSource();
    public ActivityNode getDestination();
    public void setGuard(Guard guard);
    public boolean evaluateGuard(Token token);
    public void place(Token token);
    public void setWeight(int weight);
    public int getWeight();
    public void setActionList(ActionList onTransitionList);
}
