/*
 * Builds a final script-engine run for a BPEL command. It requires COMMAND_XML, stores it as
 * COMMAND_ARTIFACT, and routes exit, fault and receive-message endpoints to the reply-to header.
 * It then copies the BPEL service name into the run service properties.
 */
package com.bradetec.esb.run.handlers.esbpel.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineRun;

import java.util.Map;

public final class ESBPELRun extends ScriptEngineRun {

	public ESBPELRun( Map properties ) throws RunException {

		super( properties );
		
		String commandXML = (String) properties.get( "COMMAND_XML" );
		// Construction fails here if COMMAND_XML is absent, before any endpoint or service-name
		// property is written.
		if( commandXML == null )
		{
			throw new RunException ( "Test property: COMMAND_XML not found." );
		}
		
		getRunServiceProperties().setProperty("COMMAND_ARTIFACT", commandXML);
	
		getRunServiceProperties().setProperty( "RUN_EXIT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty( "RUN_FAULT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty( "RUN_RME_ENDPOINT", "REPLY_TO" );
		
		// The service name is copied without a null check.
		String bpelServiceName = (String) properties.get( ESBPELRunHandler.BPEL_SERVICE_NAME );
		getRunServiceProperties().setProperty( ESBPELRunHandler.BPEL_SERVICE_NAME, bpelServiceName );
	}
	
	/**
	 * Gives the run-kind tag; here it is protected, while the database and web-service runs make
	 * it public.
	 */
	protected String getRunType () {
		return "ESBPEL";
	}
}
