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
 * Holds the endpoint contexts of a service, receives the messages pushed by
 * its entry endpoint and hands them to the dispatcher.
 */
public class EndpointContextContainer implements IXQMessageListener
{             
	private static final XQLog s_log = XQLogImpl.getCategoryLog(512);

    private static ThreadLocal<IEndpointRegistry> s_invocationEndpointManager = new ThreadLocal<IEndpointRegistry>();
       
    // Set up from the entry endpoint when the container is started
    private String m_name;
    private String m_qos;    
    private int m_qosInt;
    private String m_entryEndpointConnection;
    private int m_maxRedeliveries;
 
    private Endpoint m_entryEndpoint;                   // Endpoint with the message pushing listener        
    private String m_entryEndpointName;                 // name for m_entryEndpoint, the entry endpoint to the service
    private boolean m_entryEndpointIsTransient = false;
    
    // Non final
    private XQDispatcher m_dispatcher;                  // incoming message dispatcher
    
    private HashMap<String,EndpointContext> m_endpointContexts;      // name -> EndpointContext
    private HashMap<String,EndpointContext> m_endpointContextTypes;  // type -> EndpointContext
    
    private InvocationEndpointManager m_endpointRegistry;       // used by OC:s to map from name to Endpoint
  
    public EndpointContextContainer(String name, String entryEndpointName, XQDispatcher dispatcher)
    {
        super();
        m_name = name;
        if (s_log.isDebugLoggingEnabled())
        {
            s_log.logDebug(this.toString() + ": creating context with entry point = " + entryEndpointName);
        }
        m_endpointContexts = new HashMap<String,EndpointContext>();
        m_endpointContextTypes = new HashMap<String,EndpointContext>();        
        m_endpointRegistry = new InvocationEndpointManager();
        m_dispatcher = dispatcher;
        m_entryEndpointName = entryEndpointName;        
    }
    
    /**
     * Returns the registry set for the current thread, or the global
     * EndpointManager if none has been set.
     * @return the endpoint registry to use
     */
    static IEndpointRegistry getInvocationEndpointRegistry() {
    	IEndpointRegistry reg = s_invocationEndpointManager.get();
    	if ( reg == null ) {
    		return EndpointManager.getInstance();
    	}	    	
    	return reg;
    }

	/**
	 * Handles a message that has been pushed by one of it's <code>Endpoint</code> 
	 * @param msg the Message that has been arrived
	 * @param callback a mechanism for commiting the transaction to the JMS provider
	 */
	@Override
	public void onMessage(XQMessageInternal msg, QOSCallback callback)
	{
		// A destroyed container has no dispatcher
		if ( m_dispatcher == null ) {
			return;
		}
		
		// A local copy is kept so the finally block can still decrement the statistics if
		// destroy() clears m_dispatcher while the message is being processed.
		XQDispatcher dispatcher = m_dispatcher;
		dispatcher.incremementListenerStatistics(m_name);					       
        try
        {                     	
            // The entry endpoint is re-registered on every message because cleanup() after each
            // message replaces m_endpointRegistry with a fresh InvocationEndpointManager, which
            // drops transient registrations.
            if (m_entryEndpointIsTransient)
            {   
                // Note: entry endpoint is already registered with InvocationEndpointManager if !m_entryEndpointIsTransient
                m_endpointRegistry.registerEndpoint(m_entryEndpointName,m_entryEndpoint);
            }
            // set the thread endpoint registry each time the container gets a message
            s_invocationEndpointManager.set(m_endpointRegistry);
            
            // Set SourceEndpoint - needed for query response, do it here for latebind such as reply-to
            msg.setupSourceEndpoint(m_endpointRegistry);
            msg.setupReplyTo(m_endpointRegistry);
            msg.setEndpointRegistry(m_endpointRegistry);
            msg.addSidebandProperty("SonicESB.CurrentEntryEndpoint", m_entryEndpointName);
            
            // set once the message has been handed over
            boolean messageDispatched = false;            
            
            // start with a redelivery count of 1
        	int deliveryCount = 1;
            
			//----------------------------------------
			// First check if we exceed the max redelivery count, 
			// if so forward the incoming message to the global RME (if configured)
			// Otherwise consume the message				
            if(m_maxRedeliveries > -1) 
            {         
                 // deliveryCount keeps the value 1 when m_maxRedeliveries is -1 (no limit).
                 // Otherwise it holds the message's JMSXDeliveryCount, or -1 once the message has
                 // been routed to the global RME and consumed.
                 if ((deliveryCount = deliveryCountExceedsMax(msg, callback)) == -1)
                 {
                     return;  // max redelivery has been exceeded and the message has already been handled
                 }
            }

            // create the message exchange
			EsbMessageExchange mex = null;
			try {
				mex = EsbMessageExchange.create(msg, m_dispatcher.getServiceAddress(),
						null, null, null, this, null);
				ItineraryEngine itinEngine = (ItineraryEngine)XQContainer.getProcessEngine();
				// A message exchange that already carries process state is resumed by the
				// itinerary engine. Any other message starts fresh at the service dispatcher.
				if (itinEngine.getProcessInstanceGenerator().hasProcessState(mex)) {
					itinEngine.handleMessage(mex);
				}
				else {
					m_dispatcher.onMessage(mex);
				}
				messageDispatched = true;
			}
			catch (InvalidStateException invalidStateExcp) {	        
				// Expected in the course of suspending a service
	            s_log.logWarning(invalidStateExcp.getMessage() + " " + getQosSpecificMessage());
			} 
			catch (MessageCouldNotBeRejected rmeFailed) {
			    // The outcome depends on the delivery count. Below the limit this returns false so
			    // the message is redelivered. At or above the limit it returns true and the
			    // message is consumed.
			    messageDispatched = handleMessageCouldNotBeRejected(rmeFailed, msg, mex, deliveryCount);
	        }
	        catch (Throwable thrown) {
	            // EXACTLY_ONCE will rollback, AT_LEAST_ONCE will recover.
	            s_log.logError("Failed to process message. "+getQosSpecificMessage());
	            s_log.logError(thrown);
	        }

			// Ack/commit on success, recover/rollback on failure, as the QoS requires
			if (messageDispatched)
			{
				callbackSuccess(callback);
			}
			else
			{
				// A BEST_EFFORT container does nothing here, so a failed message is lost rather
				// than redelivered.
				callbackFailure(callback);
			}        
        } finally
        {
            dispatcher.decrementListenerStatistics(m_name);
            
            try
            {            		            	              
            	// #cleanup() should not be allowed to throw
                cleanup();
            }
            catch (Throwable cleanupErr)
            {
                if (s_log.isDebugLoggingEnabled())
                {    
                    s_log.logDebug(this.toString() + ": cleanup failed: ");
                    s_log.logDebug(cleanupErr);                    
                }
            }
        }
	}
	
	/**
	 * Commit the transaction through <code>callback</code>
	 * in accordance with the container's current QOS
	 * @param callback the callback connected to the transaction for the message to be handled 
	 */
	private void callbackSuccess(QOSCallback callback)
	{
		// BEST_EFFORT needs no acknowledgement, so it falls through all branches. Any other value
		// is silently ignored.
		if (m_qosInt == EndpointConstants.INT_EXACTLY_ONCE)
		{
		    try
			{
				callback.commit();
			}
            catch (XQRuntimeException e)
            {
                s_log.logError("Exception during callback success");
                s_log.logError(e);
                
                // An invalid destination is handled as a callback failure.
                if (e.getCause() != null &&
                		( e.getCause() instanceof InvalidDestinationException))
                {
                    s_log.logError("Invalid destination provided, will callback failure.");
                    // If the commit failed on an invalid destination, the transaction is rolled
                    // back so the message is redelivered instead of being left uncommitted. Any
                    // other commit failure is only logged.
                    callbackFailure(callback);
                }
            }
		}
        else if (m_qosInt == EndpointConstants.INT_AT_LEAST_ONCE)
        {
            callback.acknowledge();
        }        
        else if (m_qosInt == EndpointConstants.INT_AT_LEAST_ONCE_FAST)
        {
            callback.acknowledge();            
        }         
	}
	
	/**
	 * Roll back the transaction through <code>callback</code>
	 * in accordance with the container's current QOS
	 * @param callback the callback connected to the transaction for the message to be handled 
	 */
	private void callbackFailure(QOSCallback callback)
	{
		if (m_qosInt == EndpointConstants.INT_BEST_EFFORT) return;
		// recover/rollback message
		if (m_qosInt == EndpointConstants.INT_EXACTLY_ONCE)
		{
			callback.rollback();
		}
		else if (m_qosInt == EndpointConstants.INT_AT_LEAST_ONCE)
		{
			callback.recover();
		}			  
        else if (m_qosInt == EndpointConstants.INT_AT_LEAST_ONCE_FAST)
		{
            callback.recover();
        }		  
	}		
	
	/**
	 * Checks if the delivery count has been exceeded on this message.
	 * @param msg the message to check
	 * @return the delivery count if the delivery count has not exceeded
	 * the max-delivery-count value, -1 if it has.
	 */
	private int deliveryCountExceedsMax(XQMessage msg, QOSCallback callback) 
    {
        // When the header is absent or unreadable the count stays 1, so the message is treated as
        // a first delivery and is never rejected here.
        int currentDeliveryCount = 1;
        
        // no redelivery count in this protocol or unknown property name/value 
        // must assume redelivery count of 1 in that case.
        try
        {
        	currentDeliveryCount = msg.getIntHeader("JMSXDeliveryCount");
        } catch (Throwable tossed)
        {
             
        }
        
        // Allowed attempts are the initial delivery plus the max redeliveries.
        // If they are used up the message goes to the global RME (if set) and is consumed.
        if (currentDeliveryCount > m_maxRedeliveries + 1)
        {
            StringBuffer errorMsgBuffer = new StringBuffer();
            errorMsgBuffer.append(displayStr(msg)).append(
                    "has a delivery count of `").append(currentDeliveryCount).append(
                    "` that is greater than the connection's max re-delivery count setting `").append(m_maxRedeliveries);
            XQAddress globalRME = XQAddressFactoryImpl.getGlobalRME();
            if( globalRME == null ){
                errorMsgBuffer.append("`. The global RME destination is set to null so this message will be consumed and ignored. ");
                s_log.logInformation(errorMsgBuffer.toString());
            }else{
                errorMsgBuffer.append("`. This message will be sent to the global RME destination: ").append(globalRME);
                s_log.logInformation(errorMsgBuffer.toString());
                IllegalStateException e = new IllegalStateException(errorMsgBuffer.toString());
                RejectedMessageDispatcher.sendMessageToGlobalRME(
                    e, msg, globalRME, "MESSAGE_RECEIPT_FAILURE", 
                    "XQ_MAXREDELIVERY_EXCEEDED", 
                    errorMsgBuffer.toString(), null, XQQualityofService.valueOf(m_qos), 
                    m_endpointRegistry, null, m_name);
            }
            // The message is acknowledged or committed even when there is no global RME, so an
            // over-delivered message is dropped rather than redelivered forever.
            callbackSuccess(callback); // ack or commit so the message is consumed
            return -1;
        }
        
        return currentDeliveryCount;  // not exceeded
    }
	
    private boolean handleMessageCouldNotBeRejected(
            MessageCouldNotBeRejected rmeFailed, 
            XQMessage msg, EsbMessageExchange mex, 
            int deliveryCount ) 
    {
        boolean status = true;
        // If the max-redelivery-count is exceeded deliver this message to the global RME,
        // otherwise report a failure so the message is redelivered.
        if (m_maxRedeliveries == -1 || m_maxRedeliveries >= deliveryCount)
        {
            s_log.logError(displayStr(msg)+"was processed but could not be sent to the RME. " +
                    "Check that the RME is configured correctly (or unset it to ignore rejected messages). "
                    + getQosSpecificMessage());                       
            s_log.logError(rmeFailed);
            status = false;
        }
        else
        {
            try
            {		                
	            XQAddress globalRME = XQAddressFactoryImpl.getGlobalRME();
	            if( globalRME != null ){	       
                    // send this message to the global RME
                    s_log.logInformation(
                            displayStr(msg)+
                            "has a delivery count of `" + 
                            deliveryCount + "` that is greater than the connection's max re-delivery count setting `" +
                            m_maxRedeliveries + 
                            "`. The message is being sent to the global RME destination: " +
                            globalRME);
                    
                    // The failed message is already an RME message, so send the unpacked RME message
                    RejectedMessageDispatcher.sendMessageToGlobalRME(
	                    rmeFailed.getRMEMessage(), 
	                    globalRME, 
	                    "XQ_MAXREDELIVERY_EXCEEDED", 
	                    "Delivery Count " + deliveryCount + 
	                    " equals max delivery count " + (m_maxRedeliveries + 1),
	                    "EndpointContextContainer", 
	                    XQQualityofService.valueOf(m_qos),
	                    m_endpointRegistry);		                    	                
	            }
	            else 
	            {
	            	// Message is being consumed without putting into GRME (not set)
	                s_log.logInformation(
	                        displayStr(msg)+
	                        "has a delivery count of `"+
	                        deliveryCount+"` that is greater than the connection's max re-delivery count setting `"+
	                        m_maxRedeliveries+
	                        "`. " +
	                        "Since the global RME destination is not set the incoming message will be consumed.");              
	            }
            } 
            
            // Exception will be thrown if we can't even put the message into the GRME
            catch ( Throwable t ) {
                // status stays true, so the message is still consumed even though the global RME
                // did not receive it.
                s_log.logError( "Error while sending the " + displayStr(msg)+"to the global RME. " +
                        "The message will be consumed." );
            }
        }
        return status;
    }     
	
	private static String displayStr(XQMessage msg)
	{
		try
		{
			return "Message `"+
					 msg.getHeaderValue("JMSMessageID")+"` ";
		} catch (XQMessageException e)
		{
			// The fallback keeps the same trailing space, so callers can append text directly.
			return "Message ";
		}
	}
	
	public boolean isTransientEntryEndpoint()
	{
	    return m_entryEndpointIsTransient;
	}
	
	/**
	 * QOS-mode specific text in log messages depending on reliability mode.
	 */
	private String getQosSpecificMessage()
	{
	    switch (m_qosInt) {
		    case EndpointConstants.INT_AT_LEAST_ONCE:
		        return "The incoming message will not be acknowledged (QoS = At Least Once).";
		    case EndpointConstants.INT_AT_LEAST_ONCE_FAST:
		        return "The incoming message will not be acknowledged (QoS = At Least Once Fast).";
		    case EndpointConstants.INT_EXACTLY_ONCE:
		        return "The incoming message will be rolled back (QoS = Exactly Once).";
		    default:
		        return "The incoming message may be lost (QoS = Best Effort).";
		}
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public String getEntryEndpointName()
	{
	    return m_entryEndpointName;
	}
	
	
	/**
	 * 
	 * @return the service quality-of-service
	 */
	@Override
	public String getQoS()
	{
		return m_qos;
	}
	
	public XQQualityofService getQualityofService()
	{
		return XQQualityofService.valueOf(m_qos);
	}
	
	
	/**
	 * No initialization is needed; the endpoints are set up in {@link #start()}.
	 */
	public void init()
	{
	}
	
	/**
	 * Start the Endpoint Processing Pipeline so messages can pass through.
	 * @return always true
	 * @throws Exception if the entry endpoint's context could not be set up
	 */
	public boolean start() throws Exception
	{
        if (m_entryEndpointName != null)
        {
            // m_entryEndpoint is only set by an earlier getEndpointContext(..., true) call. On the
            // first start this branch is skipped, and the endpoint must already be in the registry
            // for the lookup below to succeed.
            if (m_entryEndpointIsTransient && m_entryEndpoint != null)
            {
                m_endpointRegistry.registerEndpoint(m_entryEndpointName,m_entryEndpoint);
            } 
            
            // This call must run before any send endpoint is added. It sets m_qos, and send-side
            // lookups call m_qos.equals(...), which fails with a NullPointerException while m_qos
            // is still null.
            EndpointContext endpointContext = getEndpointContext(m_entryEndpointName,true);
            endpointContext.setMessageListener(m_entryEndpointName,this);
        }      

		return true;
	}
	
	/**
	 * Stops the Endpoint Processing Pipeline from forwarding incoming messages.
	 * @return always true
	 * @throws Exception if stopping the entry endpoint's message listener fails
	 */
	public boolean stop() throws Exception
	{
	    return stop(false);
	}
	
	/**
	 * Stops the Endpoint Processing Pipeline from forwarding incoming messages.
	 * @param nowait If true then do not wait for any threads to finish
	 * @return always true
	 * @throws Exception if stopping the entry endpoint's message listener fails
	 */
	public boolean stop(boolean nowait) throws Exception
	{
	    if ( m_entryEndpoint!=null ) {
	        // Stopping goes through EndpointCleaner, which can finish without waiting when nowait
	        // is true. Any exception it records is rethrown to the caller.
	        EndpointCleaner ec = new EndpointCleaner(new EntryEndpointStopper(m_entryEndpoint, m_name));
	        ec.cleanEndpoint(nowait ? "StopNoWait" : 
	                                  "Stop");
           
	        // Rethrow any exception raised while stopping
            if ( ec.getException()!=null) throw ec.getException();
	    }
		return true;
	}
	
	private static class EntryEndpointStopper implements IEndpointCleanerFuture {
	    final private Endpoint m_stoppingEndpoint;
	    final private String m_stoppingName;
	    
	    EntryEndpointStopper(Endpoint ep, String name) {
	        m_stoppingEndpoint = ep;
	        m_stoppingName = name;
	    }
	    
        @Override
        public Endpoint getCurrentEndpoint() {
            return m_stoppingEndpoint;
        }

        @Override
        public void clean() throws Exception {
            
            try {                
                // Mark the JMS endpoint as acquiescing while its listener is stopped
                if(m_stoppingEndpoint.isJMS()) {
                    // The acquiescing marker is global to the Session class, not per endpoint. It
                    // is always cleared in the finally block, so a failed stop does not leave it
                    // set.
                    com.bradetec.xq.connector.jms.messagingbean.Session.setAcquiescingEndpoint((JMSEndpoint)m_stoppingEndpoint);
                }                    	            	   
                
                m_stoppingEndpoint.stopMessageListener(m_stoppingName);
            }finally {
                if(m_stoppingEndpoint.isJMS()) {
                    com.bradetec.xq.connector.jms.messagingbean.Session.setAcquiescingEndpoint(null);
                }                    	            	   
            }

        }
	}
	
	
	/**
	 * Destroys the container by releasing the entry endpoint and the dispatcher.
	 * The endpoints are not closed since they may be shared with other services.
	 * @return true
	 */
	public boolean destroy()
	{
		// After this, onMessage() returns immediately and getEndpointContext() refuses to create
		// new context types, because m_dispatcher is null.
		m_entryEndpoint = null;
		m_dispatcher = null;
		
		return true;
	}
                
	/**
	 * Send a message to the Endpoint named <code>endpointName</code>
	 * @param endpointName the name of the <code>Endpoint</code> to send through
	 * @param msg the message to send
	 * @throws Exception if sending or mapping <code>Endpoint</code> has issues
	 */    
    public void send(String endpointName, XQMessage msg) throws Exception 
    {        
        if (s_log.isDebugLoggingEnabled())
        {
            s_log.logDebug(this.toString()+": send: sending message to "+endpointName);
        }
        
        if (endpointName!=null)
		{            	
			EndpointContext endpointContext = getEndpointContext(endpointName,false);
			endpointContext.send(endpointName,msg);
		}
    }
    
    public void registerTransientSendEndpoint(String endpointName, Endpoint endpoint)
    {
        m_endpointRegistry.registerEndpoint(endpointName,endpoint);
    }
        
    /**
     * Unregister the given endpoint. This will not close the endpoint, as this can result in messages
     * being lost, it simply removes this reference from the Container's endpoint-name mapping and any
     * associated constructs.
     * 
     * Note: This is meant for removing Send Endpoints, leave alone the entry endpoint
     * 
     * @param endpointName the name of the endpoint to unregister
     */
    public void unregisterTransientSendEndpoint(String endpointName)
    {
        // Only the name mapping is removed. The endpoint stays in its type's EndpointContext until
        // the next cleanup.
        m_endpointContexts.remove(endpointName);
        m_endpointRegistry.unregisterEndpoint(endpointName);
    }

    /**
     * Clean up endpoints (i.e. consumers/producers)
     * @throws Exception if an endpoint context fails to clean up
     */
	public void cleanup() throws Exception{

	    if (s_log.isDebugLoggingEnabled())
	    {
	        s_log.logDebug(this.toString()+": cleanup");
	    }            
        
	    Iterator<EndpointContext> contexts = m_endpointContextTypes.values().iterator();
        try
        {                                
            while (contexts.hasNext())
            {
                EndpointContext context = contexts.next();
                context.cleanup();
            }
        } finally
        {
        	//  * Set a new endpoint-registry, removing transient endpoints
        	//  * Remove all container-cached references to endpoints	            	
        	m_endpointRegistry = new InvocationEndpointManager();  	
        	removeEndpoints();
        }
	}
	
	
	public void addEndpoint(String epName) throws Exception
	{
		// Associates the endpoint name with an endpoint context
		getEndpointContext(epName,false);
	}
	
	protected void removeEndpoints()
	{
		Iterator<EndpointContext> contexts = m_endpointContextTypes.values().iterator();
		try
		{	        
			while (contexts.hasNext())
			{
				EndpointContext context = contexts.next();
				context.removeEndpoints();
			}
		} catch (Exception e)
		{
			// ignored
		}
		m_endpointContexts.clear();                
	}
    

    private EndpointContext getEndpointContext(String endpointName, boolean setEntryEndpoint) throws Exception
                
    {
        String destinationName = null;

        if (s_log.isDebugLoggingEnabled())
        {
            s_log.logDebug(this.toString()+": getEndpointContext: getting endpoint "+endpointName);
        }
        
        // Contexts are cached per endpoint name, so the QoS and connection checks below run only
        // the first time a name is seen after the cache was cleared.
        EndpointContext context = m_endpointContexts.get(endpointName);
        if (context == null && endpointName != null)
        {

            if (s_log.isDebugLoggingEnabled())
            {
                s_log.logDebug(this.toString()+": getEndpointContext: associating endpoint "+endpointName+" with context");
            }
            Endpoint endpoint = (Endpoint)m_endpointRegistry.getEndpoint(endpointName);
            if (setEntryEndpoint)
            {
            	m_qos = endpoint.getConfig().getQOS();
            
            	m_qosInt = EndpointConstants.getQoSAsInt(m_qos);
            	m_entryEndpointConnection = endpoint.getConnectionName();
            	// The max redelivery count is taken from the entry endpoint's connection
            	m_maxRedeliveries = ((IJMSConnectionConfig)endpoint.getConfig().getConnectionConfig().getAdapter()).getMaxRedeliveryCount();
            }
            
            
            // When setEntryEndpoint is true, endpoint must not be null, because it is dereferenced
            // above before this check runs.
            if (!setEntryEndpoint && m_qos.equals("EXACTLY_ONCE"))
            {
            	if ( endpoint == null ) {
            		throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. endpoint is null");
            	}
            	// Temporary endpoints skip the node-destination check below but must still use the
            	// entry endpoint's connection.
            	boolean isTemp = Boolean.parseBoolean( endpoint.getConfig().getParameters().getParameter( "TemporaryEndpoint", 1 ) );
            	
            	if ( endpoint.isJMS() ) {

	    			// Get the destination name to check if the endpoint is connected to a different node
    				destinationName = endpoint.getConfig().getParameters().getParameter("destination",1);    				
    				if ( destinationName == null) {
    					Destination jmsDest = (Destination)endpoint.getConfig().getParameters().getParameterObject("destinationObject",3);    				
    					
    					if ( jmsDest instanceof Queue ) {
    					    destinationName = ((Queue)jmsDest).getQueueName();
    					}
    					else {
    					    // Any Destination that is not a Queue is cast to Topic. A null
    					    // destinationObject makes this cast yield null, and the following call
    					    // then fails with a NullPointerException.
    					    destinationName = ((Topic)jmsDest).getTopicName();
    					}    				
    				}
            	}

            	if ( endpoint.getConnectionName() == null ) {
            		throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. endpoint connectionName is null");
            	}
            	if ( m_entryEndpoint == null ) {
					throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. entryEndpoint is null");
				}
            	
            	if ( !isTemp ) {
            		// A node-qualified, non-http destination is only allowed when the
            		// entry endpoint uses the default (bus) connection
					if ( destinationName != null && 
							destinationName.indexOf("::") != -1 && 
							!destinationName.startsWith("sonic.http")&& 
							!EndpointConstants.extractDestinationPart(destinationName).startsWith("http://") && !EndpointConstants.extractDestinationPart(destinationName).startsWith("https://")
							&&
							!m_entryEndpoint.getConnectionName().equals( XQContainer.getJMSDefaultConnection() )
							) {        				    					
						throw new Exception("Endpoint Context with EXACTLY_ONCE QoS cannot span multiple node connections. "
						        +"entryEndpoint connectionName: "+m_entryEndpoint.getConnectionName()
						        +"; Bus connectionName = "+XQContainer.getJMSDefaultConnection());
					}
            	}
            	
            	
            	// A single transaction can only cover one connection, so under EXACTLY_ONCE every
            	// send endpoint must share the entry endpoint's connection name.
            	if ( !endpoint.getConnectionName().equals( m_entryEndpoint.getConnectionName() ) ) {
            		throw new Exception("Endpoint Context with EXACTLY_ONCE QoS can not span multiple connections. endpoint connectionName: "
            		        +endpoint.getConnectionName()+"; entryEndpoint connectionName = "+m_entryEndpoint.getConnectionName());
            	}
            }
            String endpointType = endpoint.getConfig().getEndpointType();
            
            // Each endpoint type gets one EndpointContext. Every endpoint of that type shares it,
            // and it is created with the QoS and connection of the entry endpoint.
            context = m_endpointContextTypes.get(endpointType);
            
            if (context == null)
            {
                if (s_log.isDebugLoggingEnabled())
                {
                    s_log.logDebug(this.toString()+": getEndpointContext: adding context type "+endpointType+" to context");
                }
                if ( m_dispatcher == null ) {
                	throw new Exception("EndpointContextContainer: dispatcher is null!");
                }

                context = endpoint.createContext(m_name, m_qos, m_dispatcher, m_entryEndpointConnection);

                m_endpointContextTypes.put(endpointType,context);
            }
            
            context.addEndpoint(endpoint);
            m_endpointContexts.put(endpointName,context);
            
            if (setEntryEndpoint)
            {
                m_entryEndpoint = endpoint;
                
                // make sure we set the entry endpoint on the context
                context.setEntryEndpoint(endpoint);          
               
                // A transient entry endpoint is lost whenever the registry is replaced, so
                // onMessage() re-registers it on every message.
                if (EndpointUtils.isTransientEndpoint(m_entryEndpoint))
                {
                    m_entryEndpointIsTransient = true;
                } else
                {
                    m_entryEndpointIsTransient = false;
                }
            }
        }
        
        return context;
    }  
    
    public IEndpointRegistry getEndpointRegistry()
    {
        return m_endpointRegistry;
    }
    
	@Override
	public final String toString()
	{
		return super.toString();
	}
	
	/**
	 * 
	 * @param name the endpoint name
	 * @return the endpoint registered under <code>name</code>
	 * @throws XQEndpointCreationException if the endpoint could not be obtained
	 */
	public XQEndpoint getEndpoint(String name) throws XQEndpointCreationException {
		return m_endpointRegistry.getEndpoint(name);		
	}

}
