/*
 * Closes an activity group: on leaving, it deactivates itself and hands the token to the enclosing
 * composite so flow continues after the group.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.GroupEndNode;
import com.bradetec.esb.process.model.Token;

public class DefaultGroupEndNode extends DefaultControlNode implements GroupEndNode {

    public DefaultGroupEndNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.GroupEndNode#offerOutgoing(com.bradetec.esb.process.model.Token)
     */
    @Override
	public void offerOutgoing(Token token) {
        deactivate(token);
        ActivityGroup parent = getParentGroup();
        // If the parent group is not a CompositeActivityNode, the token goes no further.
        if (parent instanceof CompositeActivityNode) {
            CompositeActivityNode composite = (CompositeActivityNode)parent;
            // Requests no copy (false), so the token is relabeled as coming from this end node and
            // handed on.
            Token groupCompleteToken = token.changeOwnership(this, false);
            composite.offerOutgoing(groupCompleteToken);
        }
    }
}
