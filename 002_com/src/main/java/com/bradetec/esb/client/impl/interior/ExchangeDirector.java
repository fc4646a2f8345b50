/*
 * Creates four temporary destinations for one API id (exit, fault, RME and reply-to) and uses them
 * to build targeted envelopes whose results come back to the client. The constructor calls
 * createTempEndpoints, which derives each name from the API id and registers it through
 * createTempEndpoint. That method prefers a config copied from the template endpoint and otherwise
 * falls back to the default JMS connection. createExchangeEnvelope puts the reply-to and
 * correlation id on the message and, for service or process addressees, points the exit and
 * optionally the fault and RME addresses at the temp endpoints. setupMessageHandler and
 * cleanupMessageHandler add or remove one handler under a correlation id on all four
 * registrations.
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

/**
 *	An ExchangeDirector is responsible for creating and coordinating the temp endpoints that
 *	a given API needs for a request/reply exchange.
 */
public class ExchangeDirector
{
    /**
     * Name of a configured endpoint whose settings are copied for every temp destination; when
     * null, or when the lookup fails, default settings are used instead.
     */
    private String              m_templateEndpointName;
    /**
     * Prefix of every temp endpoint name; for example apiId "orders" gives
     * "orders.Client.AsynchTmp.Exit".
     */
    private String              m_apiId;
    /**
     * Each name and registration pair below is filled in by createTempEndpoints; the names feed
     * getTempAddress and the registrations receive correlated handlers.
     */
    private String              m_tempExitEndpointName      = null;
    private IRegistration       m_tempExitEndpoint;
    private String              m_tempFaultEndpointName     = null;
    private IRegistration       m_tempFaultEndpoint;
    private String              m_tempRMEEndpointName       = null;
    private IRegistration       m_tempRMEEndpoint;
    private String              m_tempReplyToEndpointName   = null;
    private IRegistration       m_tempReplyToEndpoint;

    private XQLog               m_log                       =
        XQLogImpl.getCategoryLog(1024);

    /**
     * Destination type passed for all four temp endpoints.
     */
    private static String defaultTempEndpointType = "TOPIC";


    /**
     * Failures are logged and rethrown as an unchecked exception, so no object is built with
     * missing temp endpoints.
     */
    ExchangeDirector(String apiId, String templateEndpointName)
    {
        try
        {
            m_apiId = apiId;
            m_templateEndpointName = templateEndpointName;
            createTempEndpoints();
        }
        catch (Exception e)
        {
            m_log.logError(e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Mutates msg in place and resolves the temp addresses before branching on the addressee type.
     * Type 0 is targeted directly at the endpoint, types 1 and 2 are rebuilt as a service or
     * process address, and any other type raises IllegalArgumentException.
     */
    public XQEnvelope createExchangeEnvelope(
            XQMessage msg,
            String correlationId,
            XQAddress addressee,
            FaultAndRMEReceiveOption option)
        throws XQServiceException, XQMessageException
    {
        // Get temp exits
        XQAddress tempExitAddress = getTempAddress(m_tempExitEndpointName);
        XQAddress tempFaultAddress = getTempAddress(m_tempFaultEndpointName);
        XQAddress tempRMEAddress = getTempAddress(m_tempRMEEndpointName);
        XQAddress tempReplyToAddress = getTempAddress(m_tempReplyToEndpointName);

        XQProcessAddress processAddress = null;


        // Set for every addressee type, so replies from service and process targets also reach the
        // temp reply-to endpoint.
        msg.setReplyTo(tempReplyToAddress);

        // Set correlation ID before creating the envelope
        msg.setCorrelationId(correlationId);

        // Create a targeted envelope after setting up temp replyTo, faultTo, etc.
        try
        {
            // XQAddressNotFoundException raised inside this switch is rethrown wrapped in
            // XQServiceException.
            switch (addressee.getType())
            {
                // endpoint doesn't support exits or faults
                case 0:
                {
                    // Endpoint targets get no exit, fault or RME addresses; only the reply-to and
                    // correlation id on msg apply.
                    msg.setReplyTo(tempReplyToAddress);
                    return (new EnvelopeFactory()).createTargetedEnvelope(addressee, msg);
                }

                case 1:
                    processAddress = new ServiceAddressImpl(addressee.getName());
                    break;

                case 2:
                    processAddress = new ProcessAddressImpl(addressee.getName());
                    break;

                default:
                    throw new IllegalArgumentException(
                        "Only service, process, or endpoint address types are supported.");
            }
        }
        catch (XQAddressNotFoundException e)
        {
            throw new XQServiceException(e);
        }

        // Set our temp exit point
        processAddress.removeAllExitEndpoints();
        // Clearing the exits first leaves the temp exit as the only one, so the process result is
        // routed back to this director's exit endpoint.
        processAddress.addExitEndpoint(tempExitAddress);


        // Attach fault and RME addresses if needed
        switch (option)
        {
            case FAULTS_AND_RMES:
                processAddress.setFaultAddress(tempFaultAddress);
                processAddress.setRMEAddress(tempRMEAddress);
                break;
            case FAULTS:
                processAddress.setFaultAddress(tempFaultAddress);
                break;
            case RMES:
                processAddress.setRMEAddress(tempRMEAddress);
                break;
            // Any other option leaves the fault and RME addresses unset by this method.
            default: // ignore the other cases
        }

        return (new EnvelopeFactory()).createTargetedEnvelope(processAddress, msg);
    }


    private XQAddress getTempAddress(String endpointName)
    {
        // Type 0 is the same type that createExchangeEnvelope treats as a plain endpoint address.
        return new XQAddressImpl(endpointName, 0);
    }


    /**
     * Registers the endpoints in a fixed order. If one fails, the exception reaches the
     * constructor, and endpoints registered before it are not unregistered here.
     */
    private void createTempEndpoints() throws Exception
    {
        // exitEndpoint
        String tempExitEndpointType = defaultTempEndpointType;
        m_tempExitEndpointName = m_apiId + ".Client." + "AsynchTmp.Exit";
        m_tempExitEndpoint = createTempEndpoint(m_tempExitEndpointName, tempExitEndpointType);

        // faultEndpoint
        String m_tempFaultEndpointType = defaultTempEndpointType;
        m_tempFaultEndpointName = m_apiId + ".Client." + "AsynchTmp.Fault";
        m_tempFaultEndpoint = createTempEndpoint(m_tempFaultEndpointName, m_tempFaultEndpointType);

        // rmeEndpoint
        String m_tempRMEEndpointType = defaultTempEndpointType;
        m_tempRMEEndpointName = m_apiId + ".Client." + "AsynchTmp.RME";
        m_tempRMEEndpoint = createTempEndpoint(m_tempRMEEndpointName, m_tempRMEEndpointType);

        // replyToEndpoint
        String m_tempReplyToEndpointType = defaultTempEndpointType;
        m_tempReplyToEndpointName = m_apiId + ".Client." + "AsynchTmp" + "." + "ReplyTo";
        m_tempReplyToEndpoint =
            createTempEndpoint(m_tempReplyToEndpointName, m_tempReplyToEndpointType);
    }


    /**
     * Builds an endpoint config and registers it as a temporary destination with the Coordinator.
     * The template config is tried first, and a config on the default JMS connection is used if
     * that yields nothing. The returned registration is what the handler methods use.
     */
    private IRegistration createTempEndpoint(String epName, String destinationType) throws Exception
    {
        if (m_log.isDebugLoggingEnabled())
        {
            m_log.logDebug("Creating temp destination " + destinationType + " " + epName);
        }

        // get the config manager
        XQConfigManager configManager = XQConfigManager.getInstance(null);


        // Try to get the specified config first
        XQEndpointConfig endpointConfig = null;
        // Any failure in the template lookup or conversion is swallowed, leaving endpointConfig
        // null so the fallback below is used.
        if (m_templateEndpointName != null)
        {
            try
            {
                XQEndpointConfig templateConfig =
                    (XQEndpointConfig)configManager.lookup(
                        m_templateEndpointName,"endpoint");
                // convert this EndpointConfig to be used for a Temp ep.
                endpointConfig = Utils.createTempEndpointConfig(templateConfig, epName, destinationType);
            }
            catch (Exception ex)
            {
                // Ignore
            }
        }

        if (endpointConfig == null)
        {
            // Fallback uses epName as both the endpoint and destination name on the container's
            // default JMS connection.
            XQConnectionConfig conConfig = XQContainer.getJMSDefaultConnConfig();
            endpointConfig =
                EndpointManager.getInstance().createXQEndpointConfig(
                    epName,
                    epName,
                    destinationType,
                    conConfig.getName());
        }

        return Coordinator.getInstance().registerTmpDestination(endpointConfig);
    }


    /**
     * One handler is registered on all four endpoints under the same id, so exit, fault, RME and
     * reply messages for that exchange all reach it.
     */
    public void setupMessageHandler(String correlationId, ICorrelatedListener handler)
    {
            m_tempExitEndpoint.registerMessageHandler(correlationId, handler);
            m_tempFaultEndpoint.registerMessageHandler(correlationId, handler);
            m_tempRMEEndpoint.registerMessageHandler(correlationId, handler);
            m_tempReplyToEndpoint.registerMessageHandler(correlationId, handler);
    }


    /**
     * Must be called with the id used in setupMessageHandler to remove the handler from all four
     * endpoints.
     */
    public void cleanupMessageHandler(String correlationId)
    {
        m_tempExitEndpoint.unRegisterMessageHandler(correlationId);
        m_tempFaultEndpoint.unRegisterMessageHandler(correlationId);
        m_tempRMEEndpoint.unRegisterMessageHandler(correlationId);
        m_tempReplyToEndpoint.unRegisterMessageHandler(correlationId);
    }


}
