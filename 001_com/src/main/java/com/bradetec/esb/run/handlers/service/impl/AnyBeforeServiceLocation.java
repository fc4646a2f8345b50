package com.bradetec.esb.run.handlers.service.impl;

public class AnyBeforeServiceLocation extends BeforeServiceLocation
        implements com.bradetec.esb.run.handlers.service.AnyBeforeServiceLocation
{
    private static final long serialVersionUID = 2128821476L;

    /**
     * Names no service; getKind, if any, comes from BeforeServiceLocation.
     */
    public AnyBeforeServiceLocation()
    {
        super(null);
    }
}
