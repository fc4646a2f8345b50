package com.bradetec.esb.run.event;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteValue;

import java.io.Serializable;

/**
 * An event made by the application, sent to the run client at its own location.
 */
public interface CustomEvent extends Serializable
{
    Location getLocation();

    /**
     * Data the application attached to the event, handed to the run client.
     */
    RemoteValue getData();
}
