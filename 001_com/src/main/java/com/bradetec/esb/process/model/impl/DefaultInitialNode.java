/*
 * Starts a process: executing it first moves the process instance to OPEN, then runs the
 * group-start behaviour that marks the enclosing composite as active.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.InitialNode;
import com.bradetec.esb.process.model.Token;

public class DefaultInitialNode extends DefaultGroupStartNode implements InitialNode {

    public DefaultInitialNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.GroupStartNode#execute(com.bradetec.esb.process.model.Token)
     */
    @Override
	public Token execute(Token token) {
        if (s_debugLogEnabled) {
            s_log.logDebug("Executing Initial Node for instance: " + token.getProcessInstance().getPID());
        }
        // The state change comes before the inherited execute, so the instance is OPEN before its
        // active node is set.
        token.getProcessInstance().changeProcessState(token, ProcessState.OPEN);
        return super.execute(token);
    }

}
