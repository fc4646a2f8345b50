package com.bradetec.esb.run.event;

/**
 * Sent when a breakpoint request is reached.
 */
public interface BreakpointEvent extends Event
{
}
