/*
 * Storage contract for engine state: whole process instance documents as DOM documents keyed by
 * Pid, allocation of the next Pid, and per-variable contents, with persistVariable returning a URI
 * for the stored contents.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.Variable;

import java.net.URI;

import org.w3c.dom.Document;

public interface Persistence
{
    void init();      
    Document getProcessInstanceDocument(Pid pid);
    void persistProcessInstanceDocument(Pid pid, Document doc);
    Pid getNextPID(int distHash);
    Object getVariableContents(Variable var, boolean verifyExternal);
    Object getVariableSourceObj(Variable var);
    void deleteVariable(Variable var);
    URI persistVariable(Variable var, Object contents);
    void destroy();    
}
