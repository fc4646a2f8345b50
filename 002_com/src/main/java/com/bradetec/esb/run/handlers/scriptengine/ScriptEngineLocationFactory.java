/*
 * Static factory that pairs a target string with a line number into a ScriptEngineLocation,
 * keeping callers off the implementation class.
 */
package com.bradetec.esb.run.handlers.scriptengine;

import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineLocationImpl;

public class ScriptEngineLocationFactory {
	
	/**
	 * Prevent instantiation
	 */
	private ScriptEngineLocationFactory () {
		
	}

	public static ScriptEngineLocation createScriptEngineLocation( String targetString, int nLineNumber ) {
		return new ScriptEngineLocationImpl(targetString, nLineNumber);
	}
	

	
}
