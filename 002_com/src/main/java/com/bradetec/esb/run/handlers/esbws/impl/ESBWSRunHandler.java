/*
 * Web-service handler: createRun wraps the property map in a new ESBWSRun and lets any
 * RunException from its checks propagate.
 */
package com.bradetec.esb.run.handlers.esbws.impl;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineRunHandler;

import java.util.Map;

public class ESBWSRunHandler extends ScriptEngineRunHandler
							 implements com.bradetec.esb.run.handlers.esbws.ESBWSRunHandler {
	
	public Run createRun( Map properties ) throws RunException  {
		return new ESBWSRun( properties );
	}
}
