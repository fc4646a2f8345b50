package com.bradetec.esb.run.handlers.service.impl;

public class AfterServiceLocation extends ServiceLocation
        implements com.bradetec.esb.run.handlers.service.AfterServiceLocation
{
    private static final long serialVersionUID = 128620471L;

    public AfterServiceLocation(String serviceName)
    {
        super(serviceName);
    }

    /**
     * The kind is the AfterServiceLocation interface, which keeps it apart from before-service
     * locations.
     */
    protected Class getKind()
    {
        return com.bradetec.esb.run.handlers.service.AfterServiceLocation.class;
    }
}
