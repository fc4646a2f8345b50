/*
 * Extends the generic event request manager with one factory for breakpoint requests at a
 * script-engine location, which may fail with RunException.
 */
package com.bradetec.esb.run.handlers.scriptengine.request;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.EventRequestManager;

public interface ScriptEngineEventRequestManager extends EventRequestManager {
	
	public ScriptEngineBreakpointRequest createScriptEngineBreakpointRequest( Location location ) throws RunException;

}
