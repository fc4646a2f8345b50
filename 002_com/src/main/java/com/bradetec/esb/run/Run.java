package com.bradetec.esb.run;

import com.bradetec.esb.run.event.EventQueue;
import com.bradetec.esb.run.request.EventRequestManager;

/**
 * One run (test or debug session) of an ESB artifact, seen from the client.
 */
public interface Run
{
    String getRunID();

    EventQueue getEventQueue();

    EventRequestManager getEventRequestManager();

    boolean isSuspended();

    void suspend() throws RunException;

    void resume() throws RunException;

    void start() throws RunException;

    /**
     * Declares no exception, so it can be called during cleanup without a try.
     */
    void close();
}
