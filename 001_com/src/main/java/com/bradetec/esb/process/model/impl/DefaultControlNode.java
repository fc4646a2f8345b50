package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ControlNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.xqimpl.service.XQContainer;

/**
 * Control node that passes tokens through, running only its own entry and exit actions
 */
public class DefaultControlNode extends DefaultActivityNode implements ControlNode {

    public DefaultControlNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

    /**
     * Hands the same token straight back, so offerIncoming enqueues it unchanged.
     */
    public Token execute(Token token) {
        // just pass
        return token;
    }
    
    /**
     * Runs only the node's own entry actions, not the process-wide ones.
     */
    public boolean activate(Token token) {
        if (s_debugLogEnabled) {
            s_log.logDebug("Activate called on "+ m_id);
        }

        executeActionList(m_onEntry, null, token);
        
        token.getProcessInstance().setActiveNode(this, token);

        XQContainer.getProcessEngine().getProcessChangeEventManager().activityStarted(token, this);

        return true;
    }

    /**
     * Runs only the node's own exit actions and removes the node from the instance's active set.
     */
    public boolean deactivate(Token token)
    {
        if (s_debugLogEnabled) {
            s_log.logDebug("Deactivate called on "+ m_id);
        }

        executeActionList(m_onExit, null, token);
        
        token.getProcessInstance().removeActiveNode(this, token);

        XQContainer.getProcessEngine().getProcessChangeEventManager().activityClosed(token, this);

        return true;
    }



}
