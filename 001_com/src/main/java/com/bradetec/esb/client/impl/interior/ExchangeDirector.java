/*
 * Creates and holds four temporary endpoints, for exit, fault, RME and reply-to traffic, and
 * builds outbound envelopes whose replies point at them. The constructor registers the endpoints
 * once. For each exchange, ESBColocInteractorImpl calls createExchangeEnvelope, then
 * setupMessageHandler to attach its listener under the exchange's correlation id, and
 * cleanupMessageHandler when the exchange completes or times out. The endpoint names share the
 * prefix apiId plus .Client. and differ in their AsynchTmp suffix.
 */
package com.bradetec.esb.client.impl.interior;

import com.bradetec.esb.client.FaultAndRMEReceiveOption;
import com.bradetec.esb.client.impl.util.Utils;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.container.Coordinator;
import com.bradetec.xqimpl.container.ICorrelatedListener;
import com.bradetec.xqimpl.container.IRegistration;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.ProcessAddressImpl;
import com.bradetec.xqimpl.envelope.ServiceAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.log.XQLogImpl;

public class ExchangeDirector {

	/**
	 * Name of an endpoint whose config serves as a template for the temporary ones; null means
	 * default configs are built.
	 */
	private String m_templateEndpointName;
	private String m_apiId;

	private String m_tempExitEndpointName = null;
	private IRegistration m_tempExitEndpoint;
	private String m_tempFaultEndpointName = null;
	private IRegistration m_tempFaultEndpoint;
	private String m_tempRMEEndpointName = null;
	private IRegistration m_tempRMEEndpoint;
	private String m_tempReplyToEndpointName = null;
	private IRegistration m_tempReplyToEndpoint;

	private XQLog m_log;

	/**
	 * Destination type used for all four temporary endpoints.
	 */
	private static String defaultTempEndpointType = "TOPIC"; 
	
	ExchangeDirector(String apiId, String templateEndpointName) {
		m_log = XQLogImpl.getCategoryLog(1024);
		// A failure while creating endpoints is logged, not thrown, so construction always
		// returns; fields set before the failure stay set.
		try {
			m_apiId = apiId;
			m_templateEndpointName = templateEndpointName;
			createTempEndpoints();
		} catch (Exception e) {
			m_log.logError(e);
		}
	}
	
	// Builds the envelope that routes the message to the addressee with its
	// replies directed to this client's temporary endpoints.
	public XQEnvelope createExchangeEnvelope(XQMessage msg, String correlationId, XQAddress addressee, FaultAndRMEReceiveOption option) throws XQServiceException, XQMessageException {
		XQAddress tempExitAddress = getTempAddress(m_tempExitEndpointName);
		XQAddress tempFaultAddress = getTempAddress(m_tempFaultEndpointName);
		XQAddress tempRMEAddress = getTempAddress(m_tempRMEEndpointName);
		XQAddress tempReplyToAddress = getTempAddress(m_tempReplyToEndpointName);
		XQProcessAddress processAddress = null;
		// Before the addressee type is checked, the caller's message itself gets the temporary
		// ReplyTo address and the correlation id.
		msg.setReplyTo(tempReplyToAddress);
		msg.setCorrelationId(correlationId);

	    
	    try{
			switch (addressee.getType()){
				// An endpoint addressee gets a targeted envelope at once, with none of the exit,
				// fault or RME routing applied below.
				case 0: // endpoint
				{
					msg.setReplyTo(tempReplyToAddress);
					XQEnvelope newEnv = new EnvelopeFactory().createTargetedEnvelope(addressee, msg);
					return newEnv;
				}
				
				case 1: // service
					processAddress = new ServiceAddressImpl(addressee.getName());
					break;
				case 2: // process
					processAddress = new ProcessAddressImpl(addressee.getName());
					break;
				default:
					throw new IllegalArgumentException("Only service, process, or endpoint address types are supported.");
			}
			
		} catch(XQAddressNotFoundException e )
		{
			throw new XQServiceException(e);
		}
		// The service or process sends its result only to the temporary Exit endpoint, replacing
		// any exit endpoints the address had.
		processAddress.removeAllExitEndpoints();
		processAddress.addExitEndpoint(tempExitAddress);
		
		// The option picks which of fault and RME traffic goes to temporary endpoints; any other
		// value leaves both unset.
		switch (option)
		{
			case FAULTS_AND_RMES:
				processAddress.setFaultAddress(tempFaultAddress);
				processAddress.setRMEAddress(tempRMEAddress);
				break;
			case RMES:
				processAddress.setRMEAddress(tempRMEAddress);
				break;
			case FAULTS:
				processAddress.setFaultAddress(tempFaultAddress);
				break;
			default:
				break;
		}

		  
		XQEnvelope newEnv = new EnvelopeFactory().createTargetedEnvelope(processAddress, msg);
		return newEnv;
	}

    private XQAddress getTempAddress(String endpointName) {
        // Type 0 is the type createExchangeEnvelope handles as an endpoint.
        return new XQAddressImpl(endpointName, 0);
    }

	private void createTempEndpoints() throws Exception
	{
		String tempExitEndpointType = defaultTempEndpointType;

		// With apiId app1 this yields app1.Client.AsynchTmp.Exit; the Fault, RME and ReplyTo names
		// follow the same pattern, and ESBColocInteractorImpl matches these suffixes to classify
		// replies.
		m_tempExitEndpointName = m_apiId + ".Client." + "AsynchTmp.Exit";
		m_tempExitEndpoint = createTempEndpoint(m_tempExitEndpointName, tempExitEndpointType);

		String m_tempFaultEndpointType = defaultTempEndpointType;

		m_tempFaultEndpointName = m_apiId + ".Client." + "AsynchTmp.Fault";
		m_tempFaultEndpoint = createTempEndpoint(m_tempFaultEndpointName, m_tempFaultEndpointType);

		String m_tempRMEEndpointType = defaultTempEndpointType;

		m_tempRMEEndpointName = m_apiId + ".Client." + "AsynchTmp.RME";
		m_tempRMEEndpoint = createTempEndpoint(m_tempRMEEndpointName, m_tempRMEEndpointType);

		String m_tempReplyToEndpointType = defaultTempEndpointType;

		m_tempReplyToEndpointName = m_apiId + ".Client." + "AsynchTmp" + "." + "ReplyTo";
		m_tempReplyToEndpoint = createTempEndpoint(m_tempReplyToEndpointName, m_tempReplyToEndpointType);

	}

	private IRegistration createTempEndpoint (String epName, String destinationType) throws Exception
	{
        if (m_log.isDebugLoggingEnabled()) {
            m_log.logDebug("Creating temp destination " + destinationType + " " + epName);    
        }

        XQConfigManager configManager = XQConfigManager.getInstance(null);
        XQEndpointConfig endpointConfig = null;

        if(m_templateEndpointName != null)
        {
            // Any failure looking up or cloning the template leaves endpointConfig null, so the
            // default path below is taken.
            try
            {
                //look up the endpoint template by its name
                XQEndpointConfig templateConfig = (XQEndpointConfig) configManager.lookup(m_templateEndpointName, "endpoint");
              
                endpointConfig = Utils.createTempEndpointConfig( templateConfig, epName, destinationType);
                
            } catch (Exception e)
            {
            	// do nothing
            }
        }
        
        if(endpointConfig == null)
        {
            // The fallback config uses the container's default JMS connection and passes epName as
            // both of its first two arguments.
            XQConnectionConfig conConfig = XQContainer.getJMSDefaultConnConfig();
            endpointConfig = EndpointManager.getInstance().createXQEndpointConfig(epName, 
                                               epName,
                                               destinationType,
                                               conConfig.getName());            
        }
        
        // The returned registration is what setupMessageHandler and cleanupMessageHandler use for
        // this endpoint.
        return Coordinator.getInstance().registerTmpDestination(endpointConfig);
	}

    /**
     * Registers the handler for the correlation id on all temporary endpoints.
     */
    public void setupMessageHandler(String correlationId, ICorrelatedListener handler) 
    {
        // The same handler goes on every temporary endpoint, so exits, faults, RMEs and direct
        // replies for one correlation id all reach one listener.
        m_tempExitEndpoint.registerMessageHandler(correlationId, handler); 
        m_tempFaultEndpoint.registerMessageHandler(correlationId, handler); 
        m_tempRMEEndpoint.registerMessageHandler(correlationId, handler); 
        m_tempReplyToEndpoint.registerMessageHandler(correlationId, handler); 
    }

    /**
     * Unregisters the handler for the correlation id from all temporary endpoints.
     */
    public void cleanupMessageHandler(String correlationId) 
    {
        // Called from the listener both on completion and on timeout.
        m_tempExitEndpoint.unRegisterMessageHandler(correlationId); 
        m_tempFaultEndpoint.unRegisterMessageHandler(correlationId); 
        m_tempRMEEndpoint.unRegisterMessageHandler(correlationId); 
        m_tempReplyToEndpoint.unRegisterMessageHandler(correlationId); 
    }

}
