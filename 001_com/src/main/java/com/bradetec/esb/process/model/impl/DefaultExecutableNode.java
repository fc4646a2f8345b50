package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Scope;

/**
 * Base class for executable nodes, each holding its own scope
 */
public abstract class DefaultExecutableNode extends DefaultActivityNode {

    protected Scope          m_scope;
    
    public DefaultExecutableNode(String id, ActivityGroup parent) {
        super(id, parent);

        // Each executable node gets its own scope, named by the node id.
        m_scope  = new DefaultScope(id);
    }

    public Scope getScope() {
        return m_scope;
    }
}
