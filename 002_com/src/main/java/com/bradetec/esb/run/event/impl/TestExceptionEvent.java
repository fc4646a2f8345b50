package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteValue;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.EventRequest;

/**
 * Tells the run client of a failure that happened outside any location; it has no location,
 * request or data, and nothing waits on it.
 */
public class TestExceptionEvent implements com.bradetec.esb.run.event.Event
{
    private static final long serialVersionUID = -3541064290283398711L;

    protected final RunException m_exception;

    public TestExceptionEvent(RunException exception) throws RunException
    {
        m_exception = exception;
    }

    public RunException getException()
    {
        return m_exception;
    }

    /**
     * Null here, so a run client must not expect every event to carry a location.
     */
    public Location getLocation()
    {
        return null;
    }

    public EventRequest getRequest()
    {
        return null;
    }

    public RemoteValue getData()
    {
        return null;
    }

    /**
     * Does nothing, so a client may call resume on every event it takes without checking its type.
     */
    public void resume() throws RunException
    {
    }

    public String toString()
    {
        return getClass().getName() + ": " + m_exception;
    }
}
