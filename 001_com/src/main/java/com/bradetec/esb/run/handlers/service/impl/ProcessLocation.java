package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.impl.Location;

/**
 * A location at a process step: a request here applies at every reached location of the same
 * kind (the interface getKind names) for the same process and step; without names, for any.
 */
public class ProcessLocation extends Location
        implements com.bradetec.esb.run.handlers.service.ProcessLocation
{
    private static final long serialVersionUID = 1894727012837733311L;

    private final String m_processName;
    private final String m_processStep;

    public ProcessLocation(String processName, String processStep)
    {
        m_processName = processName;
        m_processStep = processStep;
    }

    public String getProcessName()
    {
        return m_processName;
    }

    public String getProcessStep()
    {
        return m_processStep;
    }

    /**
     * Subclasses override this to narrow which reached locations match and to name themselves in
     * toString.
     */
    protected Class getKind()
    {
        return com.bradetec.esb.run.handlers.service.ProcessLocation.class;
    }

    public boolean same(com.bradetec.esb.run.Location location)
    {
        // The base step rules must hold first; the isInstance test also keeps the cast below from
        // failing.
        if (!super.same(location) || !getKind().isInstance(location))
        {
            return false;
        }
        com.bradetec.esb.run.handlers.service.ProcessLocation reached =
            (com.bradetec.esb.run.handlers.service.ProcessLocation)location;
        // Each null name matches anything on its own, so ("P", null) matches every step of process
        // P.
        return (m_processName == null || m_processName.equals(reached.getProcessName()))
            && (m_processStep == null || m_processStep.equals(reached.getProcessStep()));
    }

    public String toString()
    {
        String kind = getKind().getName();
        // Uses the simple name of the kind, for example "[BeforeProcessLocation: P, *]".
        return "[" + kind.substring(kind.lastIndexOf('.') + 1) + ": "
            + (m_processName == null ? "*" : m_processName) + ", "
            + (m_processStep == null ? "*" : m_processStep) + "]";
    }
}
