/*
 * Running instance of a process definition, identified by a Pid. It tracks active nodes and
 * process state per token. It can persist, delete and look up variables, serialize itself, reach
 * its parent instance, expose a ProcessInstanceGenerator, and be cloned.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.MainProcess;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.Variable;

public interface ProcessInstance extends Cloneable
{
    MainProcess getProcessDefinition();
    Pid getPID();
    void setActiveNode(ActivityNode node, Token token);
    String[] getActiveNodes(Token token);
    void removeActiveNode(ActivityNode node, Token token);
    void changeProcessState(Token token, ProcessState state);
    ProcessState getProcessState();
    void serialize();
    void persistVariable(Variable var);
    void deleteVariable(Variable var);
    Variable getVariable(String varName, String moIdentifierName);
    ProcessInstance getParentProcessInstance(Token initialToken);

    /**
     * Public clone returning Object, needed because Object.clone is protected and Cloneable alone
     * does not expose it.
     */
    Object clone();
    ProcessInstanceGenerator getProcessInstanceGenerator();
}
