/*
 * Builds a script-engine run for a web-service command. It requires COMMAND_XML, stores it as
 * COMMAND_ARTIFACT, and sends exit, fault and receive-message endpoints to the reply-to header. No
 * service-name property is set.
 */
package com.bradetec.esb.run.handlers.esbws.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineRun;

import java.util.Map;

public class ESBWSRun extends ScriptEngineRun {

	public ESBWSRun( Map properties ) throws RunException {
		
		super( properties );
		
		String commandXML = (String) properties.get( "COMMAND_XML" );
		// A null COMMAND_XML stops construction with a RunException.
		if( commandXML == null )
		{
			throw new RunException ( "Test property: COMMAND_XML not found." );
		}
		
		getRunServiceProperties().setProperty( "COMMAND_ARTIFACT", commandXML );
		
		// set exit, fault, and receive message endpoint to headers
		getRunServiceProperties().setProperty( "RUN_EXIT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty( "RUN_FAULT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty( "RUN_RME_ENDPOINT", "REPLY_TO" );
		
	}
	
	public String getRunType () {
		return "ESBWS";
	}
}
