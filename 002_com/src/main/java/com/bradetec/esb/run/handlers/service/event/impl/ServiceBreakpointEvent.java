/*
 * Breakpoint event for service breakpoint requests, built the same way as the process-step event.
 */
package com.bradetec.esb.run.handlers.service.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.BreakpointEvent;
import com.bradetec.esb.run.handlers.service.request.impl.ServiceBreakpointRequest;

public class ServiceBreakpointEvent extends BreakpointEvent
        implements com.bradetec.esb.run.handlers.service.event.ServiceBreakpointEvent
{
    static final long serialVersionUID = -7569014310221412622L;

    public ServiceBreakpointEvent(LocationContext context, ServiceBreakpointRequest eventRequest)
                   throws RunException
    {
        super(context, eventRequest);

        // Assigned after super returns, so the flag is true for this event regardless of the base
        // default.
        m_pingTestContextOnSuspend = true;
    }
}
