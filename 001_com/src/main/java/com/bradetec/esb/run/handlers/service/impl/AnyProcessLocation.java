package com.bradetec.esb.run.handlers.service.impl;

public class AnyProcessLocation extends ProcessLocation
        implements com.bradetec.esb.run.handlers.service.AnyProcessLocation
{
    private static final long serialVersionUID = 555541641L;

    public AnyProcessLocation()
    {
        // With both names null, this matches any process and step of the ProcessLocation kind.
        super(null, null);
    }
}
