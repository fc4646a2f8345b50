/*
 * A run that targets a Connect service, built from an environment map. The constructor points the
 * exit, fault and RME endpoints at REPLY_TO, then moves the service name, esbcamel id and message
 * mapping from the map into the run service properties. Each value is removed from the caller's
 * map, and a missing one aborts construction with a RunException. getRunType ties this run to
 * RunHandlerFactory.CONNECT_SERVICE_TYPE, and each run owns its own EventRequestManager.
 */
package com.bradetec.esb.run.connect;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.RunHandlerFactory;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.impl.EventRequestManager;

import java.util.Map;

/**
 * The Connect service implementation of a run.
 */
public final class ConnectServiceRun extends Run implements com.bradetec.esb.run.Run 
{
	/**
	 * Field initializers run right after super(env) returns, so this manager does not exist yet
	 * while the superclass constructor runs.
	 */
	private EventRequestManager requestManager = new EventRequestManager(this);
	
	public ConnectServiceRun(Map env) throws RunException 
	{
		super(env);
		
		// set endpoints
		getRunServiceProperties().setProperty("RUN_EXIT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty("RUN_FAULT_ENDPOINT", "REPLY_TO" );
		getRunServiceProperties().setProperty("RUN_RME_ENDPOINT", "REPLY_TO" );

		// Attempt to get values from run properties, if not throw exception.
		// Get required parms for running...
		getRunServiceProperties().setProperty(ConnectServiceConstants.CONNECT_SERVICE_NAME, getProperty(env, ConnectServiceConstants.CONNECT_SERVICE_NAME, "Service Name"));
		// Values are removed from env as they are read, so afterwards the caller's map no longer
		// holds these three keys.
		getRunServiceProperties().setProperty(ConnectServiceConstants.ESBCAMEL_ID, getProperty(env, ConnectServiceConstants.ESBCAMEL_ID, "EsbCamel ID"));
		
		// Need to get message mapping.
		getRunServiceProperties().setProperty("MESSAGE_MAPPING", getPropertyAsString(env, "MESSAGE_MAPPING", "Message Mapping"));
	}

	@Override
	protected String getRunType() 
	{
	    return RunHandlerFactory.CONNECT_SERVICE_TYPE;
	}
	
	@Override
	public EventRequestManager getEventRequestManager()
	{
		return requestManager;
	}
	
	/**
	 * A missing value throws a RunException built from the info label and key; a non-String value
	 * fails the cast instead.
	 */
	private String getProperty(Map env, String propertyName, String info) throws RunException
	{
		String propValue = (String) env.remove(propertyName);
		if (propValue == null)
		{
			throw new RunException(info + " required for Connect service processing.  Please set the property: " + propertyName);
		}
		
		return propValue;
	}
	
	private String getPropertyAsString(Map env, String propertyName, String info) throws RunException
	{
		Object propValue = env.remove(propertyName);
		if (propValue == null)
		{
			throw new RunException(info + " required for Connect service processing.  Please set the property: " + propertyName);
		}
		
		// Accepts any value type and stores its toString form, which ConnectServiceCreator later
		// parses as mapping XML.
		return propValue.toString();
	}

}
