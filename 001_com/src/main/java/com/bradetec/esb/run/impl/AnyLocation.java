package com.bradetec.esb.run.impl;

/**
 * The location that every reached location matches.
 */
public class AnyLocation extends Location
{
    private static final long serialVersionUID = 7307526316404946658L;

    /**
     * Always true here, where the base Location gives false. The inherited same matches every
     * location while no marker is set.
     */
    public boolean isAnyLocation()
    {
        return true;
    }

    public String toString()
    {
        return "[AnyLocation]";
    }
}
