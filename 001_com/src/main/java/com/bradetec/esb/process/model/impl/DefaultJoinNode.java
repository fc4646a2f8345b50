/*
 * Join control node whose execution passes the token through unchanged and whose activation always
 * succeeds; outgoing handling is the inherited control-node behaviour.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.JoinNode;
import com.bradetec.esb.process.model.Token;

public class DefaultJoinNode extends DefaultControlNode implements JoinNode {

    public DefaultJoinNode(String id, ActivityGroup parent) {
        super(id, parent);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.JoinNode#execute(com.bradetec.esb.process.model.Token)
     */
    @Override
	public Token execute(Token token) {
        // Returns the same token without any per-node processing.
        return token;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.JoinNode#offerOutgoing(com.bradetec.esb.process.model.Token)
     */
    @Override
	public void offerOutgoing(Token token) {
        super.offerOutgoing(token);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.JoinNode#activate(com.bradetec.esb.process.model.Token)
     */
    @Override
	public boolean activate (Token token) {
        // Reports success for any token as soon as it arrives, so activation here never waits on
        // other incoming tokens.
        return true;
    }

}
