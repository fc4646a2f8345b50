package com.bradetec.esb.run.handlers.service.impl;

public class AnyBranchEndLocation extends BranchEndLocation
        implements com.bradetec.esb.run.handlers.service.AnyBranchEndLocation
{
    private static final long serialVersionUID = 417708761L;

    /**
     * Names no branch; getKind, if any, comes from BranchEndLocation.
     */
    public AnyBranchEndLocation()
    {
        super(null);
    }
}
