/*
 * Run that tests either an ESB service or a process and is configured from a property map. The
 * constructor picks the type from SERVICE_NAME, or else PROCESS_NAME, and copies that name into
 * the run service properties. It points the exit, fault and RME endpoints at REPLY_TO, and for
 * process runs it also copies an optional tracking level and event endpoint. It creates its own
 * request manager, which getEventRequestManager returns.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.service.request.impl.ESBServiceEventRequestManager;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.EventRequestManager;

import java.util.HashMap;
import java.util.Map;

public final class ESBServiceRun extends Run
        implements com.bradetec.esb.run.handlers.service.ESBServiceRun
{
    protected ESBServiceEventRequestManager m_requestManager;
	protected Map                       m_messageListeners = new HashMap();

    // the type of test run (SERVICE or PROCESS)
    protected final String		        m_runType;

    /**
     * ESB Service Test ctor.
     * @param property the property map with the properties for this ESB Service Test
     * @throws RunException RunException
     */
    public ESBServiceRun(Map property) throws RunException
    {
        super(property);
        m_requestManager = new ESBServiceEventRequestManager(this);

        String artifactName = null;
        // SERVICE_NAME is checked first, so when both keys are set the run is a SERVICE run and
        // PROCESS_NAME is ignored.
        if ((artifactName = (String)property.get(ESBServiceRun.SERVICE_NAME)) != null )
        {
			getRunServiceProperties().setProperty(
                              "SERVICE_NAME_ARTIFACT",
							  artifactName );
			m_runType = "SERVICE" ;
        }
        else if ((artifactName =
            	 (String)property.get(ESBServiceRun.PROCESS_NAME)) != null )
		{
			getRunServiceProperties().setProperty(
                              "PROCESS_NAME_ARTIFACT",
							  artifactName );
			m_runType = "PROCESS" ;
		}
		else
		{
			// With neither key present no run type can be chosen, so construction fails here.
			throw new RunException(
				 "ESB Service Test must be initialized with "
				  + "either a 'SERVICE_NAME' or 'PROCESS_NAME' parameter.");
		}

		// set default values
		getRunServiceProperties().setProperty(
                       "RUN_EXIT_ENDPOINT",
					   "REPLY_TO" );

		getRunServiceProperties().setProperty(
                       "RUN_FAULT_ENDPOINT",
					   "REPLY_TO" );

		getRunServiceProperties().setProperty(
                       "RUN_RME_ENDPOINT",
					   "REPLY_TO" );


        // Tracking level and event endpoint are copied only for PROCESS runs; a SERVICE run
        // ignores them even if they are given.
        if (m_runType.equals("PROCESS"))
        {
			String trackingLevel = null;
			if ((trackingLevel =
                    (String)property.get(ESBServiceRun.TRACKING_LEVEL))
				!= null)
			{
				getRunServiceProperties().setProperty(
                                 "RUN_TRACKING_LEVEL",
								 trackingLevel );
			}

			String eventEndpoint = null;
			if ((eventEndpoint = (String)property.get(ESBServiceRun.EVENT_ENDPOINT))
                != null)
			{
				getRunServiceProperties().setProperty(
                                 "RUN_EVENT_ENDPOINT",
								 eventEndpoint );
			}
        }
    }

    public EventRequestManager getEventRequestManager()
    {
        return m_requestManager;
    }

    /**
     * Always SERVICE or PROCESS, the only two values the constructor assigns.
     */
    protected String getRunType()
    {
        return m_runType;
    }
}
