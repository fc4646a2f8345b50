/*
 * Marks a control node as a ForkNode; all behaviour comes unchanged from DefaultControlNode.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.ForkNode;

public class DefaultForkNode extends DefaultControlNode implements ForkNode {

    public DefaultForkNode(String id, ActivityGroup parent) {
        super(id, parent);

    }

}
