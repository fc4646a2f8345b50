package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.mgmtapi.config.IJMSConnectionConfig;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQRuntimeException;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xq.connector.jms.messagingbean.Session;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.InvalidStateException;
import com.bradetec.xqimpl.service.MessageCouldNotBeRejected;
import com.bradetec.xqimpl.service.RejectedMessageDispatcher;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.EndpointConstants;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Iterator;

import javax.jms.Destination;
import javax.jms.InvalidDestinationException;
import javax.jms.Queue;
import javax.jms.Topic;

/**
 * This class contains 1 or more endpoint contexts and implements the 
 * IXQMessageListener interface to pass messages received on the entry 
 * endpoint to the service dispatcher or the itinerary engine.
 */
public class EndpointContextContainer implements IXQMessageListener
{

    //
    // Static Data
    //
    private static XQLog log = XQLogImpl.getCategoryLog(512);
    private static ThreadLocal<IEndpointRegistry> s_invocationEndpointManager = new ThreadLocal<>();
    
    //
    // Non-Static Data
    //
    private String m_name;
    private String m_qos;
    private int m_qosInt;
    private String m_entryEndpointConnection;
    private int m_maxRedeliveries;
    private Endpoint m_entryEndpoint;
    private String m_entryEndpointName;
    private boolean m_entryEndpointIsTransient = false;
    private XQDispatcher m_dispatcher;
    private HashMap<String, EndpointContext> m_endpointContexts;      // map of endpoint names to contexts
    private HashMap<String, EndpointContext> m_endpointContextTypes;  // map of endpoint types to contexts
    private InvocationEndpointManager m_endpointRegistry;

    public EndpointContextContainer(String name, String entryEndpointName, XQDispatcher dispatcher)
    {
        m_name = name;
        if (log.isDebugLoggingEnabled()) 
            log.logDebug(this.toString() + ": creating context with entry point = " + entryEndpointName);
        
        m_endpointContexts = new HashMap<String, EndpointContext>();
        m_endpointContextTypes = new HashMap<String, EndpointContext>();
        m_endpointRegistry = new InvocationEndpointManager();
        m_dispatcher = dispatcher;
        m_entryEndpointName = entryEndpointName;
    }
    
    static IEndpointRegistry getInvocationEndpointRegistry()
    {
        // With no container registry set on this thread, lookups use the process-wide
        // EndpointManager.
        IEndpointRegistry reg = s_invocationEndpointManager.get();
        if (reg == null)
        {
            // no registry set for this thread, fall back to the global endpoint manager
            reg = EndpointManager.getInstance();
        }
        return reg;
    }
    
    /**
     * Receives a message on the entry endpoint and dispatches it to the 
     * itinerary engine if it belongs to a running process, otherwise to the 
     * service dispatcher. If the message could not be sent to the RME, it 
     * is forwarded to the Global RME once the max redelivery count is exceeded.
     * @param msg the message to dispatch
     * @param qosCallback the callback used to acknowledge, commit or roll back the message
     */
    @Override
    public void onMessage(XQMessageInternal msg, QOSCallback qosCallback)
    {
        // After destroy() the dispatcher is null. The message is then dropped with no QoS
        // callback, so it is neither acknowledged nor rolled back.
        if (m_dispatcher == null)
        {
            return;
        }
        boolean maxActiveIncremented = false;
        XQDispatcher dispatcher = m_dispatcher;
        // The flag records whether the metric was actually incremented, so the finally block
        // decrements it only in that case.
        maxActiveIncremented = dispatcher.incrementListenerMaxActiveMetric();
        dispatcher.incrementListenerTimeStatistics(m_name);
        int deliveryCount = 1;
        boolean messageDispatched = false;

        try 
        {
            // cleanup() replaces the registry after every message, so a transient entry endpoint
            // has to be registered again before each dispatch.
            if (m_entryEndpointIsTransient){
                m_endpointRegistry.registerEndpoint(m_entryEndpointName, m_entryEndpoint);
            }
            
            // Code on this thread that calls getInvocationEndpointRegistry() then resolves
            // endpoints through this container's registry instead of the global manager.
            s_invocationEndpointManager.set(m_endpointRegistry);
            
            // The message has to be bound to the current registry before dispatch, because the
            // registry object is replaced in cleanup() after each message.
            msg.setupSourceEndpoint(m_endpointRegistry);
            
            msg.setupReplyTo(m_endpointRegistry);
            
            msg.setEndpointRegistry(m_endpointRegistry);     
            
            // A max of -1 turns the redelivery check off and deliveryCount stays 1. A result of -1
            // means the message was already acknowledged and consumed, so nothing is dispatched.
            // The finally block still releases the metrics and runs cleanup.
            if ((m_maxRedeliveries > -1) && ((deliveryCount = deliveryCountExceedsMax(msg, qosCallback)) == -1)) return;
            
            EsbMessageExchange mex = null;
            try
            {
                mex = EsbMessageExchange.create(msg, m_dispatcher.getServiceAddress(), null, null, null, this, null);
                ItineraryEngine itinEngine = (ItineraryEngine) XQContainer.getProcessEngine();
                // messages that belong to a running process go to the itinerary engine
                if (itinEngine.getProcessInstanceGenerator().hasProcessState(mex))
                {
                    itinEngine.handleMessage(mex);
                }
                else
                {
                    m_dispatcher.onMessage(mex);
                }
                messageDispatched = true;
            }
            catch (InvalidStateException invalidStateExcp)
            {
                // An invalid state leaves messageDispatched false, so the failure callback rolls
                // back or recovers according to the QoS.
                log.logWarning(invalidStateExcp.getMessage() + " " + getQosSpecificMessage());
            }
            catch (MessageCouldNotBeRejected rmeFailed)
            {
                messageDispatched = handleMessageCouldNotBeRejected(rmeFailed, msg, deliveryCount);
            }
            catch (Throwable thrown)
            {
                log.logError("Failed to process message. " + getQosSpecificMessage());
                log.logError(thrown);
            }
            
            // Exactly one of the two callbacks runs per dispatched message. The QoS code then
            // picks between commit, acknowledge, rollback and recover.
            if (messageDispatched)
            {
                callbackSuccess(qosCallback);
            }
            else
            {
                callbackFailure(qosCallback);
            }
            
        } 
        finally 
        {
            if (maxActiveIncremented)
            {
                dispatcher.decrementListenerMaxActiveMetric();
            }
            dispatcher.decrementListenerTimeStatistics(m_name);
            
            try
            {
                // Failures here are only logged at debug level, so the acknowledgement or rollback
                // already done for the message stands.
                cleanup();
            }
            catch(Throwable t)
            {
                if (log.isDebugLoggingEnabled()) 
                {
                    log.logDebug( this.toString() + ": cleanup failed: " );
                    log.logDebug( t );
                }
            }
        }
    }
    
    /**
     * @return -1 if the delivery count was exceeded and the message was 
     * consumed (sent to the global RME if one is set), else the current 
     * delivery count
     */
    private int deliveryCountExceedsMax(XQMessage msg, QOSCallback qosCallback)
    {
        int currentDeliveryCount = 1;
        try
        {
            currentDeliveryCount = msg.getIntHeader("JMSXDeliveryCount");
        }
        catch(Throwable t)
        {
        }
        
        // The first delivery counts as 1, so the limit is max + 1. With a max of 5, a count of 6
        // still passes and a count of 7 is consumed. If the header cannot be read, the count stays
        // 1 and the message always passes.
        if ( currentDeliveryCount > m_maxRedeliveries + 1 )
        {
            StringBuffer errorMsgBuffer = createErrorBuffer(msg, currentDeliveryCount);
            XQAddress globalRME = XQAddressFactoryImpl.getGlobalRME();
            if ( globalRME == null ) 
            {
                errorMsgBuffer.append( "`. The global RME destination is set to null so this message will be consumed and ignored. " );
                log.logInformation( errorMsgBuffer.toString() );
            }
            else
            {
                errorMsgBuffer.append( "`. This message will be sent to the global RME destination: " ).append( globalRME );
                log.logInformation(errorMsgBuffer.toString());
                IllegalStateException e = new IllegalStateException (errorMsgBuffer.toString() );
                RejectedMessageDispatcher.sendMessageToGlobalRME(
                        e,                      // Exception
                        msg,                    // Message being rejected
                        globalRME,              // Global Rejected Message Address
                        "MESSAGE_RECEIPT_FAILURE",      // Source Category
                        "XQ_MAXREDELIVERY_EXCEEDED",   // Source ID
                        errorMsgBuffer.toString(), // Error Message
                        null,                   // Source EndpointName (N/A)
                        XQQualityofService.valueOf( m_qos ), // QoS (endpoint based... no process)
                        m_endpointRegistry,     // Endpoint Registry
                        null,                   // ProcessInstanceID (N/A)
                        m_name);				// Container name
           }
            // The message is acknowledged or committed whether or not a global RME is set. That
            // removes it from the source and stops further redelivery.
            callbackSuccess(qosCallback);
            return -1;
        }
        else
        {
            return currentDeliveryCount;
        }
    }
    
    /**
     * this will handle delivery count as well 
     * @return true if the message was blocked from being redelivered 
     * (which is a case when the delivery count is exceeded), else false
     */
    private boolean handleMessageCouldNotBeRejected(MessageCouldNotBeRejected rmeFailed, XQMessage msg, int deliveryCount)
    {
        
        boolean status = true;
        // This branch runs one delivery earlier than the pre-dispatch check. With a max of 5, a
        // count of 6 already diverts the RME message. Returning true makes the caller acknowledge
        // or commit, so the message is consumed even if the global RME send fails.
        if (m_maxRedeliveries != -1 && m_maxRedeliveries < deliveryCount)
        {

            try
            {
                // If there was a max of 5 configured then a delivery count of 6 will lead to removal.
                StringBuffer errorMsgBuffer = createErrorBuffer(msg, deliveryCount);
                XQAddress globalRME = XQAddressFactoryImpl.getGlobalRME();
                if ( globalRME != null ) 
                {
                    errorMsgBuffer.append( "`. The message is being sent to the global RME destination: " + globalRME);
                    log.logInformation(errorMsgBuffer.toString());
                    RejectedMessageDispatcher.sendMessageToGlobalRME(
                            rmeFailed.getRMEMessage(),      // RME message
                            globalRME,                      // Global Rejected Message Address
                            "XQ_MAXREDELIVERY_EXCEEDED", // Source ID
                            "Delivery Count " + deliveryCount + " equals max delivery count " + (m_maxRedeliveries+1),
                            "EndpointContextContainer",    // Source Category
                            XQQualityofService.valueOf(m_qos), // QoS
                            m_endpointRegistry);            // Endpoint Registry
                }
                else
                {
                    errorMsgBuffer.append("`. Since the global RME destination is not set the incoming message will be consumed.");
                    log.logInformation(errorMsgBuffer.toString() );
                }
            }
            catch( Throwable sendFailedThrowable ) 
            {
                log.logError( "Error while sending the " + displayStr(msg) + "to the global RME. The message will be consumed.");
            }
        }
        else
        {
            // When the count is still within the limit, returning false makes the caller roll back
            // or recover. The broker can then redeliver, and the count rises toward the limit.
            log.logError( displayStr(msg) + "was processed but could not be sent to the RME. Check that the RME is configured correctly (or unset it to ignore rejected messages). " + this.getQosSpecificMessage() );
            log.logError( rmeFailed );
            status = false;
        }
        return status;
    }
    
    /**
     * The caller must append the closing backtick and the outcome text to finish the message.
     */
    private StringBuffer createErrorBuffer(XQMessage msg,  int deliveryCount) 
    {
        StringBuffer errorMsgBuffer = new StringBuffer();
        errorMsgBuffer.append( displayStr(msg) )
            .append( "has a delivery count of `" )
            .append( deliveryCount )
            .append( "` that is greater than the connection's max re-delivery count setting `" )
            .append( m_maxRedeliveries );
        return errorMsgBuffer;
    }
    
    /**
     * If the message ID cannot be read, only "Message " is returned, and it keeps the trailing
     * space that callers rely on.
     */
    private static String displayStr(XQMessage msg)
    {
        try 
        { 
            return "Message `" + msg.getHeaderValue( "JMSMessageID" ) + "` ";    
        } 
        catch (XQMessageException e) 
        {
            return "Message ";
        }
    }
    
    /**
     * QoS codes: 2 rolls back, 1 and 3 recover, and 0 and 4 do nothing. Any other value also falls
     * through without a callback.
     */
    private void callbackFailure(QOSCallback qosCallback)
    {
        // no callback method for the best effort QoS levels (0 and 4)
        if ((m_qosInt == 0) || (m_qosInt == 4))
        {
            return;
        }
            
        //message failed
        else if (m_qosInt == 2)
        {
            qosCallback.rollback();
        }
        else if (m_qosInt == 1)
        {
            qosCallback.recover();
        }
        else if (m_qosInt == 3)
        {
            qosCallback.recover();
        }
    }

    /**
     * Only QoS 2 commits and only 1 and 3 acknowledge. Best effort levels get no callback.
     */
    private void callbackSuccess(QOSCallback qosCallback)
    {
        //message succeeded
        if (m_qosInt == 2)
        {
            try
            {
                qosCallback.commit();
            }
            catch (XQRuntimeException e)
            {
                log.logError("Exception during callback success");
                log.logError(e);

                // commit failed on an invalid destination, fall back to rollback
                if (e.getCause()!=null && e.getCause() instanceof InvalidDestinationException)
                {
                    log.logError("Invalid destination provided, will callback failure.");
                    callbackFailure(qosCallback);
                }
            }
        }
        else if (m_qosInt == 1 || m_qosInt == 3)
        {
            qosCallback.acknowledge();
        }
    }
    
    public boolean isTransientEntryEndpoint()
    {
        return m_entryEndpointIsTransient;
    }
    
    /**
     * Provides the QoS specific error message to log within the method that 
     * attempts the sending of the message to the RME.
     * @return the QoS specific error message to log within the method that 
     * attempts the sending of the message to the RME.
     */
    private String getQosSpecificMessage()
    {
        // note that it is warranted to give message in default case.
        switch( m_qosInt ) 
        {
            case 2: {
                return "The incoming message will be rolled back (QoS = Exactly Once).";
            }
            case 1: {
                return "The incoming message will not be acknowledged (QoS = At Least Once).";
            }
            case 3: {
                return "The incoming message will not be acknowledged (QoS = At Least Once Fast).";
            }
            case 4: {
                return "The incoming message may be lost (QoS = Best Effort Discardable).";
            }
            default: {
                return "The incoming message may be lost (QoS = Best Effort).";
            }
        }

    }

    //
    // Public XQ* Interface Accessors
    //
    public String getName()
    {
        return m_name;
    }
    

    public String getEntryEndpointName()
    {
    	return m_entryEndpointName;
    }

    @Override
    public String getQoS()
    {
        return m_qos;
    }

    public XQQualityofService getQualityofService()
    {
        return XQQualityofService.valueOf(m_qos);
    }

    //
    // Lifecycle Management Interface Impl
    //
    public void init()
    {
    }
    
    public boolean start() throws Exception
    {
        // Start listening on entry endpoint:
        // When we create the EndpointContext we need to associate the 
        // entry point with the new context object so we can retrieve
        // it and subsequently start messages to flow.
        if (m_entryEndpointName != null)
        {
            // A transient entry endpoint is not in a fresh registry, so it must be registered
            // before it can be looked up below.
            if (m_entryEndpointIsTransient && m_entryEndpoint != null)
            {
                m_endpointRegistry.registerEndpoint(m_entryEndpointName, m_entryEndpoint);
            }
            EndpointContext endpointContext = getEndpointContext(m_entryEndpointName, true);
            // Messages start flowing to onMessage once the listener is attached to the entry
            // endpoint.
            endpointContext.setMessageListener(m_entryEndpointName, this);
        }
        return true;
    }
    
    public boolean stop() throws Exception
    {
        return stop(false);
    }
    
    /**
     * Stops the message listener on the entry endpoint of this container.
     * @param nowait if true then do not wait for the current message
     * to complete, if false then wait for the message to complete.
     */
    public boolean stop(boolean nowait) throws Exception
    {
        if ( m_entryEndpoint != null ) 
        {
            // Stop next entry point from processing messages
            EndpointCleaner ec = new EndpointCleaner( new EntryEndpointStopper(m_entryEndpoint, m_name) );
            // The operation name tells the cleaner whether to wait for the message in progress.
            // Any exception raised by the stop is rethrown to the caller.
            ec.cleanEndpoint( nowait ? "StopNoWait" : "Stop" );
            if (ec.getException() != null) throw ec.getException();
        }
        return true;
    }
    

    /**
     * Cleaner task that stops the message listener of the entry endpoint.
     */
    private static class EntryEndpointStopper implements IEndpointCleanerFuture
    {
        private final Endpoint      m_stoppingEndpoint;
        private final String        m_stoppingName;

        EntryEndpointStopper(Endpoint ep, String name)
        {
            m_stoppingEndpoint = ep;
            m_stoppingName = name;
        }
    
        @Override
        public Endpoint getCurrentEndpoint()
        {
            return m_stoppingEndpoint;
        }

        @Override
        public void clean() throws Exception
        {
            try
            {
                // make sure to set acquiescing to true to prevent rescheduling.
                if ( m_stoppingEndpoint.isJMS() ) Session.setAcquiescingEndpoint( (JMSEndpoint) m_stoppingEndpoint );
                m_stoppingEndpoint.stopMessageListener(m_stoppingName);
            
            }
            finally
            {
                if ( m_stoppingEndpoint.isJMS() ) Session.setAcquiescingEndpoint(null);
            }
        }
    }   
    
    
    /**
     * Later messages are ignored because onMessage returns early once the dispatcher is null.
     */
    public boolean destroy()
    {
    	// nullify all references when the container dies
    	m_entryEndpoint = null;
    	m_dispatcher = null;
        return true;
    }
    
    //
    // XQContextContainerInterface Implementation
    //
    
    public void send(String endpointName, XQMessage msg) throws Exception 
    {
        if (log.isDebugLoggingEnabled()) log.logDebug(this.toString() + ": send: sending message to "+endpointName);
        if (endpointName != null)
        {
            EndpointContext context = getEndpointContext(endpointName, false);
            context.send(endpointName, msg);
        }
    }
    
    public void registerTransientSendEndpoint(String endpointName, Endpoint endpoint)
    {
    	m_endpointRegistry.registerEndpoint(endpointName, endpoint);
    }

    
    /**
     * Only the name mapping is removed. The context shared by the endpoint's type stays in
     * m_endpointContextTypes.
     */
    public void unregisterTransientSendEndpoint(String endpointName)
    {
        // Remove static association betweentPointName and its context (this may be different then the entry pointName)
        m_endpointContexts.remove(endpointName);
        
        // Remove entry name -> Endpoint mapping actual physical Endpoint
        m_endpointRegistry.unregisterEndpoint(endpointName);
    }
    
    public void cleanup() throws Exception
    {
        if (log.isDebugLoggingEnabled()) log.logDebug(this.toString() + ": cleanup");
        
        // iterate through cleaning up all of our defined endpoint contexts, 
        // then reset the registry and remove all endpoints.
        Iterator<EndpointContext> contexts = m_endpointContextTypes.values().iterator();
        try
        {
            while (contexts.hasNext())
            {
                contexts.next().cleanup();
            }
        }
        finally
        {
        	// The registry is replaced even if a context cleanup throws, so no endpoint registered
        	// for one message survives into the next.
        	m_endpointRegistry = new InvocationEndpointManager();
        	this.removeEndpoints();
        }
    }
    
    public void addEndpoint(String epName) throws Exception 
    {
        getEndpointContext(epName, false);
    }
    
    /**
     * Remove all endpoints that are registered with us.
     */
    protected void removeEndpoints()
    {
        // Failures while removing endpoints are ignored. The name cache is still cleared, while
        // contexts per type are kept for reuse.
        Iterator<EndpointContext> contexts = m_endpointContextTypes.values().iterator();
        try
        {
            while (contexts.hasNext())
            {
                ((EndpointContext)contexts.next()).removeEndpoints();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
        m_endpointContexts.clear();
    }
    
    /**
     * Contexts are cached per endpoint name and shared per endpoint type, so two endpoints of the
     * same type reuse one context. The entry endpoint must be resolved first with setEntryEndpoint
     * true, because that call sets m_qos and the later EXACTLY_ONCE check reads it.
     */
    private EndpointContext getEndpointContext(String endpointName, boolean setEntryEndpoint) throws Exception
    {
        EndpointContext context;
        String endpointType;
        String destinationName = null;
        if (log.isDebugLoggingEnabled()) log.logDebug(this.toString() + ": getEndpointContext: getting endpoint " + endpointName);
        context = (EndpointContext)m_endpointContexts.get(endpointName);
        if (context == null && endpointName != null)
        {
            if (log.isDebugLoggingEnabled()) log.logDebug(this.toString() + ": getEndpointContext: associating endpoint " + endpointName + " with context");
            Endpoint endpoint = (Endpoint)m_endpointRegistry.getEndpoint(endpointName);
            if (setEntryEndpoint){
                m_qos = endpoint.getConfig().getQOS();
                m_qosInt = EndpointConstants.getQoSAsInt(m_qos); 
                m_entryEndpointConnection = endpoint.getConnectionName();
                // The redelivery limit comes from the JMS connection config of the entry endpoint
                // only. Send endpoints do not change it.
                m_maxRedeliveries = (((IJMSConnectionConfig)(endpoint.getConfig().getConnectionConfig().getAdapter())).getMaxRedeliveryCount());
            }

            // enforce that an exactly_once endpoint must be in a context with all other endpoint contexts from the same process
            // with the same Connection name if there is only one process for a service, this is a /fortiori met since all endpoints
            // are from the same process instance thereby fulfilling the requirement
            if (!setEntryEndpoint && m_qos.equals("EXACTLY_ONCE"))
            {
                if (endpoint == null)
                    throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. endpoint is null");
                
                boolean isTemp = Boolean.parseBoolean(endpoint.getConfig().getParameters().getParameter("TemporaryEndpoint", 1));

                // some endpoints can use a JMS Queue or Topic which will exist on another connection, this
                // would not be permissible for EXACTLY_ONCE contexts which need to have transactional
                // support, so in this case we must test to make sure the destination configured is
                // on the same JMS connection as the existent endpoints. The goal here, is to ensure that all
                // endpoints in an EXACTLY_ONCE Context come from the same connection,
                // note that a different connection name does NOT preclude the endpoint context from
                // making calls to other connections, just that the endpoint context must source
                // all messages that it contains from only one connection.
                if ( endpoint.isJMS() )
                {
                    destinationName = endpoint.getConfig().getParameters().getParameter( "destination", 1 );
                    // If no destination name is configured, it is read from the destination
                    // object. Any destination that is not a Queue is treated as a Topic.
                    if ( null == destinationName )
                    {
                        Destination jmsDest = (Destination) endpoint.getConfig().getParameters().getParameterObject( "destinationObject", 3 );
                        // only queues and topics are expected here
                        if (jmsDest instanceof Queue) destinationName = ((Queue)jmsDest).getQueueName();
                        else destinationName = ((Topic)jmsDest).getTopicName();
                    }
                }
                if (endpoint.getConnectionName() == null)
                    throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. endpoint connectionName is null");
                else if (m_entryEndpoint == null)
                    throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. entryEndpoint is null");
                // a node-qualified destination (other than sonic.http, http or https) requires
                // the entry endpoint to be on the default bus connection
                else if (!isTemp && destinationName != null)
                {
                    // A destination containing "::" is node-qualified. Unless it is an HTTP one,
                    // it is allowed only when the entry endpoint uses the container's default JMS
                    // connection.
                    if (destinationName.indexOf( "::" ) != -1 && 
                        !destinationName.startsWith("sonic.http") &&
                            !EndpointConstants.extractDestinationPart(destinationName).startsWith( "http://" ) &&
                            !EndpointConstants.extractDestinationPart(destinationName).startsWith( "https://" ) &&
                            !m_entryEndpoint.getConnectionName().equals(XQContainer.getJMSDefaultConnection()) )
                            throw new Exception("Endpoint Context with EXACTLY_ONCE QoS cannot span multiple node connections. entryEndpoint connectionName: " + m_entryEndpoint.getConnectionName() + "; Bus connectionName = "+XQContainer.getJMSDefaultConnection());
                }
                               
                // This check applies even to temporary endpoints and to those with no destination
                // name.
                if (!endpoint.getConnectionName().equals(m_entryEndpoint.getConnectionName()))
                    throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. endpoint connectionName: " + endpoint.getConnectionName() + "; entryEndpoint connectionName = " + m_entryEndpoint.getConnectionName());
            }
            
            endpointType = endpoint.getConfig().getEndpointType();
            context = (EndpointContext)m_endpointContextTypes.get(endpointType);
            if (context == null)
            {
                if (log.isDebugLoggingEnabled()) log.logDebug(this.toString() + ": getEndpointContext: adding context type " + endpointType + " to context");
                if (m_dispatcher == null)
                    throw new Exception("EndpointContextContainer: dispatcher is null!");
                // A new context is tied to the entry endpoint's connection and the container's
                // QoS, and is then reused for every later endpoint of the same type.
                context = endpoint.createContext(m_name, m_qos, m_dispatcher, m_entryEndpointConnection);
                m_endpointContextTypes.put(endpointType, context);
            }
            context.addEndpoint(endpoint);
            m_endpointContexts.put(endpointName, context);
            
            if (setEntryEndpoint)
            {
                m_entryEndpoint = endpoint;
                context.setEntryEndpoint(endpoint);
                // The transient flag is recomputed each time the entry endpoint is resolved. It
                // decides whether onMessage and start() register it again.
                if (EndpointUtils.isTransientEndpoint(m_entryEndpoint)) {
                    m_entryEndpointIsTransient = true;
                } else {
                    m_entryEndpointIsTransient = false;
                }
            }
        }
        return context;
    }
    
    public IEndpointRegistry getEndpointRegistry() {
        return this.m_endpointRegistry;
    }
    
    public XQEndpoint getEndpoint(String name) throws XQEndpointCreationException {
        return this.m_endpointRegistry.getEndpoint(name);
    }
    
    @Override
    public final String toString()
    {
        return super.toString();
    }
    
}
