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
import com.bradetec.xqimpl.envelope.XQMessageImpl;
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

public class ServiceMessageHandler extends MessageHandler
{
   /**
    * numConcurrentCalls of -1 means no limit on concurrent calls; any other value is the fixed
    * number of permits.
    */
   public ServiceMessageHandler( XQService service, String serviceName, int numConcurrentCalls, ClassLoader loader )
   {
      m_service = service;
      m_serviceName = serviceName;
      m_concurrentLocks = new ConcurrentLocks( numConcurrentCalls );
      m_classLoader = loader;
      m_description = "ServiceMessageHandler for service " + m_serviceName;
   }
   
   public void init( XQParameters environment, XQEndpointManager endpointManager,
         XQMessageFactory messageFactory, EnvelopeFactory envelopeFactory,
         XQAccessorFactory accessorFactory,XQAddressFactory addressFactory,
         XQAddress rmeAddress, XQDispatch dispatcher, XQLifeCycleManager lifeCycle, 
         XQServiceMetrics metricsHelper, RejectedMessageDispatcher rejectedMessageDispatcher,
         ESBInteractorFactory interactorFactory )
   {
      super.init( environment, endpointManager, messageFactory, envelopeFactory,
            accessorFactory, addressFactory, rmeAddress, dispatcher, lifeCycle,
            metricsHelper, rejectedMessageDispatcher, interactorFactory );
      // Runs after super.init because the lock pool reads the metrics helper that super.init
      // installs.
      m_concurrentLocks.init();
   }

   /**
    * The message will have already been received from the wire.  We process
    * by calling the service.
    * 
    * @param mex The Message Exchange containing the message
    * 
    * @return a container containing the outgoing messages
    * 
    * @throws  Throwable if anything fails.
    */
   public SendBox handleMessage( EsbMessageExchange mex )
   throws Throwable
   {
      return handleMessageCommon( mex, false );
   }
   
   /**
    * Shared path for queued and immediate handling. With immediate set, failures are rethrown to
    * the caller instead of being routed to the RME, and the handler's own entry endpoint is always
    * used.
    */
   private SendBox handleMessageCommon( EsbMessageExchange mex, boolean immediate )
      throws Throwable
   {
      XQMessage message = mex.getInputMessage();
      XQParameters params = mex.getXQParameters();
      EnvelopeFactory envelopeFactory = mex.getEnvelopeFactory();
      XQMessageFactory messageFactory = mex.getMessageFactory();
      XQAddress rmeAddress = mex.getRMEAddress();
      
      if ( log.isDebugLoggingEnabled() )
      {
         String namestr = immediate ? "handleMessageImmediate" : "handleMessage";
         String str = params.getParameter( "SonicXQ.ProcessStep", 1 );
         log.logDebug( "In service handler " + namestr + ": stepName = " + str );
      }
      
      // service handler can handle null envelope factory
      if(envelopeFactory == null)
      {
         envelopeFactory = m_envelopeFactory;
      }
      
      // service handler can handle null rme address
      if(rmeAddress == null)
      {
         rmeAddress = m_rmeAddress;
      }
      
      XQMessageInternal msgInternal = (XQMessageInternal)message;
      XQServiceContextImpl serviceContext = null;
      Integer lock = null;
      Map<String,Object> visitorParams = null;
      ESBVisitor visitor = msgInternal.getVisitor();
      boolean receivedByStepInvoked = false;
      Throwable caught = null;
      String errorCode = null;
      boolean incremented = false;
      
      try
      {
         // see if the service has been aborted and reject this if so
         checkServiceContainerAborting();
         
         // we may have to block here while waiting for a lock
         // but if this service is aborted later we will unblock and
         // throw InterruptedException, which will result in the current
         // message being rejected.  Note that releaseAllLocks can
         // be called on the concurrent locks - this "zeroes" the
         // pool of locks to effect a shutdown.
         lock = m_concurrentLocks.getLock();
         
         // see if the service has been aborted while we were waiting
         // for the lock
         checkServiceContainerAborting();
         
         // Service statistics                  
         if (lock != null)
         {
             incremented = m_concurrentLocks.incrementMaxActive();
         }
         // Create a serviceContext for passing data to/from service.
         serviceContext = new XQServiceContextImpl(
               m_endpointManager,
               envelopeFactory,
               m_accessorFactory,
               messageFactory,
               m_addressFactory,
               params,
               lock,
               m_eventDispatcher,
               m_lifeCycle,
               m_interactorFactory);
       
         // Immediate calls and messages without the sideband entry endpoint use this handler's
         // configured endpoint; otherwise the endpoint recorded on the message wins.
         if(immediate || msgInternal.getSidebandProperty( "SonicESB.CurrentEntryEndpoint" ) == null)
         {
            serviceContext.setEntryEndpoint(m_entryEndpoint);
         }
         else
         {
            serviceContext.setEntryEndpoint((String)msgInternal.getSidebandProperty( "SonicESB.CurrentEntryEndpoint" ));
         }
         
         serviceContext.setRMEAddress(rmeAddress);
         serviceContext.setQoS(mex.getQOS());
         serviceContext.setMitigationContextFactory(XQContainer.getMitigationContextFactory());
         // Put incoming message on serviceContext
         serviceContext.addIncoming( envelopeFactory.createDefaultEnvelope( message ) );
         
         String processName = params.getParameter( "SonicXQ.ProcessName", 1 );
         
         // Give serviceContext a processContext.
         XQProcessContext processContext = null;
         if(processName != null)
         {
            if ( log.isDebugLoggingEnabled() )
            {
               log.logDebug( "Invoking process: " + processName );
            }
            
            // The fault-process flag is consumed here and reset, so only this one step runs with a
            // fault process context.
            if ( mex.isInFaultProcess() )
            {
               processContext = new XQFaultProcessContextImpl( params, serviceContext);
               mex.setInFaultProcess(false);
            }
            else
            {
               processContext = new XQProcessContextImpl( params, serviceContext);
            }
            
            serviceContext.setProcessContext(processContext);
         }
         
         // Stays empty unless debug logging is on, so the message header is read only when it will
         // be logged.
         String debugInfo = "";
         
     	 if ( log.isDebugLoggingEnabled() )
     	 {           
            debugInfo = m_serviceName;
            debugInfo += " from entry endpoint:" + m_entryEndpoint;
            debugInfo += " with messageID=" + message.getHeaderValue( "JMSMessageID" );
            
            log.logDebug( "Invoking service: " + debugInfo );
         }
         
         // do actional and trust processing
         visitorParams = new HashMap<String,Object>();
         // May throw TrustVerificationException after receivedByStep was sent. The flag is
         // assigned only when the call returns, so in that case the end-interaction notice in
         // finally is skipped.
         receivedByStepInvoked = actionalNotifyPreStep(message, params,
                 msgInternal, visitor, processName, visitorParams);
         
         // Service failures are caught apart from setup failures so they get a different error
         // code. That code decides whether the process engine or the RME dispatcher handles the
         // fault.
         try
         {
            // Call the service.
            callService( serviceContext );
         }
         catch ( Throwable t )
         {
            caught = t;
            errorCode = "XQ_SERVICE_EXCEPTION";
         }
      }
      catch ( CriticalException e )
      {
         // if we got a critical exception during the call to
         // callService, don't accept the message.
         throw e;
      }
      catch ( Throwable t )
      {
         caught = t;
         errorCode = "MESSAGE_RECEIPT_FAILURE";
      }
      finally
      {
         // The permit is returned on every path, including the CriticalException rethrow, so an
         // exception cannot leak pool capacity.
         if ( lock != null )
         {
            m_concurrentLocks.returnLock( lock );
            if ( incremented )
            {
                m_concurrentLocks.decrementMaxActive();
            }
         }
         // The end-interaction notice is sent only if the received-by-step notice went out, so the
         // two stay paired.
         if ( receivedByStepInvoked )
         {
            actionalEndServerInteraction(visitor,visitorParams);
        }
      }
      
      // rejectedMessageDispatcher has to create a new internal message off from a public message.
      // and so will lose all sideband properties, including the properties indicating the
      // components to be traversed.  We thus need to explicitly send this message to RME.  
      RMEMessage rmeMsg = null;
      // Handling depends on the failure. Immediate calls rethrow. A service fault inside a process
      // becomes an RMEMessage on the SendBox. Anything else goes to the RME now, and failures
      // before the service call also throw MessageAlreadyRejected.
      if ( caught != null )
      {
          if ( immediate )
          {
              throw caught;
          }
          else if ( "XQ_SERVICE_EXCEPTION".equals( errorCode ) &&
                    mex.isInProcess() )
          {
              // Create an RMEMessage and let the process engine deal with it.  This support
              // fault handling processes -- we want to send this message from the PE, because
              // if there's a fault process, the fault comes back to the PE.
              // Note that we currently don't get here for immediate messges because
              // those just rethrow the caught exception.
              rmeMsg = new RMEMessage( caught, rmeAddress, m_messageFactory, message, params, errorCode );
          }
          else
          {
              EndpointContextContainer endpointContext = mex.getEndpointContext();
              m_rejectedMessageDispatcher.sendMessageToRME( caught, message, rmeAddress, errorCode, params,
                                                            endpointContext, m_messageFactory, m_description );
              // A service exception sent to the RME still returns a SendBox with whatever the
              // service put in its boxes. A receipt failure stops here with
              // MessageAlreadyRejected.
              if ( ! "XQ_SERVICE_EXCEPTION".equals( errorCode ) )
              {
                  throw new MessageAlreadyRejected( m_description, caught );
              }
          }
      }
      
      // first we add the actional visitor information to the outgoing message.
      List<XQEnvelope> outboxList = serviceContext.getOutgoing();
      List<XQEnvelope> faultboxList = serviceContext.getFaults();
      // Each outgoing and fault message gets the same visitor and its own clone of the runtime
      // context.
      if (visitor != null)
      {
      	ESBVisitorContext visitorCtx = (ESBVisitorContext)msgInternal.getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
      	if (outboxList != null)
      	{
          	addVisitors(outboxList, visitor, visitorCtx);
      	}
      	if (faultboxList != null)
      	{
          	addVisitors(faultboxList, visitor, visitorCtx);
      	}
      }        
      
      SendBox sb = new SendBox( outboxList, faultboxList );
      sb.setRME( rmeMsg );
      return sb;
   }
   
   
   /**
    * Applies addVisitor to every envelope in the given list, whether it is the outbox or the
    * faultbox.
    */
   private void addVisitors(List<XQEnvelope> faultboxList,
                            ESBVisitor visitor,
                            ESBVisitorContext visitorCtx)
   {
       for (XQEnvelope envelope : faultboxList)
       {
           addVisitor(envelope, visitor, visitorCtx);
       }
   }

   
   /**
    * Invokes the method by which Actional lets us report on what we are about to do.
    * 
    * If the message has a process, the process name is reported.  Otherwise the
    * service name is reported, unless Looking Glass is disabled for this service,
    * in which case nothing is reported.
    * 
    * After reporting, the trust verification status of the message is checked.
    * 
    * @param message
    * @param params
    * @param msgInternal
    * @param visitor
    * @param processName
    * @param visitorParams
    * @return true if the received-by-step notification was sent
    */
   private boolean actionalNotifyPreStep(XQMessage message, XQParameters params,
            XQMessageInternal msgInternal, ESBVisitor visitor,
            String processName, Map<String, Object> visitorParams) {
       
       // With a process name, the visitor is notified even for services that disable Looking
       // Glass; only bare service calls honour the opt-out.
       boolean actionalEnabled = (visitor != null);
       boolean receivedByStepInvoked = false;
       if (actionalEnabled)
       {
           if ( processName != null )
           {
               visitorParams.put("ESBVisitor.PARAM_PROCESS_NAME", processName);
           }
           else
           {
               actionalEnabled = actionalEnabled && ! isLookingGlassDisabled();
               if ( actionalEnabled )
               {
                   visitorParams.put("ESBVisitor.PARAM_SERVICE_NAME", m_serviceName);
               }
           }
           if ( actionalEnabled )
           {
               visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", params);
               visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", message);
               visitor.sentToStep(visitorParams);
               
               // Now check trust verification status
               boolean trusted = true;
               // receivedByStep is sent before the trust check, so an untrusted message is still
               // reported as received.
               actionalNotifyReceivedByStep( visitor, visitorParams, processName, params, message );
               receivedByStepInvoked = true;
               trusted = getTrustInformation(msgInternal);
        
               if (!trusted)
               {
                  // Thrown after receivedByStepInvoked was set in this method, but the caller
                  // never sees the true value. It lands in the caller's generic handler as a
                  // receipt failure.
                  throw new TrustVerificationException();
               }
           }
       }
       return receivedByStepInvoked;
   }
   
   /**
    * True when the service, or the target of a service chain, implements XQDisableLookingGlass;
    * only one level of chaining is inspected.
    */
   public boolean isLookingGlassDisabled()
   {
        if ( m_service instanceof XQDisableLookingGlass )
        {
            return true;
        }
        if ( m_service instanceof XQServiceChain )
        {
            XQService svc = ((XQServiceChain) m_service).getTargetService();
            if ( svc instanceof XQDisableLookingGlass )
            {
                return true;
            }
        }
        return false;
   }

   /**
    * Same one-level chain unwrapping as isLookingGlassDisabled, checking for WSInvocationComponent
    * instead.
    */
   public boolean isWebServiceCall()
   {
        if ( m_service instanceof WSInvocationComponent )
        {
            return true;
        }
        if ( m_service instanceof XQServiceChain )
        {
            XQService svc = ((XQServiceChain) m_service).getTargetService();
            if ( svc instanceof WSInvocationComponent )
            {
                return true;
            }
        }
        return false;
   }
   
   /**
    * The message will have already been received from the wire.  We process
    * by calling the service.
    * 
    * @param mex The Message Exchange containing the message
    * 
    * @return a container containing the outgoing messages
    * 
    * @throws  Throwable if anything fails.
    */
   public SendBox handleMessageImmediate( EsbMessageExchange mex )
   throws Throwable
   {
      return handleMessageCommon( mex, true );
   }
      
   /**
    * This method gets the trust verification flag from the 
    * ActionalRuntimeContext associated with the message.
    * 
    * If for some reason the ActionalRuntimeContext is inaccessible
    * then we log a debug message and return with the default treat the message
    * as trusted.
    */
   private boolean getTrustInformation(XQMessageInternal msgInternal)
   {
       // Get the trust info from the message sideband properties.
       boolean trusted = true;
       ActionalRuntimeContext arc = (ActionalRuntimeContext)msgInternal
               .getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT");
       if (arc != null)
       {
           if ( arc.getTrustCheckPerformed() )
           {
               trusted = arc.getTrustVerificationStatus();
               log.logDebug("Trust enforcement "
                    + (trusted ? "successful" : "failed"));
           }
           else
           {
               log.logDebug("Trust enforcement disabled for this container. This message is treated as a trusted message.");
           }
       }
       else
       {
           log.logDebug("Trust enforcement information not accessible. This message is treated as a trusted message");
       }
       return trusted;
   }
   
   /**
    * This is just a tuple, holding the key and value from the cache.
    */
   static class CachingValueHolder
   {
       protected String cacheName;
       protected Serializable cacheKey;
       protected Object cachedValue;
   }
   
   /**
    * Calls the service.
    * 
    * @param serviceContext The service context which is manipulated by the service.
    */
   private void callService( XQServiceContext serviceContext )
   throws Throwable
   {
      // The service runs under its own class loader; the previous loader is restored in finally on
      // every path.
      ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader( m_classLoader );
      
      try
      {
         // Looked up with scope 3 and then removed, so later reads of these parameters no longer
         // see the mapper or caching definition.
         MessageMapper msgMapper = (MessageMapper)serviceContext.getParameters().getParameterObject( MessageMapper.class.getName(), 3 );
         // Must run before the mapper parameter is removed below, because isESBDLService reads the
         // same parameter again.
         boolean supportsESBDL = isESBDLService(serviceContext);
      
         MappingContext mappingCtx = null;
         if (msgMapper != null)
         {
            mappingCtx = new MappingContext();
            // Without this removal a later step or a re-entrant call could reuse the mapper for a
            // message it was not built for.
            serviceContext.getParameters().removeParameter( MessageMapper.class.getName(), 3 );
            // also remove the internal MessageMapper parameter
            serviceContext.getParameters().removeParameter( "Internal.MessageMapper", 3 );
            //we now want to surface XML operations to the invk module         
            InvocationContext invocationCtx = new InvocationContextImpl(msgMapper);
            ((XQServiceContextImpl)serviceContext).setInvocationContext(invocationCtx);
            
            mappingCtx.setServiceContext(serviceContext);
            msgMapper.executeInputMapping(serviceContext.getFirstIncoming().getMessage(), mappingCtx);
         }
         
         // ESB Caching.  If caching is enabled for this service, (re)execute the caching tasks,
         // storing or retrieving cached values as appropriate.
         List<CachingValueHolder> cachedValues = null;
         boolean errorRetrievingCachedValues = false;
         CachingDefinition caching = (CachingDefinition)serviceContext.getParameters().getParameterObject( CachingDefinition.class.getName(), 3 );
         if ( caching != null )
         {
             serviceContext.getParameters().removeParameter(CachingDefinition.class.getName(),
                                                            3);
             // A cache failure never fails the message; the service is simply called as if nothing
             // was cached.
             try
             {
                 cachedValues = cacheLookup( caching, serviceContext );
             }
             catch (RuntimeException e)
             {
                 // exceptions from the cache api will be runtime exceptions.
                 // Log them and call the service anyway.
                 log.logWarning("Retrieving cached values for the service \"" + m_serviceName
                         + "\" in the process step \"" + serviceContext.getProcessContext().getStepName()
                         + "\" of the process \"" + serviceContext.getProcessContext().getName() + "\" has reported an"
                         + " error: " + e.getMessage());
                 log.logWarning(e);
                 errorRetrievingCachedValues = true;
             }
         }

         // The service is skipped only when caching is configured, the lookup worked and every key
         // hit. No keys computed makes cachedValues null, and atLeastOneCacheMiss returns true
         // for null. So a caching definition with zero keys still calls the service.
         if ( caching == null || atLeastOneCacheMiss( cachedValues ) || errorRetrievingCachedValues)
         {
             // the service is not cachable OR some caching tasks are not cached
             // OR an error occured while retrieving cached values.
             // call the service to process the input data.
             m_service.service(serviceContext);
         }
         
         // Note: if cacheLookup failed, cachedValues is null and we treat this as if
         // there were no cache lookup (By not executing this block of code).
         if (caching != null && cachedValues != null)
         {
             if (!XQContainer.isEnterpriseLicense())
             {
                 // Warns once per handler instance rather than once per message.
                 if ( !m_enterpriseCachingWarningMessageIssued )
                 {
                     log.logWarning( "ESB Caching is not supported and requires an ESB Enterprise License" );
                     m_enterpriseCachingWarningMessageIssued = true;
                 }
             }
             else if ( supportsESBDL )
             {
                 handleParameterOutputCacheMissHit( serviceContext, cachedValues );
             }
             else
             {
                 handleOutboxCacheMissHit( serviceContext, cachedValues );
             }
         }
         
         // Output and fault mapping run after cache restore, so restored outbox messages are
         // mapped like fresh ones.
         if (msgMapper != null)
         {
            mapOutboxMessages(serviceContext, mappingCtx, msgMapper);
            mapFaultmessages(serviceContext, mappingCtx, msgMapper);
            if(mappingCtx != null)
            {
              mappingCtx.clearAll();
            }
         }
         if (log.isDebugLoggingEnabled())
         {
            log.logDebug( toString() + ": onMessage: done: returning" );
         }
      }
      catch ( Throwable e )
      {
         if (log.isDebugLoggingEnabled())
         {
            log.logDebug( toString() + ": onMessage: caught exception from service method: " + e );
         }
         log.logError( "Exception calling service " + m_serviceName + ": message rejected" );
         log.logError( e );
         throw e; // allow to rethrow - message was rejected
      }
      finally
      {
         ClassLoaderManager.setThreadContextClassLoader( oldLoader );
      }
   }
   
   /**
    * True only when a mapper is present and its input or output rules declare interface
    * parameters; such services cache the invocation context rather than the outbox.
    */
   private boolean isESBDLService(XQServiceContext serviceContext) throws Throwable
   {
       boolean esbdlService = false;
       MessageMapper msgMapper = (MessageMapper)serviceContext.getParameters().getParameterObject( MessageMapper.class.getName(), 3 );
       
       // check for invalid MessageMapper 
       if ( msgMapper == null )
       {
           esbdlService = false;
       }
       // check for output mapping rules
       else if ( hasInterfaceParameters( msgMapper.getOutputMappingRules() ) ||
                 hasInterfaceParameters( msgMapper.getInputMappingRules() ) )
       {
           esbdlService = true;
       }
       return esbdlService;
   }
   
   private boolean hasInterfaceParameters( MappingRuleList mrl )
   {
       if ( mrl == null ) return false;
       Set<EsbdlExpressionDef> interfaceParms = mrl.getInterfaceParameters();
       if ( ( interfaceParms != null ) && ( ! interfaceParms.isEmpty() ) )
       {
           return true;
       }
       else
       {
           return false;
       }
   }
   
   /**
    * Invoked after we have called the service if something was stored in the
    * outbox.
    * 
    * On a cache miss, we store the computed outbox value in the cache.
    * On a cache hit, we add the retrieved values to the outbox.
    */
    @SuppressWarnings("unchecked")
    private void handleOutboxCacheMissHit( XQServiceContext serviceContext,
                                           List<CachingValueHolder> cachedValues )
    throws CachingException, XQMessageException
   {
       CacheManager cacheManager = XQContainer.getInstance().getCacheManager();
       // Each key is handled on its own. A miss stores the whole current outbox under that key. A
       // hit appends the restored envelopes, so mixed hits and misses can duplicate output.
       for (CachingValueHolder holder : cachedValues)
       {
           if (holder.cachedValue == null)
           {
               List<XQEnvelope> outbox = ((XQServiceContextImpl)serviceContext).getOutgoing();
               if ( null != outbox )
               {
                   List<XQEnvelope> toCache = prepareCacheContent(outbox, serviceContext);
                   if ( peLog.isDebugLoggingEnabled() )
                   {
                       for (XQEnvelope env : toCache)
                       {
                           peLog.logDebug( "Cache Content :" + ((Envelope)env).getStringRepresentation() );
                       }
                   }
                   cacheManager.putEntry(holder.cacheName, holder.cacheKey, toCache);
               }
           }
           else
           {
               // The cached value must be a Collection<XQEnvelope>
               Collection<XQEnvelope> cachedOutbox = (Collection) holder.cachedValue;
               
               Collection<XQEnvelope> outboxToSend = restoreCachedContent(cachedOutbox, serviceContext);
               List<XQEnvelope> outgoing = ((XQServiceContextImpl)serviceContext).getOutgoingReqd();
               for (XQEnvelope envelope : outboxToSend)
               {
                   XQMessage message = envelope.getMessage();
                   if (message instanceof XQMessageInternal)
                   {
                       // Restored messages are marked as outbox messages, as messages produced by
                       // the service would be.
                       XQServiceContextImpl.setBoxType((XQMessageInternal)message, XQServiceConstants.OUTBOX);
                   }
                   outgoing.add( envelope );
               }
           }
       }
   }

   /**
    * Invoked after we have called the service if an EMD (ESB Mapping Definition) has
    * computed parameters.  The service will already have populated the ParameterHolders
    * with values and these will be added to the InvocationContextImpl that was previously
    * passed out by us.
    *
    * For cache miss, we store the computed parameter values in the cache.
    * For cache hit, we set up the retrieved values in the ParameterHolders and
    * add the incoming message to the outbox.
    *
    * @throws Throwable
    */
   private void handleParameterOutputCacheMissHit( XQServiceContext serviceContext,
                                                   List<CachingValueHolder> cachedValues)
   throws Throwable
   {
       CacheManager cacheManager = XQContainer.getInstance().getCacheManager();
       for (CachingValueHolder holder : cachedValues)
       {
           if (holder.cachedValue == null)
           {
               List<XQEnvelope> outbox = ((XQServiceContextImpl)serviceContext).getOutgoing();
               if ( null != outbox )
               {
                   // The live invocation context object itself is cached, not a copy of its
                   // values.
                   cacheManager.putEntry(holder.cacheName, holder.cacheKey, serviceContext.getInvocationContext());
               }
           }
           else
           {
               // The cached value must be an InvocationContext
               InvocationContext iccached = (InvocationContext)holder.cachedValue;
               InvocationContext iclive = (InvocationContext)serviceContext.getInvocationContext();
               
               // assign prepopulated output parameter values to clear parameter holders
               iclive.assignPrepopulatedOutputParameterValues( iccached.getOutputParameterValues() );
               
               // for EMD mechanism we always send the incoming non-mapped xq message to the next step
               serviceContext.addOutgoing(serviceContext.getFirstIncoming());
           }
       }
   }
   
   /**
    * Invoked after the cache lookup to decide whether the service must be called.
    * 
    * @param cachedValues The results of the cache lookup, may be null
    * @return Is there at least one cache miss
    */
   private boolean atLeastOneCacheMiss( List<CachingValueHolder> cachedValues )
   {
       if ( null == cachedValues )
       {
           // A null result means nothing was looked up, so this reports a miss.
           return true;
       }
       
       for (CachingValueHolder holder : cachedValues)
       {
           if (holder.cachedValue == null)
           {
               return true;
           }
       }
       
       return false;
   }

   private List<CachingValueHolder> cacheLookup( CachingDefinition caching,
                                                 XQServiceContext serviceContext )
   throws CachingException
   {
       // Set up the cache manager and cache definition for this invocation.
       // Only need to do this once per message.
       CacheManager cacheManager = XQContainer.getInstance().getCacheManager();
       // Must precede key computation, since the keys are resolved against the caches set up here.
       cacheManager.setupCaches(caching, serviceContext.getParameters());

       // Retrieve the cache keys for this invocation from the service context.
       Map<String, Serializable> cacheKeys = cacheManager.computeCacheKeys( caching, serviceContext );
       if ( peLog.isDebugLoggingEnabled() )
       {
           peLog.logDebug( "Caching is enabled for this step and computed the following cache keys: " + cacheKeys );
       }
       List<CachingValueHolder> cachedValues = null;
       // An empty key map yields null rather than an empty list, which callers treat as no cache
       // lookup.
       if (! cacheKeys.isEmpty() )
       {
           cachedValues = new ArrayList<CachingValueHolder>( cacheKeys.size() );
           // we have at least one cacheKey, meaning that one of the
           // caching tasks is enabled.
           for ( Map.Entry<String, Serializable> entry : cacheKeys.entrySet()  )
           {
               CachingValueHolder holder = new CachingValueHolder();
               holder.cacheKey = entry.getValue();
               holder.cacheName = caching.getCacheNameForKey( entry.getKey() );
               
               // First we check to see if this key has any matching entries in the
               // cache.
               holder.cachedValue = cacheManager.getEntry( holder.cacheName, holder.cacheKey );
               if ( holder.cachedValue == null )
               {
                   if ( peLog.isDebugLoggingEnabled() )
                   {
                       peLog.logDebug( "Cache miss for cache key: " + holder.cacheKey );
                   }
               }
               else
               {
                   if ( peLog.isDebugLoggingEnabled() )
                   {
                       peLog.logDebug( "Cache hit for cache key: " + holder.cacheKey );
                   }
               }
               cachedValues.add( holder );
           }
       }
       return cachedValues;
   }
   
   
   /**
    * Prepares the outgoing messages and returns new messages for addition to the cache.
    * 
    * @param outbox The outgoing envelopes from this service.
    * @param serviceContext The serviceContext whose default envelope is used to
    * decide whether the destinations need to be cached.
    * 
    * @return The outbox envelopes which are the content of the cache
    */
   private List<XQEnvelope> prepareCacheContent( List<XQEnvelope> outbox,
                                                XQServiceContext serviceContext )
   {
       XQEnvelope defaultEnvelope = ((EnvelopeFactory)serviceContext.getEnvelopeFactory()).getDefaultEnvelope();
       List<XQEnvelope> result = new ArrayList<XQEnvelope>( outbox.size() );
       for ( XQEnvelope envelope : outbox )
       {
           // The outbox envelope is cloned so that clearing addresses or the message affects only
           // the cached copy.
           XQEnvelope toCache = (XQEnvelope)envelope.clone();
           // For CBR only the addresses are cached; the message is dropped, because on restore the
           // in-flight message is used.
           if ( isCBRService() )
           {
               // Don't cache the message; this will be restored separately
               // from the in-flight envelope.
               prepareCacheAddresses(toCache, defaultEnvelope);
               toCache.setMessage(null);
           }
           else
           {
               prepareCacheAddresses(toCache, defaultEnvelope);
               prepareCacheMessage( toCache );
           }
           result.add( toCache ); 
       }
       return result;
   }
   
   private boolean isCBRService()
   {
       boolean result = false;
       XQService svc = m_service;
       if ( svc instanceof XQServiceChain )
       {
           svc = ((XQServiceChain)m_service).getTargetService();
       }
       if ( svc instanceof CBRService )
       {
           result = true;
       }
       return result;
   }
   
   private void prepareCacheMessage(XQEnvelope toCache)
   {
       // In order to keep the natures of the in-flight and from-cache messages the same,
       // we remove the visitor and sideband properties from the clone.  (The resulting message
       // will be internal or not, according to the nature of the cloned message.)  Then, in addition
       // to being of the appropriate type, the cloned message carries the same sideband properties
       // as the in-flight message.
       XQMessageInternal message = (XQMessageInternal)toCache.getMessage().clone();
       message.setVisitor(null);
       message.setSidebandProperties(null);
       // Set ReplyTo to null (this will not affect actual reply destination,
       // which is set from the in-flight message).
       try
       {
           message.setReplyTo(null);
       }
       catch (XQMessageException e)
       {
           // ignored
       }
       toCache.setMessage(message);
   }
   
   private void prepareCacheAddresses(XQEnvelope toCache,
                                      XQEnvelope defaultEnvelope)
   {
       // Destinations equal to the default envelope's are not stored. An empty address set on
       // restore means use the in-flight addresses, which tracks per-message routing.
       if ( sameDestination( toCache, defaultEnvelope ) )
       {
           toCache.clearAddresses();
       }
   }
   
   private boolean sameDestination( XQEnvelope newEnvelope,
                                    XQEnvelope defaultEnvelope )
   {
       Set<XQAddress> newDestinations = new HashSet<XQAddress>(4);
       Iterator<XQAddress> newAddrs = newEnvelope.getAddresses();
       while ( newAddrs.hasNext() )
       {
           newDestinations.add(newAddrs.next());
       }
       
       Set<XQAddress> defaultDestinations = new HashSet<XQAddress>(4);
       Iterator<XQAddress> defaultAddrs = defaultEnvelope.getAddresses();
       while ( defaultAddrs.hasNext() )
       {
           defaultDestinations.add(defaultAddrs.next());
       }
       
       // Compared as sets, so order and duplicates do not matter. For example {A,B} equals
       // {B,A,A}.
       return newDestinations.equals(defaultDestinations);       
   
   }

   private List<XQEnvelope> restoreCachedContent( Collection<XQEnvelope> cachedOutbox,
                                                  XQServiceContext serviceContext )
   throws XQMessageException
   {
       XQEnvelope inflightEnvelope = serviceContext.getFirstIncoming(); 
       List<XQEnvelope> result = new ArrayList<XQEnvelope>( cachedOutbox.size() );
       for ( XQEnvelope cachedEnvelope : cachedOutbox )
       {
           // Cloned so the cached envelope stays untouched and can be restored again for later
           // messages.
           XQEnvelope envelopeToSend = (XQEnvelope)cachedEnvelope.clone();
           if ( isCBRService() )
           {
               restoreAddresses( envelopeToSend, inflightEnvelope );
               restoreInflightMessage( envelopeToSend, inflightEnvelope );
           }
           else
           {
               restoreAddresses( envelopeToSend, inflightEnvelope );
               restoreMessage( envelopeToSend, inflightEnvelope );
           }
           result.add( envelopeToSend );
       }
       return result;
   }
   
   private void restoreInflightMessage(XQEnvelope  envelopeToSend,
                                       XQEnvelope inflightEnvelope)
   {
       // For CBRService, when we are restoring from cache, we DON'T use the
       // cached message, but rather use the in-flight message.  The cached
       // address is used solely to provide identity to the cache.
       envelopeToSend.setMessage( inflightEnvelope.getMessage() );
   }
   
   static void restoreMessage(XQEnvelope  envelopeToSend,
                              XQEnvelope inflightEnvelope)
   throws XQMessageException
   {
       // The cached message is cloned again before in-flight headers are copied in, so cached
       // content is never changed.
       XQMessageInternal message = (XQMessageInternal)envelopeToSend.getMessage().clone();
       XQMessageInternal inflightMessage = (XQMessageInternal)inflightEnvelope.getMessage();
       // Since we take the destinations from the cache, only the following
       // fields need to be retrieved from the inflight message:
       propagateHeader( inflightMessage, message, "JMSCorrelationID" );
       propagateHeader( inflightMessage, message, "JMSPriority" );
       propagateHeader( inflightMessage, message, "JMSReplyTo" );
       String headerName = XQMessageImpl.USE_NEW_REPLYTO ? "SonicESBReplyTo" : "{http://www.bradetec.com/esb}ReplyTo";
       // The reply-to header name depends on USE_NEW_REPLYTO and must match the name XQMessageImpl
       // itself uses.
       propagateHeader( inflightMessage, message, headerName );
      
       message.setEndpointRegistry(inflightMessage.getEndpointRegistry());
       // Sideband properties in the current and in-flight messages are the same;
       // But we just set them from the inflight message without
       // adding any of the properties present in the in-flight message
       message.setReplyTo(inflightMessage.getReplyTo());
       message.setVisitor(inflightMessage.getVisitor());
       message.setSidebandProperties(inflightMessage.getSidebandProperties());
       envelopeToSend.setMessage(message);
   }
   
   private void restoreAddresses( XQEnvelope envelopeToSend,
                                  XQEnvelope inflightEnvelope )
   {
       // Only envelopes stored with no addresses, because they matched the default destination,
       // get the in-flight addresses.
       if ( ! envelopeToSend.getAddresses().hasNext() )
       {
           // No cached destinations: use the in-flight envelope's addresses.
           Iterator<XQAddress> defaultAddresses = inflightEnvelope.getAddresses();
           while ( defaultAddresses.hasNext() )
           {
               envelopeToSend.addAddress( defaultAddresses.next() );
           }
       }
   }

   private static void propagateHeader( XQMessage from, XQMessage to, String property )
   throws XQMessageException
   {
       Object value = from.getHeaderValue( property );
       // Null headers are skipped, so a value already on the cached message stays in place.
       if ( null != value )
       {
           to.setHeaderValue( property, value );
       }
   }
   
   /**
    * Invoked after we have called the service if something was stored in the
    * faultbox. 
    * 
    * Run the match and mapping on the message in the fault box.
    * 
    * @param mappingCtx
    * @param msgMapper
    * @throws XQMessageException
    */
   private void mapFaultmessages(XQServiceContext serviceContext,
                                 MappingContext mappingCtx,                        
                                 MessageMapper msgMapper)
   throws XQMessageException
   {               
      List<XQEnvelope> faultbox = ((XQServiceContextImpl)serviceContext).getFaults();
      List<XQEnvelope> outbox = ((XQServiceContextImpl)serviceContext).getOutgoing();
      
      // Counts outbox messages so each fault mapping knows whether other messages share this
      // batch.
      int nOut = (outbox != null ? outbox.size() : 0);
      
      if (faultbox != null && 
         msgMapper.getFaultMappingRules() != null && msgMapper.getFaultMappingRules().size() > 0)
      {
         Iterator<XQEnvelope> faultIter = faultbox.iterator();
         while(faultIter.hasNext())
         {
            XQEnvelope env = faultIter.next(); 
            XQMessage msg = env.getMessage();
            
            String faultName = null;
            try
            {
                // A missing or unreadable fault name header falls back to the first fault rule,
                // which depends on the iteration order of the rule map.
                faultName = msg.getStringHeader("SonicESB.Fault.Name");
            }
            catch (Throwable e) {}
            if ( faultName == null )
            {
                log.logDebug( "Using the first fault mapping as the fault name header is not found" );
                faultName = (String)((Map.Entry)msgMapper.getFaultMappingRules().entrySet().iterator().next()).getKey();
            }
            
            if (log.isDebugLoggingEnabled())
            {
               log.logDebug( toString() + ": Fault mapping for fault name: " + faultName );
            }
            
            //we need to provide a facility whereby CBR implementations know if they are recieving xq messages as part of batched matches. 
            mappingCtx.addObject("MultipleMessages", (nOut > 0 || faultIter.hasNext() ? true : false));
            
            // Only a successful mapping replaces the message; otherwise the original fault message
            // is kept but still tagged as faultbox.
            boolean result = msgMapper.executeFaultMapping(faultName,msg, mappingCtx);
            //if this was a service chain we need to modify the messages in the faultbox to be the mapped message
            if (result)
            {
               msg = (XQMessage)mappingCtx.getObject(DefaultOutputMappingRule.RESPONSE_MSG, true);
               env.setMessage(msg);
               mappingCtx.removeObject(DefaultOutputMappingRule.RESPONSE_MSG);
            }
            XQServiceContextImpl.setBoxType((XQMessageInternal)msg, XQServiceConstants.FAULTBOX);
         }
      }   	   
   }
   
   /**
    * Called after we have run the service if something was stored in the
    * outbox.
    * <p>
    * Runs the output mapping on each message in the outbox.
    *  
    * @param serviceContext
    * @param mappingCtx
    * @param msgMapper
    */
   private void mapOutboxMessages(XQServiceContext serviceContext,
                                  MappingContext mappingCtx,                        
                                  MessageMapper msgMapper)
   {               

      List<XQEnvelope> outbox = ((XQServiceContextImpl)serviceContext).getOutgoing();
      List<XQEnvelope> faultbox = ((XQServiceContextImpl)serviceContext).getFaults();
      // Mirrors mapFaultmessages: the fault count feeds the MultipleMessages flag for every outbox
      // message.
      int nFaults = (faultbox != null ? faultbox.size() : 0);
      // if outbox exists then do mapping of all messages in it
      if (outbox != null && 
         msgMapper.getOutputMappingRules() != null && msgMapper.getOutputMappingRules().getSize() > 0)
      {
         Iterator<XQEnvelope> outboxIter = outbox.iterator();
         while(outboxIter.hasNext())
         {
            XQEnvelope env = outboxIter.next();
            //we need to provide a facility whereby CBR implementations know if they are recieving xq messages as part of batched matches. 
            mappingCtx.addObject("MultipleMessages", (nFaults > 0 || outboxIter.hasNext() ? true : false));
            XQMessage msg = env.getMessage();
            if (log.isDebugLoggingEnabled())
            {
               log.logDebug( toString() + ": Mapping Outbox messages" );
            }
            
            msgMapper.executeOutputMapping(msg, mappingCtx);
            // The envelope's message is replaced only when the rules map onto the XQ message
            // itself; otherwise the mapping works on the existing message.
            if (msgMapper.getOutputMappingRules().isXQMsgMappingForRHSDefined())
            {
               msg = (XQMessage)mappingCtx.getObject(DefaultOutputMappingRule.RESPONSE_MSG, true);
               env.setMessage(msg);
               mappingCtx.removeObject(DefaultOutputMappingRule.RESPONSE_MSG);
            }
         }
       }
   }

   
   /**
    * Blocks until all in-flight calls have returned their permits; an interrupt abandons the wait
    * without reporting it.
    */
   void releaseAllLocks()
   {
      try
      {
         m_concurrentLocks.releaseAllLocks();
      }
      catch ( InterruptedException unused )
      {
         // ignored
      }
   }
   
   public void destroy() 
   {
      // destroy runs under the service's class loader, like service calls, and the caller's loader
      // is restored afterwards.
      ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);  

      try
      {
          m_service.destroy();       
      }
      finally
      {                  
          // restore the context class loader           
          ClassLoaderManager.setThreadContextClassLoader(oldLoader);
      }
   }
   
   public String getEntryEndpoint()
   {
      return m_entryEndpoint;
   }
   
   public void setEntryEndpoint( String entryEndpoint )
   {
      m_entryEndpoint = entryEndpoint;
   }
   
   /**
    * Checks to see if this service has been aborted.
    * @throws InvalidStateException if this service has been aborted.
    */
   private void checkServiceContainerAborting()
   {
      // we check first the service and then the container status
      // to avoid a race condition where the service is stopped internally
      // and then aborted.  We want to be sure that our faults are "correct"
      // here, i.e. the service.

      // the service may have been aborted, separately from the container (or both)
      ServiceLifeCycleManager serviceLifecycleMgr = (ServiceLifeCycleManager) m_lifeCycle;
      // The service is checked before the container, so a service that stopped and was then
      // aborted is reported as a service failure.
      if (serviceLifecycleMgr.wasServiceAborted()) 
      {
         // the service has been aborted
         // make the message rolled back normally (i.e. not to RME)
         // and give up the lock
         throw new InvalidStateException(
             "Not processing message in service handler",
             m_serviceName,
             false, // the service has failed, not the container
             true, // impact,
             // a stopped service is different from an unloaded service,
             // though either will result in a rejected message.
             serviceLifecycleMgr.getCurrentServiceState() == XQState.STOPPED);
      }
     
      // A container abort is reported with the container as the failed party.
      if (serviceLifecycleMgr.getContainerLifeCycleManager().wasContainerAborted())
      {
         throw new InvalidStateException(
             "Not processing message in service handler", "container", true, true);
      }
   }

   private void actionalNotifyReceivedByStep( ESBVisitor visitor,
                                              Map<String, Object> visitorParams,
                                              String processName,
                                              XQParameters params,
                                              XQMessage message )
   {
       // do all this only if Looking Glass is not disabled for the service
       // (or for the target service of an XQServiceChain)
       if ( ! isLookingGlassDisabled() )
       {
           // Overwrites the keys set before sentToStep, so the process name may become null here
           // even though the service name was left out earlier.
           visitorParams.put("ESBVisitor.PARAM_PROCESS_NAME", processName);
           visitorParams.put("ESBVisitor.PARAM_SERVICE_NAME", m_serviceName);
           visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", params);
           visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", message);
           visitor.receivedByStep(visitorParams);
       }

   }

   private void addVisitor(XQEnvelope env, ESBVisitor visitor, ESBVisitorContext visitorCtx)
   {
       XQMessageInternal xqMsg = (XQMessageInternal)env.getMessage();
       xqMsg.setVisitor(visitor);
       // Do we need to clone the visitor context object?
       // Yes! We need a separate ESBVisitorContext object onto which we add the outboundtransport
       // information to differentiate different messages between entry endpoints.
       if ( visitorCtx != null )
       {
           // Each outgoing message gets its own copy of the context so that transport details
           // added later do not leak between messages.
           xqMsg.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", visitorCtx.clone());
       }
   }
   
   private void actionalEndServerInteraction( ESBVisitor visitor, Map<String, Object> visitorParams )
   {
       // do all this only if Looking Glass is not disabled for the service
       // (or for the target service of an XQServiceChain)
       if ( visitor != null && ! isLookingGlassDisabled() )
       {
        // The same parameter map as the received notice is reused, and this flag marks it as the
        // end of the server interaction.
        visitorParams.put("End SI", "true");
        visitor.receivedByStep(visitorParams);
       }
   }

   /**
    * Fixed pool of integer permits used as a LIFO stack under m_lock; m_head indexes the top free
    * permit and is -1 when all are taken. A size of -1 switches to an unbounded counter with no
    * blocking.
    */
   public final class ConcurrentLocks
   {
      private final int m_size;
      private final Integer[] m_locks;
      private int m_head;
      private final Lock m_lock = new ReentrantLock();
      private final Condition m_full = m_lock.newCondition();
      private final Condition m_notEmpty = m_lock.newCondition();
      private final AtomicInteger m_unlimitedLockCounter;
      
      private XQServiceMetrics.Statistic m_concurrencyRefreshIntervalMaxActive;
        private XQServiceMetrics.UsageStatisticProvider m_concurrencyUsageTime;
        private XQServiceMetrics.UsageStatisticProvider m_concurrencyAverageUsageTime;
      
      public ConcurrentLocks( int numConcurrentCalls )
      {
         boolean unlimitedLocks = ( numConcurrentCalls == -1 );
         m_size = unlimitedLocks ? 0 : numConcurrentCalls;
         m_locks = new Integer[ m_size ];
         for ( int i = 0; i < m_size; i++ )
         {
            // Permits are numbered from m_size down to 1, so with m_head at the top the first
            // permit handed out is 1. For a size of 3 the array is [3,2,1] and getLock returns 1,
            // then 2, then 3.
            m_locks[ i ] = Integer.valueOf( m_size - i );
         }
         // All permits start free, so the top of the stack is the last slot; a size of 0 leaves
         // m_head at -1 and every getLock blocks until released.
         m_head = m_size - 1;
         // The counter exists only in unlimited mode, and its presence is the test every other
         // method uses to pick the mode.
         m_unlimitedLockCounter = unlimitedLocks ? new AtomicInteger() : null;
      }
      
      /**
       * Must run after the outer handler's init, since m_metricsHelper is set there; both usage
       * providers are sized by the pool size, which is 0 in unlimited mode.
       */
      void init()
      {
          m_concurrencyRefreshIntervalMaxActive = m_metricsHelper.getStatistic( XQServiceMetrics.CONCURRENCY_REFRESH_INTERVAL_MAX_ACTIVE );

          String resourcesName = "service " + m_serviceName;
          m_concurrencyUsageTime = new XQServiceMetrics.UsageStatisticProvider( resourcesName, m_size);
          m_metricsHelper.setConcurrencyUsage( m_concurrencyUsageTime );
          
          m_concurrencyAverageUsageTime = new XQServiceMetrics.UsageStatisticProvider( resourcesName, m_size );
          m_metricsHelper.setConcurrencyAverageUsage( m_concurrencyAverageUsageTime );
      }

      // returns a counter value if there are an unlimited number of locks
      public Integer getLock() throws InterruptedException
      {
         if ( m_unlimitedLockCounter != null ) // would be nice if we could test for -1 here instead (for coding clarity)
         {
            // In unlimited mode the returned value is just the current number of holders, not a
            // unique permit, so two callers can receive the same number.
            return m_unlimitedLockCounter.incrementAndGet();
         }
         else
         {
            m_lock.lock();
            Integer lock = null;
            try
            {
               // A loop rather than an if, because signalAll wakes every waiter and only one of
               // them can take a freshly returned permit.
               while ( m_head < 0 )
               {
                   m_notEmpty.await();
               }
               // Post-decrement takes the top permit and then exposes the next one; this must stay
               // paired with the pre-increment in returnLock.
               lock = m_locks[ m_head-- ];
               return lock;
            }
            finally
            {
                // Usage timing is recorded after unlocking so metrics work never runs while
                // holding the pool lock. If await is interrupted, lock is still null here and a
                // start is registered for null.
                m_lock.unlock();
                m_concurrencyUsageTime.registerResourceStart(lock);
                m_concurrencyAverageUsageTime.registerResourceStart(lock);
            }
         }
      }
      
      public boolean incrementMaxActive()
      {
          return m_concurrencyRefreshIntervalMaxActive.increment();
      }
      
      public boolean decrementMaxActive()
      {
          return m_concurrencyRefreshIntervalMaxActive.decrement();
      }
      
      // handles null locks for unlimited pools
      // it is assumed that this method will never be passed null
      // if it is not using an unlimited lock pool
      public void returnLock( Integer lock )
      {
         if ( m_unlimitedLockCounter != null )
         {
            m_unlimitedLockCounter.decrementAndGet();
         }
         else
         {
            m_lock.lock();
            try
            {
               // Pre-increment pushes onto the slot just above the current top. Returning more
               // permits than were taken would run past the array end.
               m_locks[ ++m_head ] = lock;
               // All permits are back exactly when m_head reaches m_size - 1; only then can
               // releaseAllLocks stop waiting.
               if ( m_size == (m_head + 1) )
               {
                   m_full.signalAll();
               }
               // Wakes threads blocked in getLock; all are woken and each rechecks m_head.
               m_notEmpty.signalAll();
            }
            finally
            {
                m_lock.unlock();
                m_concurrencyUsageTime.registerResourceEnd(lock);
                m_concurrencyAverageUsageTime.registerResourceEnd(lock);
            }
         }
      }
      
      /**
       * Despite its name this does not hand out or reset permits in bounded mode: it blocks until
       * every outstanding permit has been returned, then clears the usage statistics. In unlimited
       * mode it just zeroes the counter without waiting.
       */
      public void releaseAllLocks() throws InterruptedException
      {
         if ( m_unlimitedLockCounter != null )
         {
            m_unlimitedLockCounter.set( 0 );
         }
         else
         {
            m_lock.lock();
            try
            {
               // Waits on m_full, which returnLock signals only when the stack becomes full again.
               while(m_head + 1 != m_size)
               {
                  m_full.await();
               }
               
               m_concurrencyUsageTime.clear();
               m_concurrencyAverageUsageTime.clear();
            }
            finally
            {
                m_lock.unlock();
            }
         }
      }
   }
   
   public String toString()
   {
      return m_description;
   }

   /** logger */
   private static final XQLog log = XQLogImpl.getCategoryLog(128);
   private static final XQLog peLog = XQLogImpl.getCategoryLog(32768);
   
   /**
    * Whether the warning that caching requires an ESB Enterprise License
    * has already been issued.
    */
   private boolean m_enterpriseCachingWarningMessageIssued = false;

   private final XQService m_service;
   private final String m_serviceName;
   private String m_entryEndpoint;
   private final ConcurrentLocks m_concurrentLocks;  // i.e. command locks
   private final ClassLoader m_classLoader;
   private final String m_description;
}
