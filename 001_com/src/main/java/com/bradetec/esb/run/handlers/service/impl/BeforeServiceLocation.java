package com.bradetec.esb.run.handlers.service.impl;

public class BeforeServiceLocation extends ServiceLocation
        implements com.bradetec.esb.run.handlers.service.BeforeServiceLocation
{
    private static final long serialVersionUID = 981533996L;

    public BeforeServiceLocation(String serviceName)
    {
        super(serviceName);
    }

    /**
     * Narrows matching to reached locations that implement the BeforeServiceLocation interface,
     * not just any service location.
     */
    protected Class getKind()
    {
        return com.bradetec.esb.run.handlers.service.BeforeServiceLocation.class;
    }
}
