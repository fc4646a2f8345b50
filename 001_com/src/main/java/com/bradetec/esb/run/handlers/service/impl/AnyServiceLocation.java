package com.bradetec.esb.run.handlers.service.impl;

public class AnyServiceLocation extends ServiceLocation
        implements com.bradetec.esb.run.handlers.service.AnyServiceLocation
{
    private static final long serialVersionUID = 876849171L;

    public AnyServiceLocation()
    {
        // A null name matches any service of the ServiceLocation kind.
        super(null);
    }
}
