package com.bradetec.esb.run.handlers.scriptengine;

import com.bradetec.esb.run.Location;

/**
 * A location that names one script engine together with the set of values it covers.
 */
public interface ScriptEngineLocation extends Location
{
    /**
     * The name of this script engine.
     */
    String getName();

    /**
     * One of ScriptEngineRunHandler INPUTS, OUTPUTS or EVERYTHING.
     */
    int getLocationConstant();
    
}
