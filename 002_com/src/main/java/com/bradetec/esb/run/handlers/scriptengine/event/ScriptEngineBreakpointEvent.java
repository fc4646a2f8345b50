/*
 * Marker type for breakpoint events from script-engine runs; it adds no members.
 */
package com.bradetec.esb.run.handlers.scriptengine.event;

import com.bradetec.esb.run.event.BreakpointEvent;

public interface ScriptEngineBreakpointEvent extends BreakpointEvent {
	
}
