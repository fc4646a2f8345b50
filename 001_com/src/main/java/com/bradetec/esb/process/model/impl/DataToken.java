package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.framework.MessageExchange;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.ActivityNode;

/**
 * Data token is just a token that carries integration message
 */
public class DataToken extends DefaultToken {

    /**
     * Carries a MessageExchange as its payload; otherwise it is a default token.
     */
    public DataToken(ActivityNode fromActivityNode, ProcessInstance inst, MessageExchange message)
    {
        super(fromActivityNode, inst, message);
    }

}
