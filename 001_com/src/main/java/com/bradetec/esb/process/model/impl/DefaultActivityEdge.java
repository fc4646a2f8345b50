/*
 * Links two nodes in one direction, deciding through an optional guard whether it accepts a token
 * and carrying accepted tokens onward. A source node calls evaluateGuard, then place runs the
 * edge's action list and calls the destination's offerIncoming directly, so the destination
 * processes the token within the same call. The id and both ends are fixed at construction.
 * Message type, event type and weight are only stored here for other code to read.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActionList;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Guard;
import com.bradetec.esb.process.model.Token;

/**
 * Basic implementation of the activity edge with default behavior
 * This class is not thread-safe.
 */
public class DefaultActivityEdge implements ActivityEdge
{
    /**
     * Both ends are final. The public constructor dereferences both to build the id, so null ends
     * can come only through the protected constructor.
     */
    private final ActivityNode  m_source;
    private final ActivityNode  m_destination;
    private final String        m_id;
    
    protected String            m_messageType;    
    protected String            m_eventType;
    
    private Guard               m_guard;
    private int                 m_weight;
    protected ActionList        m_actionList;
    
    /**
     * The id is built from the end ids. For example, source "a" and destination "b" give "[a] -->
     * [b]". Two edges between the same pair therefore share an id, and
     * CompositeActivityNode.addActivityEdge rejects the second one.
     */
    public DefaultActivityEdge(ActivityNode source, ActivityNode destination) {
        this("[" + source.getId() + "] --> [" + destination.getId() + "]",
             source,
             destination);
    }
    
    protected DefaultActivityEdge(String id, ActivityNode source, ActivityNode destination) {
        m_id           = id;
        m_source       = source;
        m_destination  = destination;
    }
    
    public String getId() {
        return m_id;
    }

    public ActivityNode getSource() {
        return m_source;
    }

    public ActivityNode getDestination() {
        return m_destination;
    }
    
    public final void setGuard(Guard guard) {
        m_guard = guard;
    }

    public boolean evaluateGuard(Token token) {
        // With no guard, every token is accepted; DefaultDecisionNode uses hasGuard to treat such
        // edges as its default.
        return m_guard != null ?  m_guard.evaluate(token) : true;
    }
    public void place(Token token) {
        // execute action if any
        if (m_actionList != null) {
            // Edge actions run before the destination sees the token, with a null node and this
            // edge as the target.
            m_actionList.execute(token, null, this);
        }        
        
        // put into the destination node
        m_destination.offerIncoming(token);
    }

    public void setMessageType(String type) {
        m_messageType = type;
    }

    public String getMessageType() {
        return m_messageType;
    }

    public void setEventType(String type) {
        m_eventType = type;
    }

    public String getEventType() {
        return m_eventType;
    }

    /**
     * The weight defaults to 0.
     */
    public void setWeight(int weight)
    {
        m_weight = weight;
    }
    
    public int getWeight()
    {
        return m_weight;
    }
    
    public boolean hasGuard() {
        return m_guard != null;
    }

    public void setActionList(ActionList actionList) {
        m_actionList = actionList;
    }
    
    public String toString() {
        return getId();
    }    
}
