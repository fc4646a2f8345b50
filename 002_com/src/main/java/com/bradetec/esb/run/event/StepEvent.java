/*
 * A step event is a breakpoint event and adds no members.
 */
package com.bradetec.esb.run.event;

public interface StepEvent extends BreakpointEvent 
{
}
