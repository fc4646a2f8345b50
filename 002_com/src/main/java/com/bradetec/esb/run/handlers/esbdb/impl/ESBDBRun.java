/*
 * Builds a script-engine run for a database command. It copies COMMAND_XML into the run service
 * properties as COMMAND_ARTIFACT and passes the database service name through. It also points the
 * exit, fault and receive-message endpoints at the reply-to header.
 */
package com.bradetec.esb.run.handlers.esbdb.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineRun;

import java.util.Map;

public class ESBDBRun extends ScriptEngineRun {

	public ESBDBRun ( Map properties ) throws RunException {
		super( properties );
		
		// The base constructor has already run with the same map, so this check happens after base
		// setup.
		String commandXML = (String)properties.get( "COMMAND_XML" );
		// A missing COMMAND_XML aborts construction, so no ESBDBRun exists without a command
		// artifact.
		if ( commandXML == null ) {
			throw new RunException( "Test property: COMMAND_XML not found." );
		}
		
		// Unlike COMMAND_XML, this key is not checked for null before it is copied.
		String databaseServiceName = (String)properties.get( ESBDBRunHandler.DATABASE_SERVICE_NAME );
		
		// update the run service properties 
		getRunServiceProperties().setProperty( "COMMAND_ARTIFACT", commandXML );
		getRunServiceProperties().setProperty( ESBDBRunHandler.DATABASE_SERVICE_NAME, databaseServiceName );
	
		// set exit, fault, and receive message endpoint to headers
		getRunServiceProperties().setProperty( "RUN_EXIT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty( "RUN_FAULT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty( "RUN_RME_ENDPOINT", "REPLY_TO" );
	}
	
	public String getRunType () {
		return "ESBDB";
	}
}
