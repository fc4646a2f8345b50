package com.bradetec.esb.run;

import java.io.Serializable;

/**
 * A place in the running ESB where event requests can be registered.
 */
public interface Location extends Serializable, Cloneable
{
    /**
     * True when a request at this location applies at the given reached location.
     */
    boolean same(Location location);

    /**
     * True for the location that matches every location.
     */
    boolean isAnyLocation();

    /**
     * Public clone, so a location can be copied without knowing its class.
     */
    Object clone();
}
