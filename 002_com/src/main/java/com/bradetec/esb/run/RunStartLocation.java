package com.bradetec.esb.run;

/**
 * The location reached when a run is started.
 */
public interface RunStartLocation extends Location
{
}
