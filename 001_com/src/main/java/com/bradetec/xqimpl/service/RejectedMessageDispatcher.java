package com.bradetec.xqimpl.service;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides means for routing invalid messages
 * to Data Router RME.
 * 
 */
public class RejectedMessageDispatcher
{

    /**
     * the XQLog object
     * 
     */
    private static XQLog log = XQLogImpl.getCategoryLog( 128 );

    /**
     * Null when built with the no-argument constructor, in which case rejected messages are sent
     * without being counted.
     */
    private final XQServiceMetrics m_metricsHelper;
    private final XQServiceMetrics.Statistic m_messagesRejectedStatistic;

    public RejectedMessageDispatcher( XQServiceMetrics metricsHelper )
    {
        m_metricsHelper = metricsHelper;
        // The statistic is fetched once here, so metricsHelper must be non-null for this
        // constructor.
        m_messagesRejectedStatistic = m_metricsHelper.getStatistic( XQServiceMetrics.MESSAGES_REJECTED );
    }

    public RejectedMessageDispatcher()
    {
        m_metricsHelper = null;
        m_messagesRejectedStatistic = null;
    }

    /**
     * Routes an exchange that already carries a message to its RME address. A missing address is
     * only logged. A send failure is swallowed unless the QoS is exactly-once or one of the
     * at-least-once modes.
     */
    public void sendRMEMessage( String sender, EsbMessageExchange mex )
    {
        if ( mex.getRMEAddress() == null )
        {
            log.logWarning( "No rejected message endpoint defined for: " + sender );
            return;
        }
        
        // a single attempt is made to send to the RME
        try
        {
            // The destination has to be redirected before sendToRME, because that method sends to
            // the exchange's destination address.
            mex.setDestinationAddress( mex.getRMEAddress() );
            sendToRME( mex, sender, m_messagesRejectedStatistic );
        }
        catch ( Throwable rmeExcp )
        {
            log.logInformation( "Failed to send message to RME due to: " );
            log.logInformation( rmeExcp );

            // throw for exactly-once and at-least-once qos
            if (
                mex.getQOS() == XQQualityofService.EXACTLY_ONCE 
                || mex.getQOS() == XQQualityofService.AT_LEAST_ONCE
                || mex.getQOS() == XQQualityofService.AT_LEAST_ONCE_FAST
            )
            {
                // Rethrowing keeps the reliable QoS modes from losing a message that could be
                // neither processed nor rejected.
                throw new MessageCouldNotBeRejected(rmeExcp, null, mex.getRMEAddress());
            }
        }
    }

    public void logRMEMessageErrorDebugInfo( String sender, String errorCode, Throwable cause )
    {
        // cause must be non-null, because its message is read unconditionally.
        log.logError( sender + " - " + errorCode + " error processing message: " + cause.getMessage() );
        log.logDebug( cause );
    }

    /**
     * When mexList is non-null the rejection is deferred: a cloned exchange carrying the built RME
     * message is queued for the caller instead of being sent now. Otherwise the message is sent
     * immediately.
     */
    public void handleRME( String sender, Throwable cause, XQMessage message, EsbMessageExchange mex, List mexList, String errorCode )
    {
        if ( mexList != null )
        {
            logRMEMessageErrorDebugInfo( sender, errorCode, cause );

            RMEMessage rmeMsg = new RMEMessage( cause, mex.getRMEAddress(), mex.getMessageFactory(), message, mex.getXQParameters(), errorCode );
            // The clone is made so that setting the input and the RME message does not alter the
            // caller's exchange.
            EsbMessageExchange newMex = (EsbMessageExchange) mex.clone();
            newMex.setInputMessage( message );
            newMex.setRMEMessage( rmeMsg );
            mexList.add( newMex );
        }
        else
        {
            sendMessageToRME( cause, message, mex.getRMEAddress(), errorCode, mex.getXQParameters(), mex.getEndpointContext(), mex.getMessageFactory(), sender );
        }
    }

    /**
     * Sends the messageData to the Data Routing Engine
     * 
     * @param cause
     *            Cause of the message rejection
     * @param message
     *            XQMessage
     * @param rmeAddress
     *            destination for the message.
     * @param rmeCode
     *            RME error code associated with the message.
     * @param params
     *            XQParameters that was part of the message
     * @param endpointContext
     *            supplies the quality of service and the endpoint registry
     * @param messageFactory
     *            factory capable of instantiating an XQMessage
     * @param sender
     *            sender of the message
     * @return true if the message was sent to the RME
     */
    public boolean sendMessageToRME( Throwable cause, XQMessage message, XQAddress rmeAddress, String rmeCode, XQParameters params, EndpointContextContainer endpointContext,
            XQMessageFactory messageFactory, String sender )
    {
        // endpointContext must be non-null, because its QoS and registry are read before any
        // address check.
        return sendMessageToRME( cause, message, rmeAddress, rmeCode, params, endpointContext.getQualityofService(), endpointContext.getEndpointRegistry(), messageFactory, sender );
    }

    /**
     * Sends the messageData to the Data Routing Engine
     * 
     * @param cause
     *            Cause of the message rejection
     * @param message
     *            XQMessage
     * @param rmeAddress
     *            destination for the message.
     * @param rmeCode
     *            RME error code associated with the message.
     * @param params
     *            XQParameters that was part of the message
     * @param qos
     *            quality of service
     * @param endpointRegistry
     *            EndpointRegistry which will be used to fetch Endpoints
     * @param messageFactory
     *            factory capable of instantiating an XQMessage
     * @param sender
     *            sender of the message
     * @return true if the message was sent to the RME
     */
    public boolean sendMessageToRME( Throwable cause, XQMessage message, XQAddress rmeAddress, String rmeCode, XQParameters params, XQQualityofService qos, IEndpointRegistry endpointRegistry,
            XQMessageFactory messageFactory, String sender )
    {
        // The error is logged even when no RME address exists, so the rejection reason is never
        // lost.
        logRMEMessageErrorDebugInfo( sender, rmeCode, cause );
        
        if ( rmeAddress == null )
        {
            log.logWarning( "No rejected message endpoint defined for: " + sender );
            return false;
        }

        // Send message to the RME
        RMEMessage rmeMessage = null;
        try
        {
            // rmeMessage is assigned first so that, if building or sending fails, the partly built
            // message still reaches MessageCouldNotBeRejected.
            rmeMessage = new RMEMessage( cause, rmeAddress, messageFactory, message, params, rmeCode );
            XQMessage msg = rmeMessage.getMessage( true );
            send( msg, rmeAddress, params, qos, endpointRegistry, messageFactory, sender, m_messagesRejectedStatistic );
            return true;
        }
        catch ( Throwable rmeExcp )
        {
            log.logInformation( "Failed to send message to RME due to: " + rmeExcp.getMessage() );
            // cause must be non-null here too, or this catch block would itself throw.
            log.logInformation( "Cause of rejected message: " + rmeCode + " " + cause.getMessage() );
            
            // for exactly-once and at-least-once qos the failure is rethrown
            if (
                qos == XQQualityofService.EXACTLY_ONCE
                || qos == XQQualityofService.AT_LEAST_ONCE
                || qos == XQQualityofService.AT_LEAST_ONCE_FAST
            )
            {
                throw new MessageCouldNotBeRejected(rmeExcp, cause, rmeAddress, rmeMessage);
            }
        }
        // Reached only when the send failed under a QoS that tolerates loss.
        return false;
    }
    
    /**
     * Builds the RME message without sending it. Returns null when no address exists, or when
     * building fails under a loss-tolerant QoS.
     */
    public XQMessage createRMEMessage( Throwable cause, XQMessage message, XQAddress rmeAddress, String rmeCode, 
        XQParameters params, EndpointContextContainer endpointContext, XQMessageFactory messageFactory, String sender )
    {
        // Build the RME message
        RMEMessage rmeMessage = null;
        try
        {
            if ( rmeAddress == null )
            {
                log.logWarning( "No rejected message endpoint defined for: " + sender );
                return null;
            }
            
            rmeMessage = new RMEMessage( cause, rmeAddress, messageFactory, message, params, rmeCode );
            XQMessage rmeXQMsg = rmeMessage.getMessage( true );
            return rmeXQMsg;
        }
        catch ( Throwable rmeExcp )
        {
            log.logInformation( "Failed to create RME nessage due to: " + rmeExcp.getMessage() );
            
            // for exactly-once and at-least-once qos the failure is rethrown
            if (
                endpointContext.getQualityofService() == XQQualityofService.EXACTLY_ONCE
                || endpointContext.getQualityofService() == XQQualityofService.AT_LEAST_ONCE
                || endpointContext.getQualityofService() == XQQualityofService.AT_LEAST_ONCE_FAST
            )
            {
                // The second argument is null, so the exception carries no rejection cause, unlike
                // sendMessageToRME.
                throw new MessageCouldNotBeRejected(rmeExcp, null, rmeAddress, rmeMessage);
            }
        }
        return null;
    }

    public static void send( XQMessage message, XQAddress rmeAddress, XQParameters environment, XQQualityofService qos, IEndpointRegistry er, XQMessageFactory messageFactory, String sender,
            XQServiceMetrics.Statistic rmeStat ) throws Throwable
    {
        if ( rmeAddress != null )
        {
            // An immediate exchange is created because sendToRME rejects any other kind.
            EsbMessageExchange mex = EsbMessageExchange.createImmediate( null, rmeAddress, messageFactory, message, environment, qos, true, er );
            mex.setRMEAddress( rmeAddress );
            sendToRME( mex, sender, rmeStat );
        }
        else
        {
            log.logWarning( "No rejected message endpoint defined" );
        }
    }

    /**
     * Sends the exchange and counts it only after sendToAddress returns without throwing.
     */
    private static void sendToRME( EsbMessageExchange mex, String sender, XQServiceMetrics.Statistic rmeStat ) throws Throwable
    {
        XQParameters environment = mex.getXQParameters();
        XQMessage message = mex.getInputMessage();

        // Clear the tracking level on a copy of the environment
        if ( environment != null )
        {
            // The environment is cloned so the tracking-level change stays off the caller's
            // parameters. This copy is not passed on anywhere below.
            environment = (XQParameters) environment.clone();
            environment.setParameter( "SonicXQ.process.trackingLevel", 1, null );
        }

        if ( !mex.isExchangeImmediate() )
        {
            // only immediate message exchanges are expected here
            throw new IllegalStateException( "The message exchange object should be of type immediate" );
        }
        
        
        // In enhanced step-reporting mode the reject is reported through the visitor. Otherwise a
        // sideband failure property is added to the message, which must be an XQMessageInternal.
        if ( XQContainer.isEnhancedStepReportingModeEnabled() )
        {
            createActionalRejectSite( mex );                
        }
        else
        {
            ( (XQMessageInternal) message ).addSidebandProperty( "SonicESB.LG_REPORT_FAILURE", "Message rejected" );
        }

        // Commit is set explicitly, so the RME send is not left waiting on an enclosing
        // transaction.
        mex.setCommitFlag(true);
        
        MessageSendingHelper.sendToAddress( mex, sender );
        
        // only reached when the send did not throw
        if ( rmeStat != null )
        {
            rmeStat.increment();
        }
        
        // Under exactly-once the send has already been committed on its own, so a container crash
        // before the original transaction ends may cause redelivery.
        if ( XQQualityofService.EXACTLY_ONCE == mex.getQOS() )
        {
            log.logWarning("Message sent to RME outside ExO QoS of service. Message may be redelivered if the container fails immediately.");
        }
    }

    /**
     * Resend a message to the Global Data Routing Engine because of the Local Data Routing Engine failure.
     * 
     * @param originalRME
     *            The original RMEMessage that was being sent to the local RME.
     * @param globalRMEAddress
     *            The address of the Global RME.
     * @param globalRMECode
     *            The error code of the Global RME.
     * @param globalRMEDetails
     *            The detail message of the Global RME.
     * @param sender
     *            The sender of the message.
     * @param qos
     *            The quality of service used by the reject service for the process that this message was sent from.
     * @param endpointRegistry
     *            endpointRegistry object used for fetching and allocating Endpoints
     */
    public static void sendMessageToGlobalRME( RMEMessage originalRME, XQAddress globalRMEAddress, String globalRMECode, String globalRMEDetails, String sender, XQQualityofService qos,
            IEndpointRegistry endpointRegistry )
    {
        // A null original message is only logged; nothing is sent.
        if ( originalRME == null )
        {
            log.logInformation( "Failed to send message to Global RME " + "as the original RME information is unavailable" );
        }
        else
        {
            try
            {
                // The global details are set before resetContents retargets the message, so the
                // resent content includes them.
                originalRME.setGlobalRMEDetails( globalRMECode, globalRMEDetails );
                originalRME.resetContents( globalRMEAddress );
                originalRME.send( sender, originalRME.getParams(), qos, endpointRegistry );
            }
            catch ( Throwable rmeExcp )
            {
                // Global RME failures are always swallowed, whatever the QoS.
                log.logInformation( "Failed to send message to Global RME due to: " + rmeExcp.getMessage() );
            }
        }
    }

    /**
     * Sends the message to the global RME.
     * 
     * @param cause
     *            Cause of the message rejection.
     * @param message
     *            XQMessage.
     * @param globalRME
     *            destination for the message.
     * @param rmeErrorCode
     *            RME Error code associated with the message.
     * @param globalRmeErrorCode
     *            The global RME error code to associated with the message.
     * @param globalRmeErrorMsg
     *            The global RME error message to associated with the message.
     * @param params
     *            XQParameters that was part of the message
     * @param qos
     *            The quality of service
     * @param sender
     *            The class calling this method
     */
    public static void sendMessageToGlobalRME( Throwable cause, XQMessage message, XQAddress globalRME, String rmeErrorCode, String globalRmeErrorCode, String globalRmeErrorMsg,
            XQParameters params, XQQualityofService qos, IEndpointRegistry er, XQMessageFactory messageFactory, String sender )
    {
        try
        {
            // Unlike the overload above, this builds a new RME message for the global address
            // directly.
            RMEMessage rmeMessage = new RMEMessage( cause, globalRME, messageFactory, message, params, rmeErrorCode );
            rmeMessage.setGlobalRMEDetails( globalRmeErrorCode, globalRmeErrorMsg );
            rmeMessage.send( sender, params, qos, er );
        }
        catch ( Throwable rmeExcp )
        {
            log.logInformation( "Failed to send message to Global RME due to: " + rmeExcp.getMessage() );
        }
    }

    /**
     * Utility method that constructs the data required by a "reject" site when such a site receives a message. The data required by the site are meant to accompany it in the
     * ESBVisitor object which was instantiated somewhere upstream in the process.
     */
    private static void createActionalRejectSite( EsbMessageExchange mex )
    {
        XQMessageInternal msgInternal;
        ESBVisitor visitor;
        XQParameters params;
        XQAddress address;
        Map<String, Object> visitorParams;
        XQMessage msg = mex.getInputMessage();
        String processName = null;

        msgInternal = (XQMessageInternal) msg;
        visitor = msgInternal.getVisitor();
        // Without a visitor no reject-site data is reported.
        if ( visitor == null )
            return;
        params = mex.getXQParameters();
        visitorParams = new HashMap<String, Object>();
        if ( params != null )
            processName = params.getParameter( "SonicXQ.ProcessName", 1 );

        // The input address in this case is the destination address, that is, where the message will reside
        address = mex.getDestinationAddress();

        visitorParams.put( "ESBVisitor.PARAM_REJECT_ADDRESS", address );
        visitorParams.put( "ESBVisitor.PARAM_SERVICE_NAME", "(TerminalRejectGroup)" );
        visitorParams.put( "ESBVisitor.PARAM_STEP_NAME", "(Reject)" );
        // "STANDALONE" is used when no process name parameter is present.
        visitorParams.put( "ESBVisitor.PARAM_PROCESS_NAME", processName != null ? processName : "STANDALONE" );
        visitorParams.put( "ESBVisitor.PARAM_XQ_PARAMETERS", mex.getXQParameters() );
        visitorParams.put( "ESBVisitor.PARAM_XQ_MESSAGE", mex.getInputMessage() );

        // The reject site is reported as sent, then received, then received again with "End SI"
        // set to close the interaction.
        visitor.sentToStep( visitorParams );
        visitor.receivedByStep( visitorParams );
        visitorParams.put( "End SI", "true" );
        visitor.receivedByStep( visitorParams );
    }
}
