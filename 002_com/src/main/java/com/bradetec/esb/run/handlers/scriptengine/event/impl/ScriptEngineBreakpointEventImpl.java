/*
 * Breakpoint event for script-engine runs. It reuses the generic breakpoint event and changes only
 * one inherited flag.
 */
package com.bradetec.esb.run.handlers.scriptengine.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.BreakpointEvent;
import com.bradetec.esb.run.handlers.scriptengine.event.ScriptEngineBreakpointEvent;
import com.bradetec.esb.run.request.impl.EventRequest;

public class ScriptEngineBreakpointEventImpl extends BreakpointEvent 
				implements ScriptEngineBreakpointEvent {

	private static final long serialVersionUID = 1960919472504405517L;

	public ScriptEngineBreakpointEventImpl( LocationContext eventCtx, EventRequest request ) throws RunException {
		
		super( eventCtx, request );
		// Assigned after super returns, so this value replaces whatever the base constructor left
		// in the flag.
		m_pingTestContextOnSuspend = true;
		
	}

	

}
