package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.impl.EventRequest;

/**
 * Sent when a breakpoint request is reached.
 */
public class BreakpointEvent extends Event implements com.bradetec.esb.run.event.BreakpointEvent
{
    private static final long serialVersionUID = 4312585424377526781L;

    /**
     * SuspendEvent extends this class, so a suspend also arrives as a breakpoint event.
     */
    public BreakpointEvent(LocationContext locationContext, EventRequest request)
        throws RunException
    {
        super(locationContext, request);
    }
}
