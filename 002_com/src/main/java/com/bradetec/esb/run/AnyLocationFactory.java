package com.bradetec.esb.run;

import com.bradetec.esb.run.impl.AnyLocation;

/**
 * Use this factory to get a Location.
 */
public class AnyLocationFactory
{
    /**
     * Each call returns a new AnyLocation; instances are never cached or shared.
     */
    public static Location createLocation()
    {
        return new AnyLocation();
    }
}
