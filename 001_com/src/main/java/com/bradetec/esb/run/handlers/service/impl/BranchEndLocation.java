package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.impl.ThreadEndLocation;

/**
 * The end of a branch of a process: a request here applies where a branch of the same process
 * ends; without a process name, of any process.
 */
public class BranchEndLocation extends ThreadEndLocation
        implements com.bradetec.esb.run.handlers.service.BranchEndLocation
{
    private static final long serialVersionUID = -6671720218164528846L;

    private final String m_processName;

    public BranchEndLocation(String processName)
    {
        m_processName = processName;
    }

    public String getProcessName()
    {
        return m_processName;
    }

    public boolean same(com.bradetec.esb.run.Location location)
    {
        // The inherited match must hold first; after it, a reached location that is not a branch
        // end never matches.
        if (!super.same(location) || !(location instanceof com.bradetec.esb.run.handlers.service.BranchEndLocation))
        {
            return false;
        }
        // The name is compared with equals, so case and spacing must agree exactly.
        return m_processName == null || m_processName.equals(
            ((com.bradetec.esb.run.handlers.service.BranchEndLocation)location).getProcessName());
    }

    public String toString()
    {
        return "[BranchEndLocation: " + (m_processName == null ? "*" : m_processName) + "]";
    }
}
