package com.bradetec.esb.run.handlers.service.impl;

public class AnyBeforeProcessLocation extends BeforeProcessLocation
        implements com.bradetec.esb.run.handlers.service.AnyBeforeProcessLocation
{
    private static final long serialVersionUID = 616611566L;

    /**
     * Names no process and no step; getKind, if any, comes from BeforeProcessLocation.
     */
    public AnyBeforeProcessLocation()
    {
        super(null, null);
    }
}
