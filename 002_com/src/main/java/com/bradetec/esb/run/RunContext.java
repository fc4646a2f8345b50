package com.bradetec.esb.run;

import com.bradetec.esb.run.event.CustomEvent;

import java.io.Serializable;
import java.util.Stack;

/**
 * The run information that travels with a message: the run it belongs to and the stack of
 * locations the message is in.
 */
public interface RunContext extends Serializable
{
    String getRunID();

    String getTrackingID();

    void setTrackingID(String trackingID);

    void clearTestContextMarker();

    RemoteRunContext getRemoteRunContext();

    void setRemoteRunContextReadOnly(boolean isReadOnly);

    /**
     * Locations form a stack: push on entering a nested location, pop on leaving; the top frame is
     * the current location.
     */
    void push(Location location);

    Location pop();

    void replaceCurrentFrame(Location location);

    Location peekCurrentFrame();

    Stack getStack();

    int getStackDepth();

    /**
     * Processes the requests of the run at the context's location.
     */
    void process(LocationContext context) throws RunException;

    void sendEvent(CustomEvent event) throws RunException;

    void close() throws RunException;
}
