/*
 * Delivers message exchanges to their destinations and fans out service outboxes and faultboxes.
 * sendToAddress first swaps a reply-to address for the message's own reply-to, then picks the
 * endpoint, service or process path by address type. Endpoint and service sends use an
 * in-container dispatcher from the registry when one is found; otherwise they go through the
 * endpoint context, the endpoint registry or the service's entry endpoint. The envelope methods
 * clone the exchange once per address and either collect the clones in a caller's list or send
 * each through sendToAddress. Immediate endpoint sends merge their returned connection map into a
 * per-thread map that getConnectionMap exposes.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.process.model.impl.DataToken;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorContext;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.endpoint.container.EndpointUtils;
import com.bradetec.xqimpl.envelope.Envelope;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageSendingHelper 
{
//	 --------------------------------------------------------------------------
//	 Static variable definitions
//	 --------------------------------------------------------------------------

	public static final String ENABLE_CLEAR_REPLY_TO_IN_PROCESS = "SonicESB.Process.ClearReplyTo";
    private static XQLog log = XQLogImpl.getCategoryLog(128);

    /**
     * One shared instance, used by sendEnvelopes and rejectNullAddress to build rejected messages
     * for failed or addressless sends.
     */
    private static RejectedMessageDispatcher rejectedMessageDispatcher = new RejectedMessageDispatcher();
    
    // per-thread connection map filled by immediate endpoint sends
    private static ThreadLocal<HashMap<String, String>> s_exoConnectionMapContext
    	= new ThreadLocal<HashMap<String, String>>() 
    {
		// Each thread gets its own empty map on first get(), so setConnectionMap and
		// getConnectionMap never see null; entries stay until someone clears the map, as nothing
		// in this class does.
		@Override
		protected HashMap<String, String> initialValue() {
            return new HashMap<String, String>();
        }
    };

	// determines the address type, and then forwards the call to either
	// sendToEndpoint(), sendToEndpointImmediate(), sendToService() or sendToProcess().
	// This method will look up a dynamic reply_to address and reset it in the
	// mex.
   	public static void sendToAddress(EsbMessageExchange mex, String sender) throws Throwable 
   	{       	
   		XQMessage message = mex.getInputMessage();
        XQAddress address = mex.getDestinationAddress();
        
        // Passing true means a type-3 address becomes the message's reply-to and the reply-to is
        // then removed from the message, so it is not carried further.
        XQAddress resolvedAddress = resolveReplyTo(address, message, true);
         
        // resolveReplyTo returns the same object unless it substituted, so an identity check is
        // enough to tell whether the exchange needs updating.
        if (resolvedAddress != address) 
        {
        	mex.setDestinationAddress(resolvedAddress);
        }
        // A null destination passes through resolveReplyTo unchanged, so this is where it is
        // caught; it is logged and thrown rather than silently dropped.
        if (resolvedAddress == null) 
        {
            XQServiceException ex = new XQServiceException(
            		"Attempt to send to null address by " + sender +
            		"Please check the endpoints associated with the process");
            log.logError(ex);
			throw ex;
        } 
        
        // Types 0, 1 and 2 are endpoint, service and process; any other type matches no case and
        // the method returns without sending anything.
        switch (resolvedAddress.getType()) 
        {
        	case 0:
        	{ 
        		// special case sendToEndpoint when exchange is marked immediate
           		if (mex.isExchangeImmediate())
           		{
            		sendToEndpointImmediate(mex, sender);
           		}
           		else
           		{
           			sendToEndpoint(mex, sender);
           		}
        		break;
        	}
        	case 1:
        	{
        		sendToService(mex, sender);
        		break;
        	}
	        case 2:
	        {
	        	sendToProcess(mex, sender);
	        	break;
	        }
        }       
    }
   	
   	// Sends the exchange's input message to an endpoint. An in-container dispatcher is
   	// used when one exists; otherwise the message goes out through the endpoint context,
   	// or immediately with the QoS given in the exchange's parameters.
    public static void sendToEndpoint(EsbMessageExchange mex, String sender) throws Throwable
    {
    	XQAddress address = mex.getDestinationAddress();
        XQMessage message = mex.getInputMessage();
    	EndpointContextContainer endpointContext = mex.getEndpointContext();
    	String endpointName = address.getName();
    	Endpoint transientEndpoint = null;
		XQDispatcher dispatcher = null;
    	
		// Only a non-transient address may use an in-container dispatcher; a transient endpoint
		// always takes the endpoint path below.
		if ((transientEndpoint = EndpointUtils.getTransientEndpoint(address)) == null)
		{
			dispatcher = getEndpointDispatcher(endpointName);
		}
		
    	if (dispatcher != null)
    	{
			if (log.isDebugLoggingEnabled()) 
			{
				log.logDebug("MessageSendingHelper.sendToEndpoint " + "sending in-container message: " + 
						"Sender=" + sender + 
						" endpointName=" + endpointName +
						" JMSDestination=" + message.getHeaderValue("JMSDestination")
				);
			}
        	setEntryEndpoint(message, address.getName());
        	setSender(message, sender);
			// Parameters are cleared before dispatch, so the in-container path never applies the
			// send-immediately QoS read further down.
			mex.setXQParameters(null);
	        dispatcher.onMessage(mex);
	        return;
		}
	        
		XQQualityofService qos = null;
		// A non-null qos selects the immediate send below; getParameter is given 1 as the fallback
		// when the parameter is absent.
		if (mex.getXQParameters() != null)
		{
	        qos = XQQualityofService.valueOf(mex.getXQParameters().getParameter("PARAM_SEND_IMMEDIATELY_WITH_QOS", 1));
		}

		// Stays empty unless debug logging is on, so the string is only built when it will be
		// logged.
		String debugInfo = "";

		if (XQContainer.isTestContainer()) 
		{
			// In a test container the run context is written back into the message as a part
			// before it leaves; false means the box type alone picks the part.
			reserializeRunInfo(message, false);
		}
	
		if (log.isDebugLoggingEnabled()) 
		{
			debugInfo = "Sender=" + sender +
						" QoS=" + qos +
						" to endpoint=" + endpointName
						+ " JMSDestination=" + message.getHeaderValue("JMSDestination");
		}

        Endpoint endpoint = null;
		
        // The transient endpoint is registered in the context only for this send; the finally
        // block removes it even when the send throws.
        if (transientEndpoint != null)
		{
        	endpoint = transientEndpoint;
        	// Register the send endpoint as transient
			endpointContext.registerTransientSendEndpoint(endpointName, endpoint);
		}
        else
        {
        	// This lookup is only used by the immediate QoS branch; the normal branch sends
        	// through the context by name.
        	endpoint = (Endpoint) endpointContext.getEndpoint(endpointName);
        }
		
		try
		{
			// The message must be an XQMessageInternal here, as the cast is unconditional.
			ESBVisitor visitor = ((XQMessageInternal)message).getVisitor();
			
			HashMap<String,Object> visitorParams = null;
			// The visitor sees the same parameter map twice: sentToEndpoint now and
			// receivedFromEndpoint just before the actual send in either branch.
			if (visitor != null)
			{
				visitorParams = new HashMap<String,Object>();
				visitorParams.put("ESBVisitor.PARAM_ENDPOINT_NAME", endpointName);
				visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", message);
				visitor.sentToEndpoint(visitorParams);
			}

			if (qos != null)
			{
				if (log.isDebugLoggingEnabled()) 
				{
					log.logDebug("MessageSendingHelper.sendToEndpoint "
							+ "sending message immediately: " + debugInfo);
				}
				if (visitor != null)
				{
					visitor.receivedFromEndpoint(visitorParams);
				}
				
				// no session name, commit flag set
				endpoint.sendWithQoS(null, true, qos, message);
				// After an immediate send a temporary endpoint with this name is dropped from the
				// manager.
				EndpointManager.getInstance().removeEndpointIfTemporary(endpointName);
			}
			else
			{
				if (log.isDebugLoggingEnabled()) 
				{
					log.logDebug("MessageSendingHelper.sendToEndpoint " + "sending message: "  + debugInfo);
				}
				if (visitor != null)
				{
					visitor.receivedFromEndpoint(visitorParams);
				}
			
				// Without a QoS the context performs the send, using its own session and commit
				// handling.
				endpointContext.send(endpointName, message);
			}
		}
		finally
		{
			// Unregister the send endpoint as transient
			if (transientEndpoint != null)
			{
				endpointContext.unregisterTransientSendEndpoint(endpointName);
			}
		}
    }

    	
	// Sends the message to an endpoint right away, using the exchange's session,
	// commit flag and QoS, and records the returned connection map for this thread.
   	private static void sendToEndpointImmediate(EsbMessageExchange mex
   												,String sender
   												) throws Throwable
    {
    	Endpoint transientEndpoint = null;
    	Endpoint endpoint = null;
		XQDispatcher dispatcher = null;
		
		XQAddress address = mex.getDestinationAddress();
        XQMessage message = mex.getInputMessage();
        // Unlike sendToEndpoint, the QoS comes from the exchange itself, and it falls back to
        // BEST_EFFORT only for the non-dispatcher path.
        XQQualityofService qos = mex.getQOS();
        String endpointName = address.getName();
		transientEndpoint = EndpointUtils.getTransientEndpoint(address);
		
		if (transientEndpoint == null)
		{
			dispatcher = getEndpointDispatcher(endpointName);
		}
		
    	if (dispatcher != null)
    	{
			if (log.isDebugLoggingEnabled()) 
			{
				log.logDebug("MessageSendingHelper: sendToEndpointImmediate: sending in-container message to " + endpointName 
													+ "with qos=" + qos);
			}
        	setEntryEndpoint(message, endpointName);
        	setSender(message, sender);
        	// The exchange is handed over with its parameters intact, unlike the non-immediate
        	// endpoint path, which clears them first.
        	dispatcher.onMessageImmediate(mex);
	        return;
		}
	        
        if (qos == null)
        {
        	qos = XQQualityofService.BEST_EFFORT;
        }

		if (log.isDebugLoggingEnabled()) 
		{
			log.logDebug("MessageSendingHelper.sendToEndpointImmediate " + "sending message: " + 
					"Sender=" + sender + 
					" QoS=" + qos +
					" to endpoint=" + endpointName +
					" JMSDestination=" + message.getHeaderValue("JMSDestination")
			);
		}
		
		if (transientEndpoint == null)
		{
			// The endpoint comes from the exchange's registry rather than the endpoint context,
			// and a transient endpoint is not registered anywhere for this send.
			endpoint = (Endpoint) mex.getEndpointRegistry().getEndpoint(endpointName);
		}
		else
		{
			endpoint = transientEndpoint;
		}

		if (XQContainer.isTestContainer()) 		
		{
			// The run context is reserialized only when the message has no SonicESB.RME part yet.
			if (!message.doesPartExist("SonicESB.RME")) 
			{
				reserializeRunInfo(message, true);
			}
		}
		
		ESBVisitor v = ((XQMessageInternal)message).getVisitor();
		if (v != null)
		{
			HashMap<String,Object> visitorParams = new HashMap<String,Object>();
			visitorParams.put("ESBVisitor.PARAM_ENDPOINT_NAME", endpointName);
			visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", message);
			v.sentToEndpoint(visitorParams);
			v.receivedFromEndpoint(visitorParams);
		}

		// The session name and commit flag come from the exchange, so the send joins the caller's
		// transaction; the returned map is merged into this thread's map.
		HashMap<String, String> connectionMap = endpoint.sendWithQoS(mex.getSessionName(), mex.getCommitFlag(), qos, message);
		setConnectionMap(connectionMap);
		EndpointManager.getInstance().removeEndpointIfTemporary(endpointName);
    }

    /**
     * putAll merges rather than replaces, so a key sent again overwrites its earlier value and
     * other keys from earlier sends on this thread remain.
     */
    private static void setConnectionMap(HashMap<String, String> connectionMap) 
    {
    	HashMap<String, String> exoThreadLocalMap = s_exoConnectionMapContext.get();
		exoThreadLocalMap.putAll(connectionMap);	
	}
    
    /**
     * Returns the thread's live map, not a copy; changes by the caller are seen by later sends and
     * reads on the same thread.
     */
    public static HashMap<String, String> getConnectionMap() 
    {
    	return s_exoConnectionMapContext.get();		
	}

	/**
	 * A service dispatcher is looked up when intra-container delivery is on or when the named
	 * service is an internal container component; the registry may still return null.
	 */
	static XQDispatcher getServiceDispatcher(String serviceName) 
	{
		if (!XQContainer.useIntraContainer() && !XQContainer.isInternalContainerComponent(serviceName))
        {
        	return null;
        }
        XQDispatcher dispatcher = XQRegistry.instance().lookupService(serviceName);
        return dispatcher;
    }
	
	/**
	 * Endpoints have no internal-component exception: with intra-container delivery off, null is
	 * returned and the caller sends through an endpoint.
	 */
	static XQDispatcher getEndpointDispatcher(String endpointName) 
	{
		if (XQContainer.useIntraContainer())
        {
			XQDispatcher dispatcher = XQRegistry.instance().lookupEndpoint(endpointName);
			return dispatcher;
        }
        return null;
    }

	private static void sendToService(EsbMessageExchange mex, String sender) throws Throwable 
	{
		String serviceName = mex.getDestinationAddress().getName();
		XQMessage message = mex.getInputMessage();
		XQDispatcher dispatcher = getServiceDispatcher(serviceName);
		
		if (dispatcher != null)
		{
			if (log.isDebugLoggingEnabled()) 
			{
				log.logDebug("MessageSendingHelper.sendToService " + "sending in-container message: " + 
						"Sender=" + sender + 
						" serviceName=" + serviceName +
						" JMSDestination=" + message.getHeaderValue("JMSDestination")
				);
			}
			setSender(message, sender);
			
			// parameters on the exchange are not passed on to the in-container dispatch
			mex.setXQParameters(null);

			if (mex.isExchangeImmediate())
			{
				dispatcher.onMessageImmediate(mex);
			}
			else
			{
				dispatcher.onMessage(mex);
			}
			return;
		}
		
		// With no dispatcher, the service can only be reached through its configured entry
		// endpoint; none means the send fails with an endpoint exception.
		XQConfigManager configManager = XQConfigManager.getInstance(null);
		XQServiceConfig serviceConfig = configManager.lookupServiceConfig(serviceName);
		if (serviceConfig.getEntryEndpoint() == null) 
		{
			throw new XQEndpointException("Unable to send to `" + serviceName + 
					"` service. Entry endpoint is not defined and intra-container is disabled.");
		}

		// The exchange's destination is rewritten to a type-0 address for the entry endpoint, so
		// the endpoint methods and the caller see that address from here on.
		mex.setDestinationAddress(new XQAddressImpl(serviceConfig.getEntryEndpoint(), 0));

		// send to the actual endpoint address associated with the service
		if (mex.isExchangeImmediate())
   		{
    		sendToEndpointImmediate(mex, sender);
   		}
   		else
   		{
   			sendToEndpoint(mex, sender);
   		}
	}

	private static void sendToProcess(EsbMessageExchange mex, String sender) throws Throwable 
	{
		XQMessage message = mex.getInputMessage();
		
		if (log.isDebugLoggingEnabled()) 
		{
			log.logDebug("MessageSendingHelper.sendToProcess " + "sending to: " + 
					"Process address=" + mex.getDestinationAddress().getName() + 
					" Sender=" + sender +
					" JMSDestination=" + message.getHeaderValue("JMSDestination")
			);
		}
		
        // The whole exchange rides in a new data token handed to the process engine, which must be
        // an ItineraryEngine for this cast.
        DataToken token = new DataToken(null, null, mex);
        ((ItineraryEngine)XQContainer.getProcessEngine()).handleToken(token);
	}
	
	
	/**
	 * The fault statistic is bumped once per call, not per message, and only on the non-immediate
	 * path; the dispatcher's toString() serves as the sender name either way.
	 */
	public static <T extends EsbMessageExchange> 
	void populateFaultbox(T mex, List<XQEnvelope> faultBoxList, XQDispatcher dispatcher, List<T> mexList) throws Throwable 
	{
		if (mex.isExchangeImmediate())
   		{
    		sendEnvelopesImmediate(faultBoxList, mex, dispatcher.toString(), mexList);
   		}
   		else
   		{
   			dispatcher.incrementFaultStatistic();
   			sendEnvelopes(faultBoxList, mex, dispatcher.toString(), mexList);
   		}		
	} 
	
	/**
	 * Only the non-immediate path reports a count, taken from sendEnvelopes' return value.
	 */
	public static <T extends EsbMessageExchange> 
	void populateOutbox(T mex, List<XQEnvelope> outBoxList, XQDispatcher dispatcher, List<T> mexList) throws Throwable 
	{
		if (mex.isExchangeImmediate())
   		{
    		sendEnvelopesImmediate(outBoxList, mex, dispatcher.toString(), mexList);
   		}
   		else
   		{
   			int count = sendEnvelopes(outBoxList, mex, dispatcher.toString(), mexList);
   			dispatcher.updateOutboxStatistic(count);
   		}		
	}
	
	// returns ~ how many messages sent
	@SuppressWarnings("unchecked")
	public static <T extends EsbMessageExchange> 
	int sendEnvelopes(List<XQEnvelope> mailbox, T mex, String sender, List<T> mexList) throws Throwable 
	{
		// A non-null list means the caller is running a process: new exchanges are collected into
		// it instead of being sent.
		boolean inProcess = mexList != null;
		// Counted per non-null address once its exchange has been built, before sending, so failed
		// sends are included. Example: envelopes [A, null, B] and [] give 2, with two null-address
		// rejections.
		int count = 0;
		
		Iterator<XQEnvelope> envelopes = mailbox.iterator();
		
		RunContext originalRunContext = null;
		ESBVisitorContext visitorContext = null;
		
		while (envelopes.hasNext()) 
		{
			XQEnvelope envelope = envelopes.next();
			XQMessage message = envelope.getMessage();
			Iterator<XQAddress> addresses = envelope.getAddresses();
			
			// An envelope with no addresses is rejected once as a null-address send; the inner
			// loop then does nothing for it.
			if (!addresses.hasNext())
			{
				rejectNullAddress(sender,mex,message,mexList);
			}
			while (addresses.hasNext()) 
			{
				XQAddress address = addresses.next();
				
				if (address == null)
				{
					rejectNullAddress(sender,mex,message,mexList);
					continue;
				}
				try 
				{
					XQMessage oldMsg = message; // keep the original message to manage message/messages copying on sending to multiple endpoints addresses
					// NOTE default behavior when messages go to a process is not to clear replyTo
					boolean clearReplyTo = !inProcess || Boolean.getBoolean(ENABLE_CLEAR_REPLY_TO_IN_PROCESS);
					
					// during fault we need to maintain original replyTo because it can be needed by a service
					XQAddress resolvedAddress = mex.isInFaultProcess() ? address : resolveReplyTo(address, message, clearReplyTo);
					
					// more addresses follow and the message may be shared in-container, so send a clone
					if (addresses.hasNext() && (mex.isInProcess() || isDestinationIntraContainer(resolvedAddress))) 
					{
						// Only addresses that have more after them get a clone. Example: [A, B, C]
						// all in-container gives A and B clones, while C receives the original
						// message.
						message = (XQMessage)(oldMsg.clone());
					}
					
					// The run and visitor contexts are taken from the first message that has them
					// and reused; each outgoing message then gets its own fresh copy written over
					// its sideband properties.
					originalRunContext = retrieveRunContext(originalRunContext, message);
					visitorContext = cloneRunAndVisitorContexts(message, originalRunContext, visitorContext);
					count++;
					
					T newMex = (T)mex.clone();
					newMex.setDestinationAddress(resolvedAddress);
					newMex.setInputMessage(message);
					// True exactly when resolveReplyTo substituted the message's reply-to for the
					// address.
					newMex.setResponseToReplyTo(resolvedAddress != address);
					
					if (inProcess) 
					{
						mexList.add(newMex);
					} 
					else 
					{
						sendToAddress(newMex, sender);
					}
					
					message = oldMsg;
				}
				catch (CriticalException ce) 
				{
					// Critical failures stop the whole fan-out; the remaining addresses and
					// envelopes are not processed.
					throw ce;
				}
				catch (MessageAlreadyRejected mare) 
				{
					// The message has already been rejected,
					// so don't process the exception
					continue;
				}
				catch (Throwable e) 
				{
					// Errors under EXACTLY_ONCE get their own code in the rejected message;
					// afterwards the loop carries on with the next address.
					String errorCode = mex.getQOS().toString().equals("EXACTLY_ONCE") ? 
							"EXACTLY_ONCE_FAILURE" : 
								"XQ_ENDPOINT_EXCEPTION";
					
					rejectedMessageDispatcher.handleRME(sender, e, message, mex, mexList, errorCode);
				}
			}
		}	
		return count;
	}
	
	// helper function to handle logic for rejecting messages that go to null address
	private static <T extends EsbMessageExchange> void rejectNullAddress(String sender, T mex, XQMessage outboundMsg, List<T> mexList)
	{
		// the error message we will give the user
		String errMsg = "A message that we attempted to send had no XQAddress. Please check the endpoints associated with the service.";
		
		// if we have an RME address, send it there
		if (mex.getRMEAddress()!=null){
			rejectedMessageDispatcher.handleRME(sender, new Exception(errMsg), outboundMsg, mex, mexList, "SEND_NULL_ADDRESS"); 
		// if no RME address, log that we were unable to create an RME
		} else {
			// Without an RME address nothing is sent; the two error lines are the only trace and
			// the caller's loop continues.
			log.logError(errMsg);
			log.logError("Rejected message with code SEND_NULL_ADDRESS" + 
					" could not be created, as no RME address defined for the service");
		}

	}
	
	/**
	 * Differs from sendEnvelopes: empty envelopes and null addresses are skipped silently, no
	 * count is returned, and no rejected messages are produced. Cloning is decided on the
	 * unresolved address, and contexts are copied before reply-to is resolved.
	 */
	public static <T extends EsbMessageExchange> void sendEnvelopesImmediate(List<XQEnvelope> mailbox, T mex, String sender, List<T> mexList) throws Throwable 
	{		
		Iterator<XQEnvelope> envelopes = mailbox.iterator();
		
		RunContext originalRunContext = null;
		ESBVisitorContext visitorContext = null;
		
		while (envelopes.hasNext()) 
		{
			XQEnvelope envelope = envelopes.next();
			XQMessage message = envelope.getMessage();
			Iterator addresses = envelope.getAddresses();
			if (!addresses.hasNext())
			{
				continue;
			}
			while (addresses.hasNext()) 
			{
				XQAddress address = (XQAddress) addresses.next();
				
				if (address == null){
					continue;
				}
				
				try 
				{
					Envelope env = (Envelope) envelope;
					
					XQMessage oldMsg = message; // keep the original message to manage message/messages copying on sending to multiple endpoints addresses
					
					// more addresses follow and the message may be shared in-container, so send a clone
					if (addresses.hasNext() && (mex.isInProcess() || isDestinationIntraContainer(address))) 
					{
						message = (XQMessage)(oldMsg.clone());
					}
					
					originalRunContext = retrieveRunContext(originalRunContext, message);
					visitorContext = cloneRunAndVisitorContexts(message, originalRunContext, visitorContext);
					
					// NOTE default behavior when messages go to a process is not to clear replyTo
					boolean clearReplyTo = mexList == null || Boolean.getBoolean(ENABLE_CLEAR_REPLY_TO_IN_PROCESS);
					XQAddress resolvedAddress = resolveReplyTo(address, message, clearReplyTo);
					
					T newMex = (T)mex.clone();
					newMex.setDestinationAddress(resolvedAddress);
					newMex.setInputMessage(message);
					newMex.setResponseToReplyTo(resolvedAddress != address);
					if (mexList != null) 
					{
						mexList.add(newMex);
					} 
					else 
					{
						sendToAddress(newMex, sender);
					}					
					
					message = oldMsg;
				}
				catch (InvalidStateException ise)
				{
					// unrecoverable, always propagated
					throw ise;
				}
				catch (Exception e) 
				{
					// Other failures are swallowed unless the exchange is EXACTLY_ONCE; then the
					// first failure ends the whole fan-out. Throwables that are not Exceptions are
					// not caught here and propagate.
					if (mex.getQOS() == XQQualityofService.EXACTLY_ONCE)
					{
						throw e;
					}
				}			
			}
		}	
	}
	
	/**
	 * Returns the cached context when one is already known; otherwise reads it from this message,
	 * which may also yield null and be tried again on the next message.
	 */
	private static RunContext retrieveRunContext(RunContext originalRunContextParam, XQMessage message) {
		RunContext originalRunContext = originalRunContextParam;
		if (originalRunContext == null)
		{
			originalRunContext = (RunContext) ((XQMessageInternal) message).getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
		}
		return originalRunContext;
	}
	
	
	/**
	 * The run context is copied onto every message, while the visitor context is read once, cached
	 * like the run context, then cloned onto the message.
	 */
	private static ESBVisitorContext cloneRunAndVisitorContexts(XQMessage message, RunContext originalRunContext, ESBVisitorContext visitorContextParam) {
		ESBVisitorContext visitorContext = visitorContextParam;
		
		cloneRunContext(message, originalRunContext);
		// clone visitor context if set
		if (visitorContext == null)
		{
			visitorContext = (ESBVisitorContext) ((XQMessageInternal) message).getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
		}
		
		cloneVisitorContext(message, visitorContext);
		return visitorContext;
	}

	// Mark the message with the entry endpoint.
	private static void setEntryEndpoint(XQMessage message, String endpoint) 
	{
		if (message instanceof XQMessageInternal) 
		{
			((XQMessageInternal) message).addSidebandProperty("SonicESB.CurrentEntryEndpoint", endpoint);
		}
	} 
	
	public static void setSender(XQMessage message, String sender) 
	{
		if (message instanceof XQMessageInternal) 
		{
			((XQMessageInternal) message).addSidebandProperty("SonicESB.IntraContainerSender", sender);
		}
	}
	
	/**
	 * The public form never clears the message's reply-to.
	 */
	public static XQAddress resolveReplyTo (XQAddress address, XQMessage message) throws XQEndpointException, XQMessageException 
	{
		return resolveReplyTo(address, message, false);
	}
	
	/**
	 * Example: a type-3 address with a message reply-to of endpoint X (type 0) returns X and, when
	 * clear is true, removes the reply-to. A missing reply-to, or one that is itself type 3,
	 * throws. Any other address, including null, is returned as the same object.
	 */
	private static XQAddress resolveReplyTo (XQAddress address, XQMessage message, boolean clear) throws XQEndpointException, XQMessageException 
	{
		if (address != null) 
		{
			// type 3 is a ReplyTo address
			if (address.getType() == 3) 
			{
				XQAddress replyTo = message.getReplyTo();
				if (replyTo == null) 
				{
					throw new XQEndpointException("ReplyTo does not exist for this message");
				}
				if (replyTo.getType() == 3) 
				{
					throw new XQEndpointException("ReplyTo address for message is also ReplyTo");
				}
				if (clear) 
				{
					message.setReplyTo (null);
				}
				return replyTo;
			}
		}
		return address;
	}
	
	// This is only called if we're in test mode 
	private static void reserializeRunInfo(XQMessage msg, boolean immediate) 
			throws XQMessageException 
	{
		XQMessageInternal internalMsg = (XQMessageInternal) msg;

		String jeriUUID = (String) internalMsg
				.getSidebandProperty("SonicESB.JERI_UUID");
		RunContext runContext = (RunContext) internalMsg.
				getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
		// The box type decides which run-context part the serialized bytes are added to.
		Integer type = (Integer) internalMsg.getSidebandProperty("SonicESB.BOX_TYPE");

		if (runContext != null && jeriUUID != null) 
		{
			byte[] testContextBytes = null;
			try 
			{
				testContextBytes = RunUtils.serializeRunContext(runContext);
				
				// An immediate send with no box type is treated as leaving the service, so the
				// context goes into the exit part.
				if (immediate && type == null) 
				{
					RunUtils.addExitRunContextPart(msg, testContextBytes);
				} 
				else if (type.equals(XQServiceConstants.INBOX)) 
				{
					RunUtils.addInboxRunContextPart(msg, testContextBytes);
				} 
				else if (type.equals(XQServiceConstants.OUTBOX)) 
				{
					RunUtils.addExitRunContextPart(msg, testContextBytes);
				} 
				else if (type.equals(XQServiceConstants.FAULTBOX)) 
				{
					RunUtils.addFaultRunContextPart(msg, testContextBytes);
				}
			} 
			catch (IOException e) 
			{
				log.logDebug(e);
				return;
			}
			// Set only after serialization succeeded and both the UUID and the run context were
			// present; an IOException returns before this header is written.
			internalMsg.setStringHeader("SonicESB.REMOTE_JERI_UUID", jeriUUID);
		}
	}
	
	private static void cloneRunContext(XQMessage msg, RunContext runContext) 
	{
		XQMessageInternal internalMsg = (XQMessageInternal) msg;
		if (runContext != null) 
		{
			// Copy-constructed as the implementation RunContext, so the given context must be that
			// type; the copy replaces the message's sideband entry.
			RunContext newContext = new com.bradetec.esb.run.impl.RunContext((com.bradetec.esb.run.impl.RunContext) runContext);
			internalMsg.addSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID", newContext);
		}
	}
	
	private static void cloneVisitorContext(XQMessage message, ESBVisitorContext visitorContext) 
	{
		XQMessageInternal internalMsg = (XQMessageInternal) message;
		if (visitorContext != null)
		{
			// A clone, so later changes on one message's visitor context do not reach the others.
			ESBVisitorContext newContext = (ESBVisitorContext) visitorContext.clone();
			internalMsg.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", newContext);
		}
	}
	
	// address types: 0 endpoint, 1 service, 2 process
	static boolean isDestinationIntraContainer(XQAddress address)
	{
		if (address == null)
		{
			return false;
		}
		// A process address always counts as in-container; service and endpoint addresses count
		// only when a dispatcher is found, and any other type returns false.
		return (address.getType() == 1 && getServiceDispatcher(address.getName()) != null) ||
			(address.getType() == 0 && getEndpointDispatcher(address.getName()) != null) ||
			(address.getType() == 2);
	} 
}
