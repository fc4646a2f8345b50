package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DefaultInitialNode;

/**
 * Where the itinerary of a process starts. A process entered here runs the process entry
 * actions, unless it continues an instance begun elsewhere; a process without steps also leaves
 * from here, so it then runs the process exit actions too, as an end node would.
 */
public class ItineraryStartNode extends DefaultInitialNode
{
    private boolean m_isContinuation;
    private boolean m_isEmptyProcess;
    
    public ItineraryStartNode(MainProcess process)
    {
        // Named after the process: process "Order" gives the node "Order.start".
        super(process.getProcessName() + ".start", process);
    }
    
    /**
     * Set on the process rebuilt from the definition that a message carries.
     */
    public void setContinuation(boolean isContinuation)
    {
        m_isContinuation = isContinuation;
    }
    
    /**
     * Set when an exit connector leads from this node straight out of the process.
     */
    public void setEmptyProcess(boolean isEmptyProcess)
    {
        m_isEmptyProcess = isEmptyProcess;
    }
    
    public boolean activate(Token token)
    {
        // Entry actions run before exit actions, and both run before the token moves on. A
        // continuation skips entry actions, but an empty one still runs exit actions.
        if (!m_isContinuation && m_process.getOnEntryAction() != null)
            executeActionList(null, m_process.getOnEntryAction(), token);
        if (m_isEmptyProcess && m_process.getOnExitAction() != null)
            executeActionList(null, m_process.getOnExitAction(), token);
        return super.activate(token);
    }
}
