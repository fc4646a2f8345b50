package com.bradetec.esb.run.handlers.service.impl;

public class AnyAfterServiceLocation extends AfterServiceLocation
        implements com.bradetec.esb.run.handlers.service.AnyAfterServiceLocation
{
    private static final long serialVersionUID = 3439984561L;

    /**
     * Names no service; getKind is inherited, so its kind is AfterServiceLocation.
     */
    public AnyAfterServiceLocation()
    {
        super(null);
    }
}
