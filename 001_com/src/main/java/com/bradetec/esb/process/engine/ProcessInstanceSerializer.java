/*
 * Serializes instance state for a token at the currently executing node; any failure surfaces as
 * Throwable.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;

public interface ProcessInstanceSerializer
{
    void serialize(ActivityNode executingNode, Token token) throws Throwable;
}
