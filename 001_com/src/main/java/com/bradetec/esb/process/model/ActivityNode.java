/*
 * Node in a process graph with incoming and outgoing edges, a display name, and entry and exit
 * action lists. Its methods are named for the stages a token goes through: offer incoming,
 * activate, execute, passivate, deactivate and offer outgoing. There is also a query for the
 * outgoing edges that can fire for a token, and links to the parent group and process.
 */
package com.bradetec.esb.process.model;

import java.util.List;

public interface ActivityNode
{
    public ActivityEdge[] getIncomingEdges();
    public void addIncomingEdge(ActivityEdge edge);
    public void removeIncomingEdge(ActivityEdge edge);
    public ActivityEdge[] getOutgoingEdges();
    public void addOutgoingEdge(ActivityEdge edge);
    public void removeOutgoingEdge(ActivityEdge edge);
    public String getId();
    public String getDisplayName();
    public void setDisplayName(String name);
    public void offerIncoming(Token token);
    public boolean activate(Token incomingToken);
    public Token execute(Token token);
    public void passivate(Token token);
    public void offerOutgoing(Token token);
    public List<ActivityEdge> getFireableEdges(Token token);
    public ActivityGroup getParentGroup();
    public MainProcess getParentProcess();
    
    public void setOnEntryAction(ActionList onEntryList);
    public ActionList getOnEntryAction();
    
    public void setOnExitAction(ActionList onExitList);
    public ActionList getOnExitAction();

    boolean deactivate(Token token);
}
