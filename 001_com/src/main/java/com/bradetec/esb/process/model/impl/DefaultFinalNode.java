/*
 * Ends a process path: executing it logs and defers to the control-node behaviour, and a
 * successful deactivation closes the whole process instance.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.FinalNode;
import com.bradetec.esb.process.model.Token;

public class DefaultFinalNode extends DefaultControlNode implements FinalNode {

    public DefaultFinalNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FinalNode#execute(com.bradetec.esb.process.model.Token)
     */
    @Override
	public Token execute(Token token) {
        if (s_debugLogEnabled) {
            s_log.logDebug("Executing Final Node for instance: " + token.getProcessInstance().getPID());
        }
        return super.execute(token);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FinalNode#deactivate(com.bradetec.esb.process.model.Token)
     */
    @Override
	public boolean deactivate(Token token) {
        boolean status = super.deactivate(token);
        // The process is closed only when the inherited deactivation reports success, so a failed
        // deactivation leaves the state unchanged.
        if (status) {
            token.getProcessInstance().changeProcessState(token, ProcessState.CLOSED);
        }
        return status;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.FinalNode#offerOutgoing(com.bradetec.esb.process.model.Token)
     */
    @Override
	public void offerOutgoing(Token token) {
        // Deactivation is the only effect, and through deactivate it closes the process instance.
        deactivate(token);

        // there is no outgoing edge from a Final Node
    }


}
