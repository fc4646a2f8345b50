/*
 * Takes a message exchange from the infrastructure, runs the wrapped XQService on it and returns
 * the envelopes it produced in a SendBox. handleMessage and handleMessageImmediate both go through
 * handleMessageCommon, which waits for a concurrency token from the inner ConcurrentLocks pool,
 * builds a fresh service context, reports the step to the visitor, checks trust and then calls
 * callService. callService installs the handler's class loader and wraps the service call with
 * optional input and output mapping and with result caching that can skip the call or replay
 * stored output. The token and the visitor interaction are ended in a finally block, after which
 * failures are either thrown, attached as an RME message or sent to the RME dispatcher. init must
 * run before any message is handled, because the lock pool's metrics are created there.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.expression.def.EsbdlExpressionDef;
import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.mapping.DefaultOutputMappingRule;
import com.bradetec.esb.itinerary.mapping.InvocationContextImpl;
import com.bradetec.esb.process.caching.CacheManager;
import com.bradetec.esb.process.caching.CachingDefinition;
import com.bradetec.esb.process.caching.CachingException;
import com.bradetec.esb.process.mapping.InvocationContext;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorContext;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDisableLookingGlass;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQState;
import com.bradetec.xq.service.cbr.CBRService;
import com.bradetec.xqimpl.actional.lg.visitor.ActionalRuntimeContext;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.envelope.Envelope;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationComponent;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class is responsible for receiving a message from the infrastructure
 * and passing it on to the Service for processing.
 *
 */
public class ServiceMessageHandler extends MessageHandler {
	
	/**
	 * Log for handler activity; peLog below receives the cache-key, hit, miss and cache-content
	 * debug output.
	 */
	private final static XQLog log = XQLogImpl.getCategoryLog(128);
    private final static XQLog peLog = XQLogImpl.getCategoryLog(32768);
	private final XQService m_service;
	private final String m_serviceName;
	/**
	 * Mutable entry endpoint, set through setEntryEndpoint; used when the message carries no entry
	 * endpoint of its own or the call is immediate, and in debug text.
	 */
	private String m_entryEndpoint;
	/**
	 * Bounds how many calls to m_service may run at once; shared by every thread that handles
	 * messages for this service.
	 */
	private final ConcurrentLocks m_concurrentLocks;
	/**
	 * Set as the thread context class loader while the service runs and while it is destroyed,
	 * then the previous loader is put back.
	 */
	private final ClassLoader m_classLoader;

	/**
	 * Returned by toString and passed to RME rejection so rejected messages name this handler.
	 */
	private final String m_description;
	
	/**
	 * Set after the first license warning in callService so later cached calls do not log it
	 * again.
	 */
	private boolean m_enterpriseCachingWarningMessageIssued = false;
		
	/**
	 * numConcurrentCalls of -1 makes the lock pool unlimited; any other negative value fails when
	 * the token array is created.
	 */
	public ServiceMessageHandler(XQService service, String serviceName, int numConcurrentCalls, ClassLoader loader) {
		
		m_service = service;
		m_serviceName = serviceName;		
		m_concurrentLocks = new ConcurrentLocks(numConcurrentCalls);
		m_classLoader = loader;
		m_description = "ServiceMessageHandler for service " + m_serviceName;
	}
	
	@Override
	public void init(XQParameters environment, XQEndpointManager endpointManager, XQMessageFactory msgFactory, 
					 EnvelopeFactory envFactory, XQAccessorFactory accessorFactory, XQAddressFactory addressFactory, 
					 XQAddress rmeAddress, XQDispatch dispatcher, XQLifeCycleManager lifeCycle, 
					 XQServiceMetrics metricsHelper, RejectedMessageDispatcher rejectedMessageDispatcher,
					 final ESBInteractorFactory interactorFactory) {
		super.init(environment, endpointManager, msgFactory, envFactory, accessorFactory, addressFactory, 
				   rmeAddress, dispatcher, lifeCycle, metricsHelper, rejectedMessageDispatcher, interactorFactory);
		
		// Runs after super.init because the pool's init builds its statistics through
		// m_metricsHelper; getLock and returnLock use those statistics on every message.
		m_concurrentLocks.init();
	}
	
	@Override
	public SendBox handleMessage(EsbMessageExchange mex) 
		throws Throwable {
		
		// Non-immediate mode: service failures are routed to the RME instead of being thrown to
		// the caller.
		return handleMessageCommon(mex, false);
	}
	
	private SendBox handleMessageCommon(EsbMessageExchange mex, boolean immediate) 
		throws Throwable {
		
		// Each of these can be overridden per exchange; envFactory and rmeAddress fall back to the
		// handler defaults just below.
		XQMessage message = mex.getInputMessage();
		XQParameters params = mex.getXQParameters();
		EnvelopeFactory envFactory = mex.getEnvelopeFactory();
		XQMessageFactory messageFactory = mex.getMessageFactory();
		XQAddress rmeAddress = mex.getRMEAddress();
		
		if (log.isDebugLoggingEnabled()) {
			
			String methodName = (immediate ? "handleMessageImmediate" : "handleMessage");
		    // Computed only under debug logging, so the parameter lookup costs nothing otherwise.
		    String stepName = params.getParameter("SonicXQ.ProcessStep", 1);
		
		    log.logDebug("In service handler " + methodName + ": stepName = " + stepName);
		}
		
		// If there's no override, use the default.
		if (envFactory == null) { envFactory = m_envelopeFactory; }
		if (rmeAddress == null) { rmeAddress = m_rmeAddress; }
		
		// Outside the try, so a message that is not an XQMessageInternal throws ClassCastException
		// straight to the caller instead of going to the RME.
		XQMessageInternal msgInternal = (XQMessageInternal) message;
		
		// These must be initialized in case of an error.
		XQServiceContextImpl serviceContext = null;
		// Stays null until a token is actually taken, so the finally block returns only a token
		// this call holds.
		Integer lock = null;
		Map<String, Object> visitorParams = null;
		ESBVisitor visitor = msgInternal.getVisitor();
		// Starts as "a visitor is present"; for a step outside a process it is narrowed further by
		// isLookingGlassDisabled.
		boolean actionalEnabled = (visitor != null);
        // Set only after receivedByStep was called, so the finally block sends the matching end
        // notification only for interactions that were opened.
        boolean receivedByStepInvoked = false;
		
		Throwable caught = null;
		String errorCode = null;
		
		try {
			// Checked both before and after getLock because getLock can block; a service or
			// container aborted while this thread waited is caught by the second check.
			checkServiceContainerAborting();
			// If the wait is interrupted, the exception reaches the outer catch as
			// MESSAGE_RECEIPT_FAILURE and lock stays null.
			lock = m_concurrentLocks.getLock();
			checkServiceContainerAborting();

            serviceContext = new XQServiceContextImpl(m_endpointManager, 
			                                          envFactory, 
			                                          m_accessorFactory, 
			                                          messageFactory,
			                                          m_addressFactory, 
			                                          params, 
			                                          lock, 
			                                          m_eventDispatcher, 
			                                          m_lifeCycle,
			                                          m_interactorFactory); 
			
			// A non-immediate call prefers the entry endpoint carried in the message's sideband;
			// an immediate call uses the handler's own endpoint even if the sideband has one.
			if (!immediate && msgInternal.getSidebandProperty("SonicESB.CurrentEntryEndpoint") != null) {
				// entry endpoint carried in the sideband property
				serviceContext.setEntryEndpoint((String) msgInternal.getSidebandProperty("SonicESB.CurrentEntryEndpoint"));
			} else {
				serviceContext.setEntryEndpoint(m_entryEndpoint);
			}
			serviceContext.setRMEAddress(rmeAddress);
			serviceContext.setQoS(mex.getQOS());
            serviceContext.setMitigationContextFactory(XQContainer.getMitigationContextFactory());
			// This envelope becomes the service's first incoming envelope, which input mapping and
			// cache restore both read later.
			serviceContext.addIncoming(envFactory.createDefaultEnvelope(message));
			
			// are we processing a step in a process?
			String processName = params.getParameter("SonicXQ.ProcessName", 1);
			XQProcessContext processContext = null;
			
			// A process name marks this as a step in a process, which gets a process context on
			// the service context.
			if (processName != null) {
				if (log.isDebugLoggingEnabled()) {
				    log.logDebug("Invoking process: " + processName);
				}
				
				// yes - get a reference to the context --- different context for fault
				if (mex.isInFaultProcess()) {
					// workflow activity call within a fault process
					processContext = new XQFaultProcessContextImpl(params, serviceContext);
					// The flag is consumed here, so a later pass of the same exchange through this
					// method builds a normal process context.
					mex.setInFaultProcess(false);
				}
				else {
					// normal 
					processContext = new XQProcessContextImpl(params, serviceContext);
				}
				serviceContext.setProcessContext(processContext);
				
				// Inside a process the visitor is notified even when the service is marked to
				// disable the looking glass; only the non-process branch checks that.
				if (actionalEnabled) {
					visitorParams = new HashMap<String, Object>();
					visitorParams.put("ESBVisitor.PARAM_PROCESS_NAME", processName);
				}
			}
			// actional stuff
			else {
				
				actionalEnabled = actionalEnabled && !isLookingGlassDisabled();
				
				if (actionalEnabled) {
					visitorParams = new HashMap<String, Object>();
					visitorParams.put("ESBVisitor.PARAM_SERVICE_NAME", m_serviceName);
				}
			}
			
			// Sends the step notification with the parameters and input message added to the map
			// built above.
			if (actionalEnabled) {
				
				visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", params);
				visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", message);
				
				visitor.sentToStep(visitorParams);
			}
			
			// Built only under debug logging, otherwise left empty.
			String debugInfo = "";
			if (log.isDebugLoggingEnabled()) {
				
				debugInfo = (m_serviceName + " from entry endpoint:" + m_entryEndpoint + " with messageID=" + message.getHeaderValue("JMSMessageID"));
				log.logDebug("Invoking service: " + debugInfo);
			}
			
			// Stays true when there is no visitor, so messages without a visitor skip trust
			// checking.
			boolean trusted = true;
			
			if (visitor != null) {
				
				// Can still be null here when a visitor exists but the non-process branch disabled
				// Actional notifications.
				if (visitorParams == null) {
					visitorParams = new HashMap<String, Object>();
				}
				
				notifyReceivedByStep( visitor, visitorParams, processName, params, message);
                receivedByStepInvoked = true;
				
				trusted = getTrustInformation(msgInternal);
			}
			
			if (!trusted) {
				
				// Thrown inside the try, so it is handled by the catch clauses below like other
				// receipt failures and the message is not given to the service.
				throw new TrustVerificationException();
			}
			
			// The inner try separates failures of the service itself, coded XQ_SERVICE_EXCEPTION,
			// from failures before it runs, coded MESSAGE_RECEIPT_FAILURE; a CriticalException
			// thrown by the service is also caught here and coded as a service failure.
			try {
				
				// Call the service.
				callService(serviceContext);
			}
			catch (Throwable t) {
				
				caught = t;
				errorCode = "XQ_SERVICE_EXCEPTION";
			}
		} catch (CriticalException e) {
		    // critical errors are rethrown unchanged
		    throw e;
		} catch (Throwable t) {
			
			caught = t;
			errorCode = "MESSAGE_RECEIPT_FAILURE";
		}
		finally {
			// Runs on every path, including rethrown critical errors, so a failed call never keeps
			// a concurrency token.
			if (lock != null) {
				m_concurrentLocks.returnLock(lock);
			}
            
            if (receivedByStepInvoked) {
                endLookingGlassServerInteraction(visitor, visitorParams);
            }
		}
		
		RMEMessage rmeMsg = null;
		
		// Error disposition: immediate calls rethrow; service failures inside a process become an
		// RME message in the SendBox; all others go to the RME dispatcher now.
		if (caught != null) {
		
			// If we're processing immediately, just throw the caught error.
			if (immediate) {
				// The token and the visitor interaction were already closed in the finally block
				// above.
				throw caught;
			}
			
			// If a service exception was thrown, and the message is in a process, we've got fault envelopes.
			if ("XQ_SERVICE_EXCEPTION".equals(errorCode) && mex.isInProcess()) {
				
				// Returned with the SendBox rather than sent now, so the process can handle the
				// fault envelopes; the method still returns normally.
				rmeMsg = new RMEMessage(caught, rmeAddress, m_messageFactory, 
					                    message, params, errorCode);
			}
			else {	
				
				EndpointContextContainer endpointContext = mex.getEndpointContext();
				
				// A service failure outside a process is reported here and then still falls
				// through to return whatever the service had already placed in its boxes.
				m_rejectedMessageDispatcher.sendMessageToRME(
					caught, message, 
					rmeAddress, errorCode, params,
					endpointContext, m_messageFactory, m_description);
			
				// If this wasn't a service failure, signal to the caller that the message was already rejected.
				if (! "XQ_SERVICE_EXCEPTION".equals(errorCode)) {
					// Every path that creates no service context ends here or in the immediate
					// rethrow, so serviceContext is non-null in the code below.
					throw new MessageAlreadyRejected(m_description, caught);
				}
			}
		}
		
		// Either list may be null when the service added no envelopes of that kind; both are
		// null-checked below.
		List<XQEnvelope> outboxList = serviceContext.getOutgoing();
		List<XQEnvelope> faultboxList = serviceContext.getFaults();
		
		if (visitor != null) {
			
			// this can be null
			ESBVisitorContext visitorCtx = (ESBVisitorContext) msgInternal.getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
			
			if (outboxList != null) {
				
				// Propagate the visitor to the outgoing envelopes.
				for ( XQEnvelope envelope : outboxList ) {
					
					addVisitor(envelope, visitor, visitorCtx);
				}
			}
			
			if (faultboxList != null) {
				
				// Propagate the visitor to the fault channel envelopes.
				for ( XQEnvelope envelope : faultboxList ) {
					
					addVisitor(envelope, visitor, visitorCtx);
				}
			}
		}
		
		// rmeMsg is null unless a service failure occurred inside a process.
		SendBox sb = new SendBox(outboxList, faultboxList);
		sb.setRME(rmeMsg);
		
		return sb;
	}
	
	/**
	 * Unwraps one level of XQServiceChain; true if the service or the chain's target implements
	 * XQDisableLookingGlass.
	 */
	public boolean isLookingGlassDisabled() {
		if ( m_service instanceof XQDisableLookingGlass ) {
			return true;
		}
		if ( m_service instanceof XQServiceChain ) {
			XQService svc = ( (XQServiceChain) m_service).getTargetService();
			if ( svc instanceof XQDisableLookingGlass ) {
				return true;
			}	
		}
		
		return false;
	}
	
	/**
	 * Same one-level unwrapping as isLookingGlassDisabled, testing for WSInvocationComponent
	 * instead.
	 */
	public boolean isWebServiceCall() {
		if ( m_service instanceof WSInvocationComponent ) {
			return true;
		}
		if ( m_service instanceof XQServiceChain ) {
			XQService svc = ( (XQServiceChain) m_service).getTargetService();
			if ( svc instanceof WSInvocationComponent ) {
				return true;
			}	
		}
		
		return false;
	}
	
	@Override
	public SendBox handleMessageImmediate(EsbMessageExchange mex) 
		throws Throwable {
		
		// Immediate mode: any caught failure is thrown to the caller and nothing is sent to the
		// RME.
		return handleMessageCommon(mex, true);
	}
	
	/**
	 * Probes for and returns the result of the trust verification process performed
	 * on this handler. If this is not present (e.g. trust disabled for this container)
	 * this method will return true.
	 * 
	 * @param msgInternal message
	 * 
	 * @return true if the originator is trusted as far as the current container is 
	 * concerned. false otherwise.
	 */
	private boolean getTrustInformation( XQMessageInternal msgInternal ) {
		
		boolean trusted = true;
		// Read from the message sideband; a missing context counts as trusted, as does a context
		// whose trust check was not performed.
		ActionalRuntimeContext arc = (ActionalRuntimeContext) msgInternal.getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
		
		if (arc != null) {
			
			if (arc.getTrustCheckPerformed()) {
				
				trusted = arc.getTrustVerificationStatus();
				log.logDebug("Trust enforcement " + (trusted ? "successful" : "failed"));
			} else {
				
				log.logDebug("Trust enforcement disabled for this container. This message is treated as a trusted message.");
			}
		} else {
			
			log.logDebug("Trust enforcement information not accessible. This message is treated as a trusted message");
		}
		
		return trusted;
	}
	
	/**
	 * One entry per cache key computed by cacheLookup; cachedValue null means a miss, which the
	 * handlers fill in after the service runs, and non-null holds the stored outbox or invocation
	 * context to replay.
	 */
	static class CachingValueHolder {
	    protected String cacheName;
	    protected Serializable cacheKey;
	    protected Object cachedValue;
	}
	
	/**
	 * Order matters: input mapping runs first, so cache keys are computed from the mapped context;
	 * the service runs only on a miss; cache store or restore happens before output mapping, so
	 * mapping also applies to replayed output. The thread context loader is restored on every
	 * exit.
	 */
	private void callService(XQServiceContext serviceContext) throws Throwable {
		
		ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
		
		try {
			
			MessageMapper msgMapper = (MessageMapper) serviceContext.getParameters().
				getParameterObject(MessageMapper.class.getName(), 3);
			// Must run before the mapper parameter is removed below, because isESBDLService looks
			// the mapper up again in the same parameters.
			boolean supportsESBDL = isESBDLService(serviceContext); 
			MappingContext mappingCtx = null;
			
			if (msgMapper != null) {
			   
				mappingCtx =
					new MappingContext();
				
				// Remove the msgMapper from the service parameters so the service cannot get it.
				serviceContext.getParameters().removeParameter(MessageMapper.class.getName(), 3);
				serviceContext.getParameters().removeParameter("Internal.MessageMapper", 3);

                // The invocation context carries ESBDL parameter values;
                // handleParameterOutputCacheMissHit stores and restores it for caching.
                InvocationContext invocationCtx = new InvocationContextImpl(msgMapper);
                ((XQServiceContextImpl) serviceContext).setInvocationContext(invocationCtx);
                
				mappingCtx.setServiceContext(serviceContext);
				
				// Maps the first incoming message only; additional incoming envelopes are not
				// input-mapped here.
				msgMapper.executeInputMapping(serviceContext.getFirstIncoming().getMessage(), mappingCtx);
			}

            List<CachingValueHolder> cachedValues = null;
            CachingDefinition caching = (CachingDefinition) serviceContext.getParameters().
                getParameterObject(CachingDefinition.class.getName(), 3);
            // Removed for the same reason as the mapper, before the service sees the parameters.
            if (caching != null) {
                serviceContext.getParameters().removeParameter(CachingDefinition.class.getName(), 3);
                cachedValues = cacheLookup(caching, serviceContext);
            }
            
            // With caching the service runs only if some key missed; when there are no cache keys,
            // cachedValues is null and the service runs without caching.
            if ((caching == null) || atLeastOneCacheMiss(cachedValues)) {
                // Call the service.
                m_service.service(serviceContext);
            }
            
            // Without an enterprise license nothing is stored or replayed, even if the service
            // call above was skipped because every key hit.
            if ((caching != null) && (null != cachedValues)) {
                if (!XQContainer.isEnterpriseLicense()) {
                    if (!m_enterpriseCachingWarningMessageIssued) {
                        log.logWarning("ESB Caching is not supported and requires an ESB Enterprise License");
                        m_enterpriseCachingWarningMessageIssued = true;
                    }
                } else {
                    //now handle caching in all the cases we got some caching result
                    if ( supportsESBDL ) {
                        handleParameterOutputCacheMissHit(serviceContext, cachedValues);
                    } else {
                        handleOutboxCacheMissHit(serviceContext, cachedValues);
                    }
                }
            }
			
			// If we have a msgMapper then perform output msg mapping
			if (msgMapper != null) {
				
				// Outbox mapping runs before fault mapping; each uses the other box's size to set
				// the MultipleMessages flag.
				mapOutboxMessages(serviceContext, mappingCtx, msgMapper);
				mapFaultmessages(serviceContext, mappingCtx, msgMapper);
				
				// mappingCtx is always set when msgMapper is non-null, so this clears mapping
				// state after both output passes.
				if (mappingCtx != null) {mappingCtx.clearAll();}
			}
			
			if (log.isDebugLoggingEnabled()) {				
				log.logDebug(this.toString() + ": onMessage: done: returning");
			}
		} 
		catch (Throwable t) {
		    
	        if (log.isDebugLoggingEnabled()) {
	            log.logDebug(this.toString() + ": onMessage: caught exception from service method: " + t);
	        }
	        
	        // Logged and rethrown; handleMessageCommon records it as XQ_SERVICE_EXCEPTION.
	        log.logError("Exception calling service " + m_serviceName + ": message rejected");
		    log.logError(t);
			throw t;
		}
		finally {
		    ClassLoaderManager.setThreadContextClassLoader(oldLoader);
		}
	}

    /**
     * True only when a mapper is present and its output or input rules declare at least one
     * interface parameter.
     */
    private boolean isESBDLService(XQServiceContext serviceContext) throws Throwable {
        boolean esbdlService = false;
        MessageMapper msgMapper = (MessageMapper) serviceContext.getParameters().
            getParameterObject(MessageMapper.class.getName(), 3);
        if (msgMapper == null) {
            esbdlService = false;
        } else if (    hasInterfaceParameters(msgMapper.getOutputMappingRules() )
                    || hasInterfaceParameters(msgMapper.getInputMappingRules())) {
            esbdlService = true;
        }
        return esbdlService;
    }

    /**
     * Null rule lists and null or empty parameter sets both count as having no interface
     * parameters.
     */
    private boolean hasInterfaceParameters(MappingRuleList mrl) {
        if (mrl == null) {
            return false;
        } else {
            Set<EsbdlExpressionDef> interfaceParms = mrl.getInterfaceParameters();
            if (interfaceParms == null || interfaceParms.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }       
    }

    /**
     * Walks the holders in list order: a miss stores a prepared copy of the current outbox under
     * that key; a hit appends restored envelopes to the outbox. With [hit k2, miss k1], k1 stores
     * an outbox that already contains k2's replayed envelopes.
     */
    @SuppressWarnings("unchecked")
    private void handleOutboxCacheMissHit(XQServiceContext serviceContext, List<CachingValueHolder> cachedValues)
        throws CachingException, XQMessageException {
        CacheManager cacheManager = XQContainer.getInstance().getCacheManager();
        for (CachingValueHolder holder : cachedValues) {
            if (holder.cachedValue == null) {
                List<XQEnvelope> outbox = ((XQServiceContextImpl) serviceContext).getOutgoing();
                // A null outbox means the service produced nothing, so nothing is stored for this
                // key; an empty list is stored as empty.
                if (null != outbox) {
                    List<XQEnvelope> toCache = prepareCacheContent(outbox, serviceContext);
                    if (peLog.isDebugLoggingEnabled()) {
                        for (XQEnvelope env : toCache) {
                            peLog.logDebug("Cache Content :" + ((Envelope)env).getStringRepresentation());
                        }
                    }
                    cacheManager.putEntry(holder.cacheName, holder.cacheKey, toCache);
                }
            } else {
                Collection<XQEnvelope> cachedOutbox = (Collection<XQEnvelope>) holder.cachedValue;
                Collection<XQEnvelope> outboxToSend =
                    restoreCachedContent(cachedOutbox, serviceContext);
                // Replayed envelopes are marked as outbox messages, like envelopes the service
                // adds itself, before being appended.
                List<XQEnvelope> outgoing = ((XQServiceContextImpl) serviceContext).getOutgoingReqd();
                for (XQEnvelope envelope : outboxToSend) {
                    XQMessage message = envelope.getMessage();
                    if (message instanceof XQMessageInternal) {
                        XQServiceContextImpl.setBoxType((XQMessageInternal) message,
                            XQServiceConstants.OUTBOX);
                    }
                    outgoing.add(envelope);
                }
            }
        }
    }

    /**
     * A miss stores the live invocation context under the key when the service produced an outbox;
     * a hit copies the cached output parameter values into the live context and forwards the first
     * incoming envelope as outgoing.
     */
    private void handleParameterOutputCacheMissHit(XQServiceContext serviceContext, List<CachingValueHolder> cachedValues) throws Throwable {
        CacheManager cacheManager = XQContainer.getInstance().getCacheManager();
        for (CachingValueHolder holder : cachedValues) {
            if (holder.cachedValue == null) {
                List<XQEnvelope> outbox = ((XQServiceContextImpl) serviceContext).getOutgoing();
                if (null != outbox) {
                    cacheManager.putEntry(holder.cacheName, holder.cacheKey, serviceContext.getInvocationContext());
                }
            } else {
                InvocationContext iccached = (InvocationContext)holder.cachedValue;
                InvocationContext iclive = (InvocationContext)serviceContext.getInvocationContext();
                iclive.assignPrepopulatedOutputParameterValues(iccached.getOutputParameterValues());
                serviceContext.addOutgoing(serviceContext.getFirstIncoming());
            }
        }
    }

    /**
     * @param cachedValues the cache lookup results, may be null
     * @return true if there were no lookups or at least one lookup had no cached value
     */
    private boolean atLeastOneCacheMiss(List<CachingValueHolder> cachedValues) {
        if (null == cachedValues) {
            return true;
        } else {
            // Example: [hit, miss] returns true at the second holder; [hit, hit] returns false.
            for (CachingValueHolder holder : cachedValues) {
                if (holder.cachedValue == null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Creates the caches if needed and computes one key per key name; each name is mapped to its
     * cache name and that cache is read. Returns null, not an empty list, when no keys are
     * computed, which callers treat as caching not in effect.
     */
    private List<CachingValueHolder> cacheLookup(CachingDefinition caching,
        XQServiceContext serviceContext) throws CachingException {
        CacheManager cacheManager = XQContainer.getInstance().getCacheManager();
        cacheManager.setupCaches(caching, serviceContext.getParameters());
        Map<String,Serializable> cacheKeys = cacheManager.computeCacheKeys(caching, serviceContext);
        if (peLog.isDebugLoggingEnabled()) {
            peLog.logDebug("Caching is enabled for this step and computed the following cache keys: " + cacheKeys);
        }
        List<CachingValueHolder> cachedValues = null;
        if (!cacheKeys.isEmpty()) {
            cachedValues = new ArrayList<CachingValueHolder>(cacheKeys.size());
            for (Map.Entry<String,Serializable> entry: cacheKeys.entrySet()) {
                CachingValueHolder holder = new CachingValueHolder();
                holder.cacheKey = entry.getValue();
                holder.cacheName = caching.getCacheNameForKey(entry.getKey());
                holder.cachedValue = cacheManager.getEntry(holder.cacheName, holder.cacheKey); 
                if (holder.cachedValue == null) {
                    if (peLog.isDebugLoggingEnabled()) {
                        peLog.logDebug("Cache miss for cache key: " + holder.cacheKey);
                    }
                } else {
                    if (peLog.isDebugLoggingEnabled()) {
                        peLog.logDebug("Cache hit for cache key: " + holder.cacheKey);
                    }
                }
                cachedValues.add(holder);
            }
        }
        return cachedValues;
    }

    /**
     * Builds the copies that are stored: each envelope is cloned so the live outbox is unchanged,
     * addresses equal to the default envelope's are cleared so restore can refill them, and the
     * message is dropped for CBR services or stripped otherwise.
     */
    private List<XQEnvelope> prepareCacheContent(List<XQEnvelope> outbox, XQServiceContext serviceContext) {
        try {
            XQEnvelope defaultEnvelope = ((EnvelopeFactory)serviceContext.getEnvelopeFactory()).getDefaultEnvelope();
            List<XQEnvelope> result = new ArrayList<XQEnvelope>(outbox.size());
            for (XQEnvelope envelope : outbox) {
                XQEnvelope toCache = (XQEnvelope)envelope.clone();
                if (isCBRService()) {
                    prepareCacheAddresses(toCache, defaultEnvelope);
                    toCache.setMessage(null);
                } else {
                    prepareCacheAddresses(toCache, defaultEnvelope);
                    prepareCacheMessage(toCache);
                }
                result.add(toCache);
            }
            return result;
        } catch (Throwable thrown) {
            // Checked exceptions leave unchanged through rethrowUnchecked, without being declared
            // here.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Looks one level into an XQServiceChain, like isLookingGlassDisabled.
     */
    private boolean isCBRService() {
        boolean result = false;
        XQService svc = m_service;
        if (svc instanceof XQServiceChain) {
            svc = ((XQServiceChain) m_service).getTargetService();
        }
        if (svc instanceof CBRService) {
            result = true;
        }
        return result;
    }

    /**
     * Clones the message and removes the visitor, sideband properties and reply-to, which belong
     * to the original exchange; restoreMessage later takes them from the in-flight message.
     */
    private void prepareCacheMessage(XQEnvelope toCache) {
        try {
            XQMessageInternal message = (XQMessageInternal)toCache.getMessage().clone();
            message.setVisitor(null);
            message.setSidebandProperties(null);
            try {
                // A failure to clear reply-to is ignored, so the entry is still cached.
                message.setReplyTo(null);
            } catch (XQMessageException ignored) {
            }
            toCache.setMessage(message);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Envelopes sent elsewhere keep their addresses in the cache; only default-addressed ones are
     * cleared.
     */
    private void prepareCacheAddresses(XQEnvelope toCache, XQEnvelope defaultEnvelope) {
        if (sameDestination(toCache, defaultEnvelope)) {
            toCache.clearAddresses();
        }
        
    }

    /**
     * Compares the two address sets ignoring order and repeats: [A, B, A] and [B, A] are equal;
     * the result depends on XQAddress equals and hashCode.
     */
    private boolean sameDestination(final XQEnvelope newEnvelope, final XQEnvelope defaultEnvelope) {
        Set<XQAddress> newDestinations = new HashSet<XQAddress>(4);
        
        for (Iterator<XQAddress> newAddrs = newEnvelope.getAddresses(); newAddrs.hasNext();) {
            newDestinations.add(newAddrs.next());  
        }
        
        Set<XQAddress> defaultDestinations = new HashSet<XQAddress>(4);
        
        for (Iterator<XQAddress> defaultAddrs = defaultEnvelope.getAddresses(); defaultAddrs.hasNext();) {
            defaultDestinations.add(defaultAddrs.next());  
        }
        
        return newDestinations.equals(defaultDestinations);
    }

    /**
     * Each cached envelope is cloned so the stored entry is never modified; addresses come from
     * the in-flight envelope if the cached one has none, and the message is either the in-flight
     * message (CBR) or a copy of the cached message.
     */
    private List<XQEnvelope> restoreCachedContent(Collection<XQEnvelope> cachedOutbox, XQServiceContext serviceContext) throws XQMessageException {
        try {
            XQEnvelope inflightEnvelope = serviceContext.getFirstIncoming();
            List<XQEnvelope> result = new ArrayList<XQEnvelope>(cachedOutbox.size());
            for (XQEnvelope cachedEnvelope : cachedOutbox) {
                XQEnvelope envelopeToSend = (XQEnvelope)cachedEnvelope.clone();
                if (isCBRService()) {
                    restoreAddresses(envelopeToSend, inflightEnvelope);
                    restoreInflightMessage(envelopeToSend, inflightEnvelope);
                } else {
                    restoreAddresses(envelopeToSend, inflightEnvelope);
                    restoreMessage(envelopeToSend, inflightEnvelope);
                }
                result.add(envelopeToSend);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * CBR entries are stored without a message, so the current incoming message is forwarded as
     * is.
     */
    private void restoreInflightMessage(XQEnvelope envelopeToSend, XQEnvelope inflightEnvelope) {
        envelopeToSend.setMessage(inflightEnvelope.getMessage());
    }

    private void restoreMessage(XQEnvelope envelopeToSend, XQEnvelope inflightEnvelope) throws XQMessageException {
        try {
            // Cloned so the cached message object stays unchanged across hits.
            XQMessageInternal message = (XQMessageInternal)envelopeToSend.getMessage().clone();
            XQMessageInternal inflightMessage = (XQMessageInternal)inflightEnvelope.getMessage();
            // Only these four headers are copied, and only when the in-flight message has a value,
            // so other headers of the cached reply are kept.
            propagateHeader(inflightMessage, message, "JMSCorrelationID");
            propagateHeader(inflightMessage, message, "JMSPriority");
            propagateHeader(inflightMessage, message, "JMSReplyTo");
            propagateHeader(inflightMessage, message, "{http://www.bradetec.com/esb}ReplyTo");
            
            // Reply-to, visitor and sideband properties were stripped when cached and are taken
            // from the current message.
            message.setReplyTo(inflightMessage.getReplyTo());
            message.setVisitor(inflightMessage.getVisitor());
            message.setSidebandProperties(inflightMessage.getSidebandProperties());
            envelopeToSend.setMessage(message);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private void restoreAddresses(XQEnvelope envelopeToSend, XQEnvelope inflightEnvelope) {
        // Addresses are filled only when the cached envelope has none, i.e. prepareCacheAddresses
        // found them equal to the default destinations.
        if (!envelopeToSend.getAddresses().hasNext()) {
            for (Iterator<XQAddress> defaultAddresses = inflightEnvelope.getAddresses(); defaultAddresses.hasNext();) {
                envelopeToSend.addAddress(defaultAddresses.next());    
            }
        }
    }

    /**
     * A null source value is skipped, so the target keeps its own header value.
     */
    private static void propagateHeader(final XQMessage from, final XQMessage to, final String property) throws XQMessageException {
        final Object value = from.getHeaderValue(property);
        if (null != value) {
            to.setHeaderValue(property, value);
        }
    }

    /**
     * Runs only when the mapper has at least one fault rule. Each fault message is marked as a
     * fault box message whether or not mapping replaced it.
     */
    private void mapFaultmessages(XQServiceContext serviceContext,	MappingContext mappingCtx, MessageMapper msgMapper) throws XQMessageException {

		List<XQEnvelope> faultbox = ((XQServiceContextImpl) serviceContext).getFaults();
		List<XQEnvelope> outbox = ((XQServiceContextImpl) serviceContext).getOutgoing();

		// Example: 0 outbox envelopes and 2 faults gives MultipleMessages true for the first fault
		// and false for the second.
		int nOut = (outbox!=null) ? outbox.size(): 0;

		if ((faultbox != null) && (msgMapper.getFaultMappingRules() != null) && (msgMapper.getFaultMappingRules().size() > 0)) {					
			
			Iterator<XQEnvelope> faultIter = faultbox.iterator();		

			while (faultIter.hasNext())	{

				XQEnvelope env = faultIter.next();
				XQMessage msg = env.getMessage();
				String faultName = null;
				try {
					// Any failure reading the header is treated like a missing header.
					faultName = msg.getStringHeader("SonicESB.Fault.Name");
				} catch (Throwable t) {
				}
				if (faultName == null) {
					log.logDebug("Using the first fault mapping as the fault name header is not found");
					// Falls back to the first key returned by the fault rule map's iteration.
					faultName = (String) msgMapper.getFaultMappingRules().entrySet().iterator().next().getKey();
				}
				
				if (log.isDebugLoggingEnabled()) {
				    log.logDebug(this.toString() + ": Fault mapping for fault name: " + faultName);
				}

				mappingCtx.addObject("MultipleMessages", (nOut>0) || faultIter.hasNext());
				boolean result = msgMapper.executeFaultMapping(faultName, msg, mappingCtx);
				// When mapping succeeds, the mapped response replaces the envelope's message and
				// is removed from the context so the next fault starts clean.
				if (result) {
					// Treat it as a new message - replace the envelope's message with the mapped response
					msg = (XQMessage) mappingCtx.getObject(DefaultOutputMappingRule.RESPONSE_MSG, true);
					env.setMessage(msg);
					mappingCtx.removeObject(DefaultOutputMappingRule.RESPONSE_MSG);
				}

				XQServiceContextImpl.setBoxType((XQMessageInternal)msg, XQServiceConstants.FAULTBOX);
			}
		}
	}

	/**
	 * Runs only when there are output rules; each outbox message is mapped, and replaced by the
	 * response object only when the rules define an XQ message on the right-hand side.
	 */
	private void mapOutboxMessages(XQServiceContext serviceContext,
			MappingContext mappingCtx, MessageMapper msgMapper) {

		List<XQEnvelope> outbox = ((XQServiceContextImpl) serviceContext)
				.getOutgoing();
		List<XQEnvelope> faultbox = ((XQServiceContextImpl) serviceContext)
				.getFaults();

		int nFaults = (faultbox != null) ? faultbox.size() : 0;

		if ((outbox != null) && (msgMapper.getOutputMappingRules() != null)
				&& (msgMapper.getOutputMappingRules().getSize() > 0)) {
			Iterator<XQEnvelope> outboxIter = outbox.iterator();

			while (outboxIter.hasNext()) {
				XQEnvelope env = outboxIter.next();
				
				// Example: 2 outbox envelopes and no faults gives true for the first and false for
				// the last.
				mappingCtx.addObject("MultipleMessages", (nFaults > 0)
						|| outboxIter.hasNext());
				
				XQMessage msg = env.getMessage();
				
				if (log.isDebugLoggingEnabled()) {
					log.logDebug(this.toString() + ": Mapping Outbox messages");
				}
				
				msgMapper.executeOutputMapping(msg, mappingCtx);
				
				if (msgMapper.getOutputMappingRules().isXQMsgMappingForRHSDefined()) {
					msg = (XQMessage) mappingCtx.getObject(
							DefaultOutputMappingRule.RESPONSE_MSG, true);

					env.setMessage(msg);
					
					mappingCtx.removeObject(DefaultOutputMappingRule.RESPONSE_MSG);
				}
			}
		}
	}
	
	/**
	 * Waits until every bounded token is back; if the wait is interrupted, it returns without
	 * waiting further.
	 */
	void releaseAllLocks() {
		
		try {
			
			m_concurrentLocks.releaseAllLocks();
		}
		catch (InterruptedException e) {
			
			// nothing we can do here
		}
	}
	
	/**
	 * The service's destroy runs under the handler's class loader, which is restored afterwards
	 * even if destroy throws.
	 */
	public void destroy() {
		
		ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
		
		try {
			
			m_service.destroy();
		}
		finally {
			
			ClassLoaderManager.setThreadContextClassLoader(oldLoader);
		}
	}

	public String getEntryEndpoint() {
		return m_entryEndpoint;
	}
	
	public void setEntryEndpoint(String entryEndpoint) {
		m_entryEndpoint = entryEndpoint;
	}
	
	// Refuses to process messages once the service or its container has been aborted.
	private void checkServiceContainerAborting() {
		
		// The cast requires the inherited lifecycle manager to be a ServiceLifeCycleManager. A
		// service abort is checked before a container abort, and the exception records whether the
		// service is STOPPED.
		ServiceLifeCycleManager serviceLifecycleMgr = (ServiceLifeCycleManager) m_lifeCycle;
		
		if (serviceLifecycleMgr.wasServiceAborted()) {
			throw new InvalidStateException("Not processing message in service handler", m_serviceName, false, true,
					serviceLifecycleMgr.getCurrentServiceState() == XQState.STOPPED);
		}
		
		if (serviceLifecycleMgr.getContainerLifeCycleManager().wasContainerAborted()) {
			throw new InvalidStateException("Not processing message in service handler", "container", true, true);
		}
	}
	
	/**
	 * Writes into the same map later passed to endLookingGlassServerInteraction, so the end
	 * notification carries the same names and may overwrite values put earlier.
	 */
	private void notifyReceivedByStep(ESBVisitor visitor, Map<String, Object> visitorParams, String processName,
			XQParameters params, XQMessage message) {
		
		if (!isLookingGlassDisabled()) {
			
			visitorParams.put("ESBVisitor.PARAM_PROCESS_NAME", processName);
			visitorParams.put("ESBVisitor.PARAM_SERVICE_NAME", m_serviceName);
			visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", params);
			visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", message);
			
			visitor.receivedByStep(visitorParams);
		}
	}
	
	/**
	 * Each envelope receives its own clone of the runtime context, so envelopes do not share one
	 * context object.
	 */
	private void addVisitor(XQEnvelope env, ESBVisitor visitor, ESBVisitorContext visitorCtx) {
		
		XQMessageInternal xqMsg = (XQMessageInternal) env.getMessage();
		xqMsg.setVisitor(visitor);
		
		if (visitorCtx != null) {
			xqMsg.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", visitorCtx.clone());
		}
	}
	
	/**
	 * Reuses receivedByStep with the same map plus an "End SI" entry; skipped under the same
	 * looking-glass test as notifyReceivedByStep.
	 */
	private void endLookingGlassServerInteraction(ESBVisitor visitor, Map<String, Object> visitorParams) {
		
		if (visitor != null && !isLookingGlassDisabled()) {
			
			visitorParams.put("End SI", "true");
			visitor.receivedByStep(visitorParams);
		}
	}
	
	/**
	 * A stack of Integer tokens guarded by one lock. For 3 calls the array is [3, 2, 1] with
	 * m_head 2; getLock returns 1, then 2, then 3, and a fourth caller waits until a token is
	 * pushed back. m_head of -1 means none are free; m_size - 1 means all are free.
	 */
	public final class ConcurrentLocks {
		
		private final int m_size;
		private final Integer[] m_locks;
		private int m_head;
		private final Lock m_lock = new ReentrantLock();
		/**
		 * Signalled only when every token is back, for releaseAllLocks; m_notEmpty is signalled on
		 * each return, for waiting getLock callers.
		 */
		private final Condition m_full = m_lock.newCondition();
		private final Condition m_notEmpty = m_lock.newCondition();
		/**
		 * Non-null only in unlimited mode, which uses an empty token array and never blocks.
		 */
		private final AtomicInteger m_unlimitedLockCounter;
		//metrics
		private XQServiceMetrics.Statistic m_concurrencyRefreshIntervalMaxActive;
		private XQServiceMetrics.UsageStatisticProvider m_concurrencyUsageTime;
		private XQServiceMetrics.UsageStatisticProvider m_concurrencyAverageUsageTime;

		public ConcurrentLocks(int numConcurrentCalls) {
			
			final boolean unlimitedLocks = (numConcurrentCalls == -1);
			m_size = unlimitedLocks ? 0 : numConcurrentCalls;
			m_locks = new Integer[m_size];
			
			for (int i = 0; i < m_size; i++) {
				
				m_locks[i] = m_size - i;
			}
			
			m_head = m_size - 1;

			m_unlimitedLockCounter = unlimitedLocks ? new AtomicInteger() : null;
		}
		
		void init() {
			m_concurrencyRefreshIntervalMaxActive = m_metricsHelper.getStatistic(XQServiceMetrics.CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE);
			String resourcesName = "service " + m_serviceName;
			// Sized by m_size, which is 0 in unlimited mode.
			m_concurrencyUsageTime = new XQServiceMetrics.UsageStatisticProvider(resourcesName, m_size);
			m_metricsHelper.setConcurrencyUsage(m_concurrencyUsageTime);
			m_concurrencyAverageUsageTime = new XQServiceMetrics.UsageStatisticProvider(resourcesName, m_size);
			m_metricsHelper.setConcurrencyAverageUsage(m_concurrencyAverageUsageTime);
		}
		
		public Integer getLock() throws InterruptedException {
			
			// In unlimited mode the value is a running count of outstanding calls, not a unique
			// token: after calls 1 and 2, one return and a new call gives 2 again.
			if (m_unlimitedLockCounter != null) {
				
				m_concurrencyRefreshIntervalMaxActive.increment();
				return Integer.valueOf(m_unlimitedLockCounter.incrementAndGet());
			}
			
			m_lock.lock();
			Integer lock = null;
			try {
				
				while (m_head < 0) {
					
					// Loops because the condition can wake without a free token or after another
					// waiter took it.
					m_notEmpty.await();
				}
				
				// Pops the top token, then moves m_head down one.
				lock = m_locks[m_head--];
				
				return lock;
			}
			finally {
				
				m_lock.unlock();
				
				// Statistics are updated after the lock is released so that metrics work does not
				// hold up other callers.
				m_concurrencyRefreshIntervalMaxActive.increment();
				m_concurrencyUsageTime.registerResourceStart(lock);
				m_concurrencyAverageUsageTime.registerResourceStart(lock);
			}
		}
		
		public void returnLock(Integer lock) {
			
			if (m_unlimitedLockCounter != null) {
				
				m_concurrencyRefreshIntervalMaxActive.decrement();
				m_unlimitedLockCounter.decrementAndGet();
				
				return;
			}
			
			m_lock.lock();
			try {
				
				// Pushes the token back; when m_head + 1 equals m_size every token has returned,
				// which wakes releaseAllLocks.
				m_locks[++m_head] = lock;
				if (m_size == m_head + 1) {
					
					m_full.signalAll();
				}
				m_notEmpty.signalAll();
			}
			finally {
				
				m_lock.unlock();
				
				m_concurrencyRefreshIntervalMaxActive.decrement();
				m_concurrencyUsageTime.registerResourceEnd(lock);
				m_concurrencyAverageUsageTime.registerResourceEnd(lock);
			}
		}
		
		public void releaseAllLocks() throws InterruptedException {
			
			if (m_unlimitedLockCounter != null) {
				
				// Unlimited mode just resets the counter and does not wait for running calls.
				m_unlimitedLockCounter.set(0);
				return;
			}
			m_lock.lock();
			try {
				
				while (m_head + 1 != m_size) {
						
					// Waiting releases m_lock, so returnLock can still push tokens while this
					// thread waits.
					m_full.await();
				}
				
				m_concurrencyUsageTime.clear();
				m_concurrencyAverageUsageTime.clear();
			}
			finally {
				
				m_lock.unlock();
			}
		}
	}

    @Override
    public String toString() {
        return m_description;
    }
	
    /**
     * Throws the given throwable without wrapping it, even if it is checked; the return type lets
     * callers write throw rethrowUnchecked(...) so the catch block ends, and the method never
     * returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
