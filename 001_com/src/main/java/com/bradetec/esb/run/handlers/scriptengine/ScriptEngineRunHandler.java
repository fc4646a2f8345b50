package com.bradetec.esb.run.handlers.scriptengine;

import com.bradetec.esb.run.RunHandler;

public interface ScriptEngineRunHandler extends RunHandler 
{
	/**
	 * Key name, spelled the same as its value.
	 */
	String COMMAND_XML  = "COMMAND_XML";

	/**
	 * Value indicating that this location represents a script engine
	 * who's name is provided by the xq script file. This location is for the
	 * input and in/out parameters
	 */
	public static final int INPUTS     = 1;
	/**
	 * Value indicating that this location represents a script engine
	 * who's name is provided by the xq script file. This location is for the
	 * output and in/out parameters
	 */
	public static final int OUTPUTS    = 2;
	/**
	 * Value indicating that this location represents a script engine
	 * who's name is provided by the xq script file. This location is for the
	 * input and in/out parameters and output and in/out parameters and variables
	 */
	public static final int EVERYTHING = 3;

    /**
     * Creates a location to specify when a Trigger (or any other RunHandler)
     * is using the callbacks of the ScriptEngineRunHandler
     * 
     * @param name The name property of the script engine to which this location represents.
     * @param location One of {@link ScriptEngineRunHandler#INPUTS}, {@link ScriptEngineRunHandler#OUTPUTS}, {@link ScriptEngineRunHandler#EVERYTHING}
     * @return The ScriptEngineLocation that the Trigger can use to establish a callback
     */
	ScriptEngineLocation createScriptEngineLocation(String name, int location);
	
}
