/*
 * Marks run handlers for BPEL runs and names the property key holding the BPEL service name.
 */
package com.bradetec.esb.run.handlers.esbpel;

import com.bradetec.esb.run.handlers.scriptengine.ScriptEngineRunHandler;

public interface ESBPELRunHandler extends ScriptEngineRunHandler {
	
	public static final String BPEL_SERVICE_NAME		= "BPEL_SERVICE_NAME";

}
