/*
 * Produces a continuation for a token at a chosen level, and later resumes a continuation given
 * the token that starts the resumption.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.Token;
import com.bradetec.xq.XQProcessContinuation;

public interface ProcessContinuationSupport
{
    XQProcessContinuation generateContinuation(Token token, XQProcessContinuation.Level level);
    void resumeContinuation(XQProcessContinuation processContinuation, Token initiatingToken);
}
