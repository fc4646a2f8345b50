/*
 * Persistence that stores nothing: every write does nothing and every lookup, including
 * getNextPID, returns null. PersistenceManager uses it as its default class, so unless another
 * class is set, no instance documents or variables are kept.
 */
package com.bradetec.esb.process.engine;

import com.bradetec.esb.process.model.Variable;

import java.net.URI;

import org.w3c.dom.Document;

public class NullPersistence implements Persistence
{
    public void init() {}

    public Document getProcessInstanceDocument(Pid pid) 
    {
        return null;
    }

    public void persistProcessInstanceDocument(Pid pid, Document doc) {}

    public synchronized Pid getNextPID(int prn)
    {
        return null;
    }

    public Object getVariableContents(Variable var, boolean verifyExternal)
    {
        return null;
    }

    public Object getVariableSourceObj(Variable var)
    {
        return null;
    }
    
    public void deleteVariable(Variable var)
    {
    }
    
    
    public void destroy()
    {
    }


	public URI persistVariable(Variable var, Object contents) 
	{
		return null;
	}
}
