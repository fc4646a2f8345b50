package com.bradetec.esb.run.event;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteValue;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.EventRequest;

import java.io.Serializable;

/**
 * Something that happened in a run, sent to the run client through its event queue.
 */
public interface Event extends Serializable
{
    /**
     * Null for an event raised outside any location, as TestExceptionEvent shows.
     */
    Location getLocation();

    /**
     * Null when no request caused the event.
     */
    EventRequest getRequest();

    RemoteValue getData();

    /**
     * Lets the suspended thread that sent this event go on.
     */
    void resume() throws RunException;
}
