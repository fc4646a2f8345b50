/*
 * Lifecycle states of a process instance, each carrying a lower-case display name.
 */
package com.bradetec.esb.process.engine;

public enum ProcessState
{
    UNKNOWN("unknown"),
    OPEN("open"), 
    CLOSED("closed"),
    ERROR("error"),
    ABORTED("aborted"),
    SUSPENDED("suspended"),
    TERMINATED("terminated"),
    ABANDONED("abandoned");
    
    
    private final String m_name;
    
    
    ProcessState(String name)
    {
        m_name = name;
    }
    
    /**
     * Returns the display name, so OPEN prints as "open" while name() still gives "OPEN".
     */
    @Override
    public String toString()
    {
        return m_name;
    }
}
