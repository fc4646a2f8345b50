/*
 * Marks run handlers for database runs and names the property key that carries the database
 * service name.
 */
package com.bradetec.esb.run.handlers.esbdb;

import com.bradetec.esb.run.handlers.scriptengine.ScriptEngineRunHandler;

public interface ESBDBRunHandler extends ScriptEngineRunHandler {

	public static final String DATABASE_SERVICE_NAME		= "DATABASE_SERVICE_NAME";

}
