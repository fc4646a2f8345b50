package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.impl.EventRequest;

/**
 * Sent when a suspended run reaches a location.
 */
public class SuspendEvent extends BreakpointEvent
{
    private static final long serialVersionUID = -1742278466263541235L;

    /**
     * A BreakpointEvent, so code handling breakpoints also sees suspends unless it checks for this
     * type.
     */
    public SuspendEvent(LocationContext locationContext, EventRequest request)
        throws RunException
    {
        super(locationContext, request);
    }
}
