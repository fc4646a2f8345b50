/*
 * Creates or finds process instances: checks whether a message exchange already carries process
 * state, retrieves the instance for a token, or builds a new top-level or child instance from a
 * definition with an optional context object.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.framework.MessageExchange;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;

public interface ProcessInstanceGenerator
{
    boolean hasProcessState(MessageExchange ex);
    ProcessInstance retrieveProcessInstance(Token token);
    ProcessInstance newProcessInstance(Token token, MainProcess processDef, Object optionalContext);
    ProcessInstance newChildProcessInstance(Token token, MainProcess processDef, ProcessInstance parent, Object optionalContext);
}
