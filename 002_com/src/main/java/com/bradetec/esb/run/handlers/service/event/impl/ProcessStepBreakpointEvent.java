/*
 * Breakpoint event for process-step breakpoint requests; it adds only a constructor on top of the
 * base BreakpointEvent.
 */
package com.bradetec.esb.run.handlers.service.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.BreakpointEvent;
import com.bradetec.esb.run.handlers.service.request.impl.ProcessStepBreakpointRequest;

public class ProcessStepBreakpointEvent extends BreakpointEvent
        implements com.bradetec.esb.run.handlers.service.event.ProcessStepBreakpointEvent
{
    static final long serialVersionUID = 1396217928519850150L;

    public ProcessStepBreakpointEvent(LocationContext context,
                                      ProcessStepBreakpointRequest eventRequest)
        throws RunException
    {
        super(context, eventRequest);

        // Set after super returns, so this event turns on the ping-on-suspend flag whatever the
        // base constructor left in it.
        m_pingTestContextOnSuspend = true;
    }


}
