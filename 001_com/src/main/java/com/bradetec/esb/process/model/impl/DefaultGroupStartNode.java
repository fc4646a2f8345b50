/*
 * Opens an activity group: executing it marks the enclosing composite node as the process
 * instance's active node before the inherited execution runs.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.GroupStartNode;
import com.bradetec.esb.process.model.Token;

public class DefaultGroupStartNode extends DefaultControlNode implements GroupStartNode {

    public DefaultGroupStartNode(String id, ActivityGroup parent) {
        super(id, parent);
    }


	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.GroupStartNode#execute(com.bradetec.esb.process.model.Token)
     */
    @Override
	public Token execute(Token token) {
        s_log.logDebug("Executing GroupStartNode");

        // The cast requires the parent group to be a CompositeActivityNode; any other parent fails
        // with a ClassCastException.
        CompositeActivityNode parent = (CompositeActivityNode) getParentGroup();
        ProcessInstance procInst = token.getProcessInstance();
        procInst.setActiveNode(parent, token);

        return super.execute(token);
    }

}
