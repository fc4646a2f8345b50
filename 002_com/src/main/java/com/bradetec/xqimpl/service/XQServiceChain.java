/*
 * Wraps a target service so that inbound service calls pass through a list of interceptors in the
 * order they were added, while outbound dispatches and endpoint calls pass through them in reverse
 * before reaching the real dispatcher or endpoint. service() wraps the context, registers a cursor
 * over the interceptor list in the shared invocation map and calls the first interceptor. Each
 * interceptor wrapper advances the cursor before running and steps it back afterwards, and the
 * context wrapper reports the cursor's current item as the next service to call. Outbound, the
 * dispatch and endpoint wrappers handed out by the context wrappers create a cursor at the last
 * interceptor, and each interceptor wrapper steps it back before delegating. Lifecycle calls reach
 * only the target service.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.interceptor.XQInterceptorService;
import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQDispatchException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEndpointNotFoundException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQException;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQInvocationContext;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQMitigationContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceEx;
import com.bradetec.xq.XQServiceException;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.jms.Connection;
import javax.jms.Session;

/**
 * XQServiceChain allows intercepting an XQService with one or more XQInterceptorServices.
 *
 */
public class XQServiceChain implements XQServiceEx
{
    /**
     * The service that runs once every interceptor has passed the call on; IteratorItem also
     * compares against it by identity as the marker for having stepped past the last interceptor.
     */
    private XQService m_targetService;
    /**
     * Interceptors, each wrapped in XQInterceptorServiceWrapper, in addition order; inbound calls
     * walk it front to back and outbound ones back to front. Cursors hold LinkedList list
     * iterators over it, so adding an interceptor while an invocation is running makes that
     * invocation's next iterator step throw ConcurrentModificationException.
     */
    private LinkedList<XQService> m_interceptorServices;
    /**
     * Maps each in-flight invocation key to its cursor in the chain. Keys are per-invocation:
     * the service context wrapper for inbound calls, and the dispatch or endpoint wrapper paired
     * with the calling thread for outbound ones. Concurrent invocations therefore never share a cursor.
     */
    private Hashtable<Object, IteratorItem> m_invocations = new Hashtable<Object, IteratorItem>();

    /**
     * Starts with no interceptors, so service() calls the target directly until
     * addInterceptorService is used.
     */
    public XQServiceChain(XQService targetService)
    {
        m_targetService = targetService;
        m_interceptorServices = new LinkedList<XQService>();
    }

    /**
     * Stop and start are forwarded only when the target implements XQServiceEx; interceptors
     * receive neither.
     */
    public void stop()
    {
        if (m_targetService instanceof XQServiceEx)
        {
        	((XQServiceEx)m_targetService).stop();
        }
    }

    public void start()
    {
        if (m_targetService instanceof XQServiceEx)
        {
        	((XQServiceEx)m_targetService).start();
        }
    }

    /**
     * The target gets a wrapped init context, so dispatchers and endpoints it obtains during init
     * also route outbound traffic through the interceptors. Interceptors are not initialized here.
     */
    public void init(XQInitContext initial) throws XQServiceException
    {
        m_targetService.init(new XQInitContextWrapper(initial));
    }
    
    public XQService getTargetService()
    {
        return m_targetService;
    }

    /**
     * Throws on any context that is not an XQInterceptorServiceContext, even when there are no
     * interceptors.
     */
    public void service(XQServiceContext context) throws XQServiceException
    {
        if (!(context instanceof XQInterceptorServiceContext))
        {
            throw new XQServiceException("Invalid service context type.");
        }
        // With no interceptors the target receives the original context, so dispatchers it gets
        // from it are not wrapped. Otherwise the wrapper is the map key, and getWrappedService and
        // intercept look the cursor up by it, so interceptors and the target must all receive this
        // same wrapper.
        if (m_interceptorServices.size() > 0)
        {
            XQServiceContextWrapper wrappedContext = new XQServiceContextWrapper((XQInterceptorServiceContext)context);
            // Trace with interceptors A and B: the next() below makes A current, A's wrapper
            // advances to B before A runs, and B's wrapper advances to the target. Each finally
            // then steps back, so this method's prev() returns the cursor to null before the entry
            // is removed.
            IteratorItem item = new IteratorItem(m_interceptorServices.listIterator());
            this.m_invocations.put(wrappedContext, item);
            try
            {
                // start iterating at the first
                item.next();
                // call the first service
                m_interceptorServices.getFirst().service(wrappedContext);
            }
            finally
            {
                // always remove the context when we exit
                item.prev();
                this.m_invocations.remove(wrappedContext);
            }
        }
        else
        {
            // no interceptors, call the target directly
            m_targetService.service(context);
        }
    }

    /**
     * Only the target is destroyed; interceptor wrappers are not told.
     */
    public void destroy()
    {
    	m_targetService.destroy();
    }

    /**
     * Appended at the end, so the newest interceptor runs last inbound and first outbound. The
     * wrapper keeps the cursor in step around each intercept, dispatch or call.
     */
    public void addInterceptorService(XQInterceptorService service)
    {
    	XQService wrappedService = new XQInterceptorServiceWrapper(service);
        m_interceptorServices.addLast(wrappedService);
    }

    /**
     * Outbound cursors are keyed by wrapper and calling thread, so a wrapper shared across threads
     * gives each thread its own cursor.
     */
    private Object invocationKey(Object wrapper)
    {
        // Arrays.asList returns a list whose equals and hashCode compare elements, so two keys
        // built from the same wrapper on the same thread match. The wrappers do not override
        // equals, so identity decides.
        return Arrays.asList(wrapper, Thread.currentThread());
    }
    
    /**
     * A cursor over the interceptor list. The current item is an interceptor, the target service
     * once past the last interceptor, or null once before the first. The underlying iterator is
     * kept just after the current item, so each next()/prev() pair restores the position and
     * the value.
     */
    private class IteratorItem
    {
        /**
         * Null, an interceptor wrapper taken from the list, or m_targetService.
         */
        private Object m_item;
        private ListIterator<?> m_iter;

        IteratorItem(ListIterator<?> iter)
        {
            m_iter = iter;
            m_item = null;
        }

        public Object getCurrentItem()
        {
            return m_item;
        }

        /**
         * Steps forward. Once the list is exhausted, the item becomes the target and the iterator
         * stays at the end, so repeated calls keep yielding the target.
         */
        public void next()
        {
            if (m_iter.hasNext())
            {
                m_item = m_iter.next();
            }
            else
            {
                m_item = m_targetService;
            }
        }

        /**
         * Steps backward. When the item is the target, the iterator already sits after the last
         * interceptor, so the first step back is skipped. Example with A and B and item B
         * (iterator after B): previous() lands between A and B, previous() yields A, next() puts
         * the iterator back after A, and the item is A.
         */
        public void prev()
        {
            if (m_item != null && m_item != m_targetService)
            {
                // step back over the current item
                m_iter.previous();
            }
            // Reaching the front leaves the iterator before the first element and the item null,
            // which the outbound wrappers read as a signal to call the real dispatcher or
            // endpoint.
            if (m_iter.hasPrevious())
            {
                m_item = m_iter.previous();
                // keep the iterator just after the current item
                m_iter.next();
            }
            else
            {
                m_item = null;
            }
        }

        /**
         * With an empty list the first step reaches the target and prev() leaves the item null, so
         * outbound calls go straight through.
         */
        public void goToEnd()
        {
            // With A and B this visits A, then B, then the target.
            while (m_item != m_targetService)
            {
                next();
            }
            // step back so the current item is the last interceptor
            prev();
        }
    }

    /**
     * Forwards everything to the original context except three methods: getWrappedService reads
     * the cursor, while getDispatcher and getEndpointManager wrap their results so outbound calls
     * pass through the interceptors.
     */
    private class XQServiceContextWrapper implements XQInterceptorServiceContext
    {
        private XQInterceptorServiceContext m_context;

        public XQServiceContextWrapper(XQInterceptorServiceContext context)
        {
            m_context = context;
        }

        public XQService getWrappedService()
        {
            // DO NOT cache the return value, always get a new one each time
            // we have to find out who we call next and anything else could be wrong
            IteratorItem item = m_invocations.get(this);
            // Valid only within the service() call that registered this wrapper, since that call
            // removes the entry when it exits. During the last interceptor's intercept the cursor
            // points at the target, so the result is m_targetService.
            return (XQService)item.getCurrentItem();
        }
        
        /* XQServiceContext methods */
        public void addFault(XQEnvelope fault)
        {
            m_context.addFault(fault);
        }

        public void addFault(XQMessage fault)
        {
            m_context.addFault(fault);
        }

        public void addOutgoing(XQEnvelope outgoing)
        {
            m_context.addOutgoing(outgoing);
        }

        public void addOutgoing(XQMessage outgoing)
        {
            m_context.addOutgoing(outgoing);
        }

        public void clearFaults()
        {
            m_context.clearFaults();
        }

        public void clearOutgoing()
        {
            m_context.clearOutgoing();
        }

        public ListIterator faultboxIterator()
        {
            return m_context.faultboxIterator();
        }

        public XQAccessorFactory getAccessorFactory()
        {
            return m_context.getAccessorFactory();
        }

        public XQAddressFactory getAddressFactory()
        {
            return m_context.getAddressFactory();
        }

        public int getCurrentListener()
        {
            return m_context.getCurrentListener();
        }
    
        /**
         * A new wrapper is returned on every call, and its identity, with the calling thread, is the outbound map key. So
         * each getDispatcher result starts its own reverse pass through the interceptors.
         */
        public XQDispatch getDispatcher()
        {
            return new XQDispatchWrapper(m_context.getDispatcher());
        }

        /**
         * Endpoints obtained through the returned manager's getEndpoint are wrapped, so their
         * call() passes through the interceptors in reverse order.
         */
        public XQEndpointManager getEndpointManager()
        {
        	return new XQEndpointManagerWrapper(m_context.getEndpointManager());
        }

        public String getEntryEndpoint()
        {
            return m_context.getEntryEndpoint();
        }


        public XQEnvelopeFactory getEnvelopeFactory()
        {
            return m_context.getEnvelopeFactory();
        }

        public XQEnvelope getFirstIncoming()
        {
            return m_context.getFirstIncoming();
        }

        public XQLog getLog()
        {
            return m_context.getLog();
        }

        public XQMessageFactory getMessageFactory()
        {
            return m_context.getMessageFactory();
        }

        public XQEnvelope getNextIncoming()
        {
            return m_context.getNextIncoming();
        }

        public XQParameters getParameters()
        {
            return m_context.getParameters();
        }

        public XQProcessContext getProcessContext()
        {
            return m_context.getProcessContext();
        }

		public Connection getCurrentJMSConnection()
		{
            return m_context.getCurrentJMSConnection();
		}

		public Session getCurrentJMSSession()
		{
            return m_context.getCurrentJMSSession();
		}

        public XQQualityofService getQoS()
        {
            return m_context.getQoS();
        }

        public XQAddress getRMEAddress()
        {
            return m_context.getRMEAddress();
        }

        public boolean hasNextIncoming()
        {
            return m_context.hasNextIncoming();
        }

        public ListIterator inboxIterator()
        {
            return m_context.inboxIterator();
        }

        public ListIterator outboxIterator()
        {
            return m_context.outboxIterator();
        }

		public XQMitigationContext getMitigationContext()
		{
	        return m_context.getMitigationContext();
		}

		public XQLifeCycleManager getLifeCycle()
		{
	        return m_context.getLifeCycle();
		}

		public XQInvocationContext getInvocationContext()
		{
	        return m_context.getInvocationContext();
		}
		
		public XQAddress getProcessContinuationAddress(XQProcessContinuation continuation)
		{
			return m_context.getProcessContinuationAddress(continuation);
		}

		public ESBInteractorFactory getInteractorFactory()
		{
	        return m_context.getInteractorFactory();
		}
    }

    /**
     * Adapts one interceptor to the chain. As an XQService, its service() runs intercept with the
     * cursor advanced, and its dispatch and call step the cursor back so that re-entry through the
     * passed wrapper reaches the interceptor before it.
     */
    private class XQInterceptorServiceWrapper implements XQInterceptorService
    {
        private XQInterceptorService m_interceptorService;

        public XQInterceptorServiceWrapper(XQInterceptorService service)
        {
            m_interceptorService = service;
        }
        
        /* XQService methods */
        public void init(XQInitContext initial) throws XQServiceException
        {
        	// move along, nothing to see here
        }

        /**
         * The cast relies on the context being the chain's XQServiceContextWrapper, which
         * service() passes in.
         */
        public void service(XQServiceContext context) throws XQServiceException
        {
            // call to the interceptor method
            intercept((XQInterceptorServiceContext)context);
        }

        public void destroy()
        {
        	// move along, nothing to see here
        }
    
        /* XQInterceptorService methods */
        public void intercept(XQInterceptorServiceContext context) throws XQServiceException
        {
            // advance to the next guy
            IteratorItem item = m_invocations.get(context);
            // The cursor is found by the context itself, so the context must be the wrapper
            // service() registered. Advancing before the interceptor runs makes getWrappedService
            // return the next interceptor or the target rather than this one. The finally restores
            // the position even when intercept throws, keeping the outer wrappers' steps
            // consistent.
            item.next();
            try
            {
                // intercept
                m_interceptorService.intercept(context);
            }
            finally
            {
                // return back to normal
                item.prev();
            }
        }

        /**
         * The dispatch argument is the XQDispatchWrapper that registered the outbound cursor under
         * itself and the calling thread. Stepping back makes its re-entry reach the previous interceptor, or the real
         * dispatcher at the front.
         */
        public void dispatch(XQDispatch dispatch, XQEnvelope envelope) throws XQDispatchException
        {
            // back up to the previous guy
            IteratorItem item = m_invocations.get(invocationKey(dispatch));
            // With interceptors A and B and the cursor at B, B's dispatch moves it to A. A's own
            // dispatch then moves it to null, so the wrapper's re-entry calls the real dispatcher.
            // The finally next() undoes the step even when dispatch throws.
            item.prev();
            try
            {
                // dispatch
                m_interceptorService.dispatch(dispatch, envelope);
            }
            finally
            {
                // return back to normal
                item.next();
            }
        }

        public void dispatch(XQDispatch dispatch, XQEnvelope envelope, XQQualityofService qos) throws XQDispatchException
        {
            // back up to the previous guy
            IteratorItem item = m_invocations.get(invocationKey(dispatch));
            // Same stepping as the two-argument dispatch; the quality of service is passed through
            // unchanged.
            item.prev();
            try
            {
                // dispatch
                m_interceptorService.dispatch(dispatch, envelope, qos);
            }
            finally
            {
                // return back to normal
                item.next();
            }
        }

        public XQMessage call(XQEndpoint endpoint, XQMessage request, long timeout) throws XQEndpointException, XQEndpointTimeoutException
        {
            // back up to the previous guy
            IteratorItem item = m_invocations.get(invocationKey(endpoint));
            // The cursor is the one XQEndpointWrapper.call registered under the endpoint wrapper
            // and this thread, so endpoint must be that wrapper. The stepping matches dispatch.
            item.prev();
            try
            {
                // call
                return m_interceptorService.call(endpoint, request, timeout);
            }
            finally
            {
                // return back to normal
                item.next();
            }
        }
        
		public void stop()
		{
        	// move along, nothing to see here
		}
		
        public void start()
        {
        	// move along, nothing to see here
        }

    }

    /**
     * Wraps a dispatcher so that each dispatch runs through the interceptors from last to first
     * before reaching m_dispatch.
     */
    private class XQDispatchWrapper implements XQDispatch
    {
        private XQDispatch m_dispatch;

        XQDispatchWrapper(XQDispatch dispatch)
        {
            m_dispatch = dispatch;
        }

        /**
         * @see com.bradetec.xq.XQDispatch#dispatch(com.bradetec.xq.XQEnvelope)
         */
        public void dispatch(XQEnvelope envelope) throws XQDispatchException
        {
            // useQoS distinguishes this overload from a caller passing a null qos, so the real
            // dispatcher receives the same overload the caller used.
            this.dispatch(envelope, null, false);
        }

        /**
         * @see com.bradetec.xq.XQDispatch#dispatch(com.bradetec.xq.XQEnvelope, com.bradetec.xq.XQQualityofService)
         */
        public void dispatch(XQEnvelope envelope, XQQualityofService qos) throws XQDispatchException
        {
            this.dispatch(envelope, qos, true);
        }

        /**
         * Dispatches through the current interceptor, or directly when none is left.
         */
        private void dispatch(XQEnvelope envelope, XQQualityofService qos, boolean useQoS) throws XQDispatchException
        {
            // retrieve the precall iterator
            IteratorItem dispatchIter = m_invocations.get(invocationKey(this));
            // A missing entry means this is the outermost dispatch on this wrapper and thread.
            // Re-entrant calls from interceptors find the existing cursor and leave it in place,
            // and only the call that created it removes it, so the cursor lasts for the whole
            // outer call.
            boolean responsibleForRemove = false;
            if (dispatchIter == null)
            {
                // goToEnd leaves the last interceptor current, or null when there are no
                // interceptors, in which case the envelope goes straight to m_dispatch.
                dispatchIter = new IteratorItem(m_interceptorServices.listIterator());
                dispatchIter.goToEnd();
                m_invocations.put(invocationKey(this), dispatchIter);
                responsibleForRemove = true;
            }
            try
            {
                // The cast holds because outbound cursors start one step back from the target, and
                // each interceptor wrapper's next() only undoes its own prev().
                XQInterceptorService interceptor = (XQInterceptorService)dispatchIter.getCurrentItem();
                if (interceptor == null)
                {
                    if (useQoS)
                    {
                        m_dispatch.dispatch(envelope, qos);
                    }
                    else
                    {
                        m_dispatch.dispatch(envelope);
                    }
                }
                else
                {
                    if (useQoS)
                    {
                        // Passing this lets the interceptor continue the chain by dispatching on
                        // the same wrapper, which finds the cursor already stepped back.
                        interceptor.dispatch(this, envelope, qos);
                    }
                    else
                    {
                        interceptor.dispatch(this, envelope);
                    }
                }
            }
            finally
            {
                // Removal also runs when dispatch throws, so a failed outer call does not leave
                // behind a cursor that a later call on the same wrapper and thread would pick up.
                if (responsibleForRemove)
                {
                    m_invocations.remove(invocationKey(this));
                }
            }

        }
        
    }

    /**
     * Endpoint counterpart of XQDispatchWrapper: call() runs through the interceptors from last to
     * first before reaching m_endpoint, while createMessage and getName are forwarded directly.
     */
    private class XQEndpointWrapper implements XQEndpoint
    {
        private XQEndpoint m_endpoint;
        
        XQEndpointWrapper(XQEndpoint endpoint)
        {
            m_endpoint = endpoint;
        }

        /**
         * @see com.bradetec.xq.XQEndpoint#call(com.bradetec.xq.XQMessage, long)
         */
        public XQMessage call(XQMessage request, long timeout) throws XQEndpointException, XQEndpointTimeoutException
        {
            // retrieve the precall iterator
            IteratorItem callIter = m_invocations.get(invocationKey(this));
            // Same ownership rule as in XQDispatchWrapper: the call that creates the cursor
            // removes it, and nested calls reuse it.
            boolean responsibleForRemove = false;
            if (callIter == null)
            {
                callIter = new IteratorItem(m_interceptorServices.listIterator());
                callIter.goToEnd();
                m_invocations.put(invocationKey(this), callIter);
                responsibleForRemove = true;
            }
            try
            {
                XQInterceptorService interceptor = (XQInterceptorService)callIter.getCurrentItem();
                if (interceptor == null)
                {
                    // Reached when there are no interceptors or once the first interceptor's call
                    // re-enters; the reply is then returned back through each interceptor's call.
                    return m_endpoint.call(request, timeout);
                }
                else
                {
                    return interceptor.call(this, request, timeout);
                }
            }
            finally
            {
                // cleanup if we are the guy responsible for it
                if (responsibleForRemove)
                {
                    m_invocations.remove(invocationKey(this));
                }
            }
        }
        
        /**
         * @see com.bradetec.xq.XQEndpoint#createMessage()
         */
        public XQMessage createMessage() throws XQEndpointException
        {
            return m_endpoint.createMessage();
        }

        /**
         * @see com.bradetec.xq.XQEndpoint#getName()
         */
        public String getName()
        {
            return m_endpoint.getName();
        }
    }
    

    /**
     * Forwards to the real manager, wrapping endpoints from getEndpoint and unwrapping
     * XQEndpointWrapper arguments before handing them back to it.
     */
    private class XQEndpointManagerWrapper implements XQEndpointManager
    {
    	private XQEndpointManager m_wrappedEndpointManager;
    	
    	public XQEndpointManagerWrapper(XQEndpointManager manager)
    	{
    		m_wrappedEndpointManager = manager;
    	}
    	
    	public void releaseTransientEndpoints()
        {
			m_wrappedEndpointManager.releaseTransientEndpoints();
        }

		public XQEndpoint getEndpoint(String name) throws XQEndpointCreationException, XQEndpointNotFoundException
        {
			return new XQEndpointWrapper(m_wrappedEndpointManager.getEndpoint(name));
        }

		public boolean isEndpointConfigured(String name)
        {
	        return m_wrappedEndpointManager.isEndpointConfigured(name);
        }

		public boolean isEndpointTransient(String name)
        {
	        return m_wrappedEndpointManager.isEndpointTransient(name);
        }

		public boolean isEndpointDefined(String name)
        {
	        return m_wrappedEndpointManager.isEndpointDefined(name);
        }

		public void removeEndpoint(String name) throws XQEndpointNotFoundException
        {
			m_wrappedEndpointManager.removeEndpoint(name);
        }

		public IEndpointConfig cloneEndpointConfig(String existingEndpointName,
                                                   String transientEndpointName)
                throws XQEndpointNotFoundException
        {
			return m_wrappedEndpointManager.cloneEndpointConfig(existingEndpointName, transientEndpointName);
        }

		public IEndpointConfig cloneEntryEndpointConfig(String newEndpointName)
                throws XQEndpointNotFoundException
        {
			return m_wrappedEndpointManager.cloneEntryEndpointConfig(newEndpointName);
        }

		public XQEndpoint createTransientEndpoint(IEndpointConfig config)
                throws XQEndpointCreationException
        {
			// Unlike getEndpoint, the result is returned unwrapped, so its call() does not pass
			// through the interceptors.
			return m_wrappedEndpointManager.createTransientEndpoint(config);
        }

		public void registerAsEntryEndpoint(XQEndpoint endpoint, int numListeners)
                throws XQException
        {
            XQEndpoint wrapped = endpoint;
            // The real manager receives its own endpoint object rather than the chain's wrapper;
            // other endpoints are passed on as given.
            if (endpoint instanceof XQEndpointWrapper)
            {
                // hand off the unwrapped endpoint
                wrapped = ((XQEndpointWrapper)endpoint).m_endpoint;
            }
			m_wrappedEndpointManager.registerAsEntryEndpoint(wrapped, numListeners);
        }

		public void unregisterAsEntryEndpoint(XQEndpoint endpoint) throws XQException
        {
            XQEndpoint wrapped = endpoint;
            if (endpoint instanceof XQEndpointWrapper)
            {
                // hand off the unwrapped endpoint
                wrapped = ((XQEndpointWrapper)endpoint).m_endpoint;
            }
	        m_wrappedEndpointManager.unregisterAsEntryEndpoint(wrapped);
        }

		public String getEntryEndpoint(XQMessage msg)
        {
			return m_wrappedEndpointManager.getEntryEndpoint(msg);
        }
    	
    }
    
    /**
     * Created only for the target's init. It forwards all calls except getDispatcher and
     * getEndpointManager, which wrap their results as the service context wrapper does.
     */
    private class XQInitContextWrapper implements XQInitContext {

        private XQInitContext m_initContext;
        
        public XQInitContextWrapper(XQInitContext initContext)
        {
            m_initContext = initContext;
        }

		public XQAddressFactory getAddressFactory()
        {
	        return m_initContext.getAddressFactory();
        }

		public XQDispatch getDispatcher()
        {
			// Each call yields a new wrapper, so each one starts its own outbound cursor when
			// used.
			return new XQDispatchWrapper(m_initContext.getDispatcher());
        }

		public XQEndpointManager getEndpointManager()
        {
			return new XQEndpointManagerWrapper(m_initContext.getEndpointManager());
        }

		public XQEnvelopeFactory getEnvelopeFactory()
        {
	        return m_initContext.getEnvelopeFactory();
        }

		public XQLog getLog()
        {
	        return m_initContext.getLog();
        }

		public XQMessageFactory getMessageFactory()
        {
	        return m_initContext.getMessageFactory();
        }

		public XQParameters getParameters()
        {
	        return m_initContext.getParameters();
        }

		public XQLifeCycleManager getLifeCycle()
        {
	        return m_initContext.getLifeCycle();
        }

		public ESBInteractorFactory getInteractorFactory()
        {
	        return m_initContext.getInteractorFactory();
        }

    }
 }
