/*
 * ControlToken subclass that adds only a constructor passing the source node, process instance and
 * data up.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.ActivityNode;

public class NullToken extends ControlToken {

    public NullToken(ActivityNode srcNode, ProcessInstance procInst, Object data) {
        super(srcNode, procInst, data);
    }


}
