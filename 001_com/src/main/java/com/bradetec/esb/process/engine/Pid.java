/*
 * Wraps a process instance identifier string; toString returns that same string, so a Pid prints
 * as its raw identifier.
 */
package com.bradetec.esb.process.engine;

public class Pid
{
    private String m_identifier;

    
    public Pid(String identifier) 
    {
        m_identifier = identifier;
    }

    
    public String getPid()
    {
        return(m_identifier);
    }
    
    
    public String toString()
    {
        return(getPid());
    }
}
