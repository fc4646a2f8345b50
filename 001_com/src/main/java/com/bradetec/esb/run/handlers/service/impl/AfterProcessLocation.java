package com.bradetec.esb.run.handlers.service.impl;

public class AfterProcessLocation extends ProcessLocation
        implements com.bradetec.esb.run.handlers.service.AfterProcessLocation
{
    private static final long serialVersionUID = 2726837041L;

    public AfterProcessLocation(String processName, String processStep)
    {
        super(processName, processStep);
    }

    /**
     * The kind is the AfterProcessLocation interface, which keeps it apart from before-process
     * locations.
     */
    protected Class getKind()
    {
        return com.bradetec.esb.run.handlers.service.AfterProcessLocation.class;
    }
}
