package com.bradetec.esb.run.handlers.service.impl;

public class AnyAfterProcessLocation extends AfterProcessLocation
        implements com.bradetec.esb.run.handlers.service.AnyAfterProcessLocation
{
    private static final long serialVersionUID = 214398626L;

    /**
     * Names no process and no step; getKind is inherited, so its kind is AfterProcessLocation.
     */
    public AnyAfterProcessLocation()
    {
        super(null, null);
    }
}
