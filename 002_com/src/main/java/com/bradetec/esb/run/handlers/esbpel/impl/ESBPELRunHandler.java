/*
 * BPEL handler: createRun hands the property map to a new ESBPELRun and lets any RunException from
 * its checks propagate.
 */
package com.bradetec.esb.run.handlers.esbpel.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineRunHandler;

import java.util.Map;

public class ESBPELRunHandler extends ScriptEngineRunHandler 
								implements 	com.bradetec.esb.run.handlers.esbpel.ESBPELRunHandler {

	public Run createRun( Map properties ) throws RunException  {
		return new ESBPELRun( properties );
	}
}
