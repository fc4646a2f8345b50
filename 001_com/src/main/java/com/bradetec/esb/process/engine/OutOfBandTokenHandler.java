/*
 * Single-method callback that receives the current activity node together with a token.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;

public interface OutOfBandTokenHandler
{
    void handleOutOfBandToken(ActivityNode currentNode, Token token);
}
