package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.ActivityNode;

/**
 * Control token behaves as the default token but can be identifed as a control token
 */
public class ControlToken extends DefaultToken {

    /**
     * Kept as its own type only so the token can be recognised as a control token.
     */
    public ControlToken(ActivityNode fromActivityNode, ProcessInstance procInst, Object message) {
        super(fromActivityNode, procInst, message);
    }
}
