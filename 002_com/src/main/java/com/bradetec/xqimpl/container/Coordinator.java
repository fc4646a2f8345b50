/*
 * Process-wide hub that pairs temporary reply destinations with a single correlation service.
 * registerTmpDestination wraps an endpoint in a Registration and hands it to the registered
 * ICorrelationService, or buffers it so that registerListener can replay it later. Each
 * Registration maps correlation ids to listeners; timed listeners get a RegistrationTimeout on a
 * shared daemon Timer, which calls onTimeout unless the handler is unregistered, cancelled or
 * reset first. A Registration is its own timeout manager, so cancel and reset calls must pass that
 * same registration back.
 */
package com.bradetec.xqimpl.container;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * Class contains services & static information
 * common to all containers in this process
 */
public class Coordinator
{

    /**
     * Created eagerly; the private constructor makes getInstance the only way to reach it.
     */
    private static Coordinator ref = new Coordinator();

    /**
     * The single correlation service, or null while none is registered.
     */
    private ICorrelationService m_listener;
    /**
     * Registrations made while no listener was set, kept in creation order.
     */
    private List m_EPRegistrations = new ArrayList();

    private static XQLog s_log = XQLogImpl.getCategoryLog (32768);

    private Coordinator()
    {

    }

    public static synchronized Coordinator getInstance()
    {
        return ref;
    }

    /**
     * registers a listener which will be notified of
     * endpoint registrations, including those buffered
     * before the listener was registered.
     */

    public synchronized void registerListener (ICorrelationService listener)
                                  throws XQEndpointCreationException
    {
        // A second registration throws even when it passes the same listener object; the current
        // one must first be removed with unRegisterListener.
        if (m_listener != null)
        {
            throw new IllegalArgumentException("Only one listener supported at this time");
        }

        m_listener = listener;

        // now notify listener of any registrations which were
        // made while no listener was registered

        for (Iterator buffered = m_EPRegistrations.iterator(); buffered.hasNext();)
        {
          IRegistrationSPI reg = (IRegistrationSPI)buffered.next();
          // Buffered registrations are replayed in creation order, while still holding the
          // coordinator's lock.
          listener.registerEndpoint(reg);
        }
    }

    /**
     * removes the current listener
     */
     public void unRegisterListener(ICorrelationService listener)
     {
         // The listener passed in must equal the current one by equals.
         if (!m_listener.equals(listener))
         {
         throw new IllegalArgumentException("registering a listner which is not the current one.");
        }

        m_listener = null;
    }

    public synchronized IRegistration registerTmpDestination(XQEndpointConfig config)
                                            throws XQServiceException, XQEndpointCreationException
    {
        // Builds the registered endpoint from the config and delegates to the overload below.
        ICorrelationService.RegisteredEndpoint regEndpoint = new ICorrelationService.RegisteredEndpoint(config);
        return this.registerTmpDestination(regEndpoint);
    }

    public synchronized IRegistration registerTmpDestination(ICorrelationService.RegisteredEndpoint regEndpoint)
                                            throws XQEndpointCreationException
    {
        // Both this method and registerListener synchronize on the coordinator, so a registration
        // cannot fall between the null check and the buffer while a listener is being installed
        // and replayed.
        IRegistrationSPI reg = new Registration(regEndpoint);

        if (m_listener != null)
        {
            m_listener.registerEndpoint(reg);
        }
        else
        {
            m_EPRegistrations.add(reg);
        }

        return reg;
    }

    /**
     * Holds one endpoint and its table from correlation id to ListenerInfo; the table is a
     * synchronized map, and timeout callbacks run on the Timer's thread.
     */
    protected static class Registration implements IRegistrationSPI, ICorrelationTimeoutMgmt
    {
        private final ICorrelationService.RegisteredEndpoint regEndpoint;
        private Map listenerForCorrelation = Collections.synchronizedMap(new HashMap());

        /**
         * One daemon Timer is shared by every Registration, so a slow onTimeout delays the other
         * timeouts, and the thread does not keep the JVM alive.
         */
        protected static Timer timeoutTimer = new Timer(true);

        public Registration(ICorrelationService.RegisteredEndpoint regEndpoint)
        {
            this.regEndpoint = regEndpoint;
        }

    	public void registerMessageHandler(Object jmsCorrID, ICorrelatedListener listener)
    	{
    	    // A duplicate id is rejected before any timer is scheduled, so the existing listener
    	    // and its timeout stay in place.
    	    if (listenerForCorrelation.containsKey(jmsCorrID))
    	    {
    	        throw new IllegalArgumentException("Duplicate value for correation id:"+jmsCorrID);
    	    }
    	    ListenerInfo info = null;
    	    // Only an ICorrelatedTimedListener can have a timeout; a plain listener gets a
    	    // ListenerInfo with no task.
    	    if (listener instanceof ICorrelatedTimedListener)
    	    {
    	        info = addTimedListener(this, jmsCorrID,(ICorrelatedTimedListener)listener);
    	    }
    	    else
    	    {
    	        info = new ListenerInfo(listener, null);
    	    }

    		listenerForCorrelation.put(jmsCorrID, info);
    	}

    	public void unRegisterMessageHandler(Object jmsCorrID)
    	{
    	    // An unknown id only logs a warning; for a known id, the pending timeout is cancelled
    	    // so that an onTimeout that has not yet run will not fire.
    	    Object old = listenerForCorrelation.remove(jmsCorrID);
    	    if (old == null)
    	    {
    	        s_log.logWarning("No listener registered for id:"+jmsCorrID);
    	        return;
    	    }

    	    ListenerInfo info = (ListenerInfo)old;
    	    if (info.timeout != null)
    	    {
    	        info.timeout.cancel();
    	    }
    	}

    	public ICorrelationService.RegisteredEndpoint getEndpoint()
    	{
    		return regEndpoint;
    	}

    	/**
    	 * Returns null for an unknown id; a timeout firing does not remove the entry, so the
    	 * listener is still returned afterwards.
    	 */
    	public ICorrelatedListener getListenerForCorrId(Object corrId)
    	{
    	    ListenerInfo info = (ListenerInfo)listenerForCorrelation.get(corrId);

    	    if (info == null)
    	    {
    	        return null;
    	    }
    		return info.listener;
    	}

    	public ICorrelationTimeoutMgmt getTimeoutManager()
    	{
    	    return this;
    	}

    	/**
    	 * Returns false for an unknown id and otherwise the result of TimerTask.cancel, which is
    	 * false if the task already ran or was cancelled; an id registered without a timeout
    	 * throws.
    	 */
    	public boolean cancelTimeout(IRegistration registration, Object corrId)
    	{
            if (!this.equals(registration))
    	    {
    	        throw new IllegalArgumentException("canceling timeout on wrong registration");
    	    }

    	    ListenerInfo info = (ListenerInfo)listenerForCorrelation.get(corrId);

    	    if (info == null)
    	    {
    	        return false;
    	    }

    	    if (info.timeout == null)
    	    {
    	        throw new IllegalArgumentException("Attempt to cancle timeout which never existed");
    	    }

    	    boolean result =  info.timeout.cancel();
    	    return result;
    	}

    	/**
    	 * Reschedules a pending timeout to fire newTimeout milliseconds from now. Once the task
    	 * has run, nothing is rescheduled and false is returned.
    	 */
    	public boolean resetTimeout(IRegistration registration, Object corrId, long newTimeout)
    	{
            if (!this.equals(registration))
    	    {
    	        throw new IllegalArgumentException("reseting timeout on wrong registration");
    	    }

    	    ListenerInfo info = (ListenerInfo)listenerForCorrelation.get(corrId);

    	    if (info == null || info.timeout == null)
    	    {
    	        throw new IllegalArgumentException("Attempt to reset invalid timeout");
    	    }

    	    boolean ret = false;
    	    RegistrationTimeout task = info.timeout;

    	    if (!task.hasRun)
    	    {
    	        ret = !task.cancel();
    	        // A cancelled TimerTask cannot be scheduled again, so a new task takes its place.
    	        RegistrationTimeout next = new RegistrationTimeout(task.registration, task.jmsCorrID, task.listener);
    	        info.timeout = next;
    	        timeoutTimer.schedule(next, newTimeout);
    	    }
    	    return ret;
    	}

        /**
         * Schedules a task only when getTimeout is positive; a zero or negative value registers
         * the listener with no timeout.
         */
        ListenerInfo addTimedListener(IRegistration registration, Object jmsCorrID, ICorrelatedTimedListener listener)
        {
            long delay = listener.getTimeout();
            RegistrationTimeout task = null;

            if (delay > 0)
            {
                task = new RegistrationTimeout(this, jmsCorrID, listener);
            }

            ListenerInfo info = new ListenerInfo(listener, task);

            if (task != null)
            {
                timeoutTimer.schedule(task, delay);
            }

            return info;
        }
    }

    /**
     * Pairs a correlation listener with its pending timeout task, which is null if it has none;
     * resetTimeout replaces the task in place.
     */
    static class ListenerInfo
    {
        protected ICorrelatedListener listener;
        protected RegistrationTimeout timeout;

        public ListenerInfo(ICorrelatedListener listener, RegistrationTimeout task)
        {
            this.listener = listener;
            this.timeout = task;
        }

    }

    /**
     * One-shot task; hasRun tells resetTimeout whether rescheduling still makes sense.
     */
    static class RegistrationTimeout extends TimerTask
    {
        private final Registration registration;
        private final Object jmsCorrID;
        private final ICorrelatedTimedListener listener;

        private boolean hasRun=false;

        public RegistrationTimeout(Registration registration, Object jmsCorrID, ICorrelatedTimedListener listener)
        {
            this.registration = registration;
            this.jmsCorrID = jmsCorrID;
            this.listener = listener;
        }

        /**
         * The action to be performed by this timer task.
         */
        public void run()
        {
            // Set before the callback, so a reset made from inside onTimeout already sees the task
            // as run.
            hasRun = true;
            listener.onTimeout(this.registration, jmsCorrID);
        }
    }
}
