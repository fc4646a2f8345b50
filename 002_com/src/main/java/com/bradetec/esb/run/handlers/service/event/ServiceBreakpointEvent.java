/*
 * Breakpoint event type that adds no members to BreakpointEvent.
 */
package com.bradetec.esb.run.handlers.service.event;

import com.bradetec.esb.run.event.BreakpointEvent;

public interface ServiceBreakpointEvent extends BreakpointEvent
{
}
