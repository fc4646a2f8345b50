package com.bradetec.xqimpl.service.debug;

import com.bradetec.esb.interceptor.XQInterceptorService;
import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.esb.jeri.DebugCommunicationFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.RunRuntimeException;
import com.bradetec.esb.run.handlers.service.ESBServiceLocationFactory;
import com.bradetec.esb.run.util.XQMessageUtil;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQDispatchException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.service.XQMessageInternal;

import java.util.HashMap;

/**
 * This class intercepts ESB services and checks XQMessages to see if a run context is attached.
 * If it is, the run context is processed before and after the wrapped service.
 *
 */
public class DebugServiceInterceptor implements XQInterceptorService
{

    /**
     * Set in init; printInterceptorDebug and intercept use it, so init must run before intercept.
     */
    private XQLog m_log;
    


    public DebugServiceInterceptor()
    {
    }

    /**
     * Configures the debug communication factory once per class load, before any instance exists;
     * the ping timeout is in milliseconds.
     */
    static
    {
        HashMap params = new HashMap();
        params.put("CLIENT_COMMUNICATOR_CLASS", "com.bradetec.esb.jeri.esb.ESBClientCommunicator");
        params.put("PING_REQUEST_TIMEOUT", "10000");
        DebugCommunicationFactory.init(params);
    }
    

    /**
     * Initialize the interceptor
     */
    public void init( XQInitContext initial )
        throws XQServiceException
    {
        m_log = initial.getLog();
    }


    /**
     * Prints debugging messages
     * @param processContext
     * @param serviceContext
     */
    private void printInterceptorDebug( XQProcessContext processContext,
                                        XQInterceptorServiceContext serviceContext )
    {
        // Read before the null check on processContext, but only used when there is no process
        // context.
        String serviceName = serviceContext.getParameters().getParameter(
            "SonicXQ.ServiceName", 
            1 );

        if ( processContext != null )
        {
            String processName = processContext.getName();
            String processStepName = processContext.getStepName();
            m_log.logDebug( "Debug Service Interceptor called for Process '" + processName +
                            "' @ step '" + processStepName + "'" );
        }
        else
        {
            m_log.logDebug( "Debug Service Interceptor called for Service '" + serviceName + "'" );
        }
    }

    /**
     * Intercepts the wrapped XQ Service and processes the run context
     * attached to the incoming message before and after the service runs.
     *
     */
    public void intercept(XQInterceptorServiceContext serviceContext)
        throws XQServiceException
    {
        XQProcessContext processContext = serviceContext.getProcessContext();
        printInterceptorDebug( processContext, serviceContext );

        XQMessage message = serviceContext.getFirstIncoming().getMessage();
        // The run context rides on the message as a sideband property; without it the service runs
        // with no debug processing.
        RunContext runContext = (RunContext) ((XQMessageInternal)message).getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");

        // Counts frames pushed on the run context so the outer finally can pop exactly as many,
        // whatever path exits.
        PushCounter counter = new PushCounter();

        try
        {
            // Do the dynamic debug
            if ( runContext != null )
            {
                boolean result = preService( runContext, processContext, serviceContext, counter );
                    
                // A false result from pre-service debug ends the call without running the wrapped
                // service and with no outgoing messages or faults.
                if ( !result )
                {
                    // Don't do anything else
                    serviceContext.clearOutgoing();
                    serviceContext.clearFaults();
                    return;
                }
            }

            // Invoke the target service
            XQService service = serviceContext.getWrappedService();

            if ( service != null )
            {
                // We want to clone the run context before invoking this service.
                // Save off the original run context.
                RunContext originalRunContext = runContext;

                if ( runContext != null )
                {
                    // The wrapped service sees a clone, so frames it changes do not alter the
                    // frames this interceptor pops afterwards.
                    runContext = XQMessageUtil.cloneRunContext( originalRunContext );

                    // And make sure the message is using the cloned run context.
                    ((XQMessageInternal)message).addSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID", runContext);
                }

                try
                {
                    service.service( serviceContext );
                }
                catch( RunRuntimeException e )
                {
                    m_log.logDebug( e );

                    // Don't do anything else
                    serviceContext.clearOutgoing();
                    serviceContext.clearFaults();
                    return;
                }
                finally
                {
                    // Copy the tracking ID of the cloned run context back to the
                    // original run context and restore it on the message.
                    if ( runContext != null )
                    {
                        // Only the tracking ID carries over from the clone; the original context
                        // is put back on the message even when the service fails.
                        String trackingID = runContext.getTrackingID();
                        originalRunContext.setTrackingID(trackingID);
                        runContext = originalRunContext;
                        ((XQMessageInternal)message).addSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID", runContext);
                    }
                }
            }
    
            if ( runContext == null )
            {
                return;
            }

            boolean result = postService( runContext, processContext, serviceContext, counter );

            if ( !result )
            {
                // Don't do anything else
                serviceContext.clearOutgoing();
                serviceContext.clearFaults();
                return;
            }
        }
        finally
        {
            if ( runContext != null )
            {
                // Pops the frames still counted; postService decrements for the frames it pops
                // itself, so none are popped twice.
                for ( int count = 0; count < counter.m_counter; ++count )
                {
                    runContext.pop();
                }
            }
        }
    }


    /**
     * Process any before process and before service debug
     * @param testContext
     * @return true if test code processing is okay, false if test processing wishes to terminate execution
     */
    private boolean preService(
        RunContext testContext,
        XQProcessContext processContext,
        XQInterceptorServiceContext serviceContext,
        PushCounter counter )
    {
        // Pushes a before-process frame only inside a process, then always a before-service frame,
        // each counted as it is pushed.
        if ( testContext != null )
        {
            Location location = null;
            
            String serviceName = serviceContext.getParameters().getParameter(
                "SonicXQ.ServiceName", 
                1 );
            
            String processName = null;
            String processStepName = null;
            
            if ( processContext != null )
            {
                processName = processContext.getName();
                processStepName = processContext.getStepName();
            }

            // BEFORE_PROCESS 
            if ( processContext != null )
            {
                location = ESBServiceLocationFactory.createBeforeProcessLocation( 
                    processName,
                    processStepName );

                testContext.push( location );
                counter.m_counter++;
                
                boolean result = false;

                try
                {
                    result = ServiceContextProcessor.processServiceContext(
                        location,
                        testContext,
                        serviceContext );
                }
                finally
                {
                    // A return in finally also discards any exception thrown by
                    // processServiceContext, since result is still false then.
                    if ( result == false )
                    {
                        // Don't do anything else
                        return result;
                    }
                }
            }

            // BEFORE_SERVICE
            location = ESBServiceLocationFactory.createBeforeServiceLocation(
                serviceName );
            testContext.push( location );
            counter.m_counter++;
            
            boolean result = false;

            try
            {
                result = ServiceContextProcessor.processServiceContext(
                    location,
                    testContext,
                    serviceContext );
            }
            finally
            {
                if ( result == false )
                {
                    // Don't do anything else
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * Mutable holder so preService and postService can change the push count seen by intercept.
     */
    private class PushCounter
    {
        int m_counter;
    }

    /**
     * Process any after service and after process debug
     * @param testContext
     * @return true if test code processing is okay, false if test processing wishes to terminate execution
     */
    private boolean postService(
        RunContext testContext,
        XQProcessContext processContext,
        XQInterceptorServiceContext serviceContext,
        PushCounter counter )
    {
        // Replaces the before-service frame with an after-service frame, then the before-process
        // frame with an after-process frame, mirroring preService in reverse.
        if ( testContext != null )
        {
            Location location = null;

            String serviceName = serviceContext.getParameters().getParameter(
                "SonicXQ.ServiceName", 
                1 );
            
            String processName = null;
            String processStepName = null;
            
            if ( processContext != null )
            {
                processName = processContext.getName();
                processStepName = processContext.getStepName();
            }
            
            // AFTER_SERVICE
            location = ESBServiceLocationFactory.createAfterServiceLocation( serviceName );
            testContext.replaceCurrentFrame( location );
            
            boolean result = false;

            try
            {
                result = ServiceContextProcessor.processServiceContext(
                    location,
                    testContext,
                    serviceContext );
            }
            finally
            {
                // On a false result the current frame stays counted, so the finally in intercept
                // pops it.
                if ( result == false )
                {
                    // Don't do anything else
                    return result;
                }
            }

            // Decremented together with each pop so the final cleanup in intercept does not pop
            // this frame again.
            testContext.pop();
            counter.m_counter--;


            // AFTER_PROCESS 
            if ( processContext != null )
            {
                location = ESBServiceLocationFactory.createAfterProcessLocation( 
                    processName,
                    processStepName );
                testContext.replaceCurrentFrame( location );
                
                result = false;

                try
                {
                    result = ServiceContextProcessor.processServiceContext(
                        location,
                        testContext,
                        serviceContext );
                }
                finally
                {
                    if ( result == false )
                    {
                        // Don't do anything else
                        return result;
                    }
                }

                testContext.pop();
                counter.m_counter--;
            }
        }
        return true;
    }


    /**
     * Dummy stop method.
     */
    public void stop()
    {
    }


    /**
     * Dummy start method.
     */
    public void start()
    {
    }


    /**
     * Passes the envelope on to the dispatcher.
     */
    public void dispatch(XQDispatch dispatch,XQEnvelope env)
        throws XQDispatchException
    {
        // Dispatch, call and service pass through unchanged; debug processing happens only in
        // intercept.
        dispatch.dispatch(env);
    }


    /**
     * Passes the envelope on to the dispatcher with the given quality of service.
     */
    public void dispatch(XQDispatch dispatch,XQEnvelope env,XQQualityofService qos)
        throws XQDispatchException
    {
        dispatch.dispatch(env,qos);
    }


    /**
     * Passes the call on to the endpoint.
     */
    public XQMessage call(XQEndpoint endpoint,XQMessage outgoing,long timeout)
        throws XQEndpointException, XQEndpointTimeoutException
    {
        return endpoint.call(outgoing, timeout);
    }


    /**
     * Does nothing.
     */
    public void service(XQServiceContext context)
        throws XQServiceException
    {
    }


    /**
     * Dummy destroy method.
     */
    public void destroy()
    {
    }
}
