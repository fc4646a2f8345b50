/*
 * Database handler: createRun passes the caller's property map to a new ESBDBRun and lets any
 * RunException from its checks propagate.
 */
package com.bradetec.esb.run.handlers.esbdb.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineRunHandler;

import java.util.Map;

public class ESBDBRunHandler extends ScriptEngineRunHandler 
								implements 	com.bradetec.esb.run.handlers.esbdb.ESBDBRunHandler {

	public Run createRun( Map properties ) throws RunException  {
		return new ESBDBRun( properties );
	}
}
