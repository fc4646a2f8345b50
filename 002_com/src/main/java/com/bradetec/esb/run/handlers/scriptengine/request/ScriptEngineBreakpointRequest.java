/*
 * Marker type for breakpoint requests of script-engine runs; it declares nothing new.
 */
package com.bradetec.esb.run.handlers.scriptengine.request;

import com.bradetec.esb.run.request.BreakpointRequest;

public interface ScriptEngineBreakpointRequest extends BreakpointRequest {
	
	
}
