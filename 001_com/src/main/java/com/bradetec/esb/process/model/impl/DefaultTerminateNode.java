/*
 * Ends a process by termination: leaving this node only deactivates it, and a successful
 * deactivation moves the process instance to TERMINATED.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.TerminateNode;
import com.bradetec.esb.process.model.Token;

public class DefaultTerminateNode extends DefaultControlNode implements TerminateNode {

    public DefaultTerminateNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.TerminateNode#offerOutgoing(com.bradetec.esb.process.model.Token)
     */
    @Override
	public void offerOutgoing(Token token) {
        // Deactivation is the only effect, and it triggers the TERMINATED state change.
        deactivate(token);

        // no outgoing edge from a Terminate Node
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.TerminateNode#deactivate(com.bradetec.esb.process.model.Token)
     */
    @Override
	public boolean deactivate(Token token) {
        boolean status = super.deactivate( token );

        // The state changes only when the inherited deactivation reports success.
        if ( status ) {
            // The cast requires an XQProcessInstance; any other process instance type fails with a
            // ClassCastException.
            XQProcessInstance procInst = (XQProcessInstance) token.getProcessInstance();
            procInst.changeProcessState( token, ProcessState.TERMINATED );
        }

        return status;
    }
}
