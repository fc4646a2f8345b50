package com.bradetec.esb.run.handlers.service.impl;

public class BeforeProcessLocation extends ProcessLocation
        implements com.bradetec.esb.run.handlers.service.BeforeProcessLocation
{
    private static final long serialVersionUID = 889280081L;

    public BeforeProcessLocation(String processName, String processStep)
    {
        super(processName, processStep);
    }

    /**
     * Narrows matching to reached locations that implement the BeforeProcessLocation interface,
     * not just any process location.
     */
    protected Class getKind()
    {
        return com.bradetec.esb.run.handlers.service.BeforeProcessLocation.class;
    }
}
