/*
 * Coordinator is a single shared instance that pairs temporary-destination registrations with one
 * correlation service listener. Registrations made before a listener exists are buffered and
 * handed over when it registers; later ones go straight to it. Each Registration maps correlation
 * ids to a ListenerInfo holding the handler and, for timed handlers with a positive timeout, a
 * RegistrationTimeout scheduled on one daemon Timer shared by all registrations. When the task
 * fires it marks itself run and calls the handler's onTimeout; unregistering, cancelling and
 * resetting all act on the task stored for that id.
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

/** Holds registrations from service instances so they can be matched up with
 * listeners which have yet to be registered.
 */

public class Coordinator
{
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object without
     * a null check.
     */
    private static Coordinator ref = new Coordinator();

    /**
     * At most one listener is held; while it is set, registerTmpDestination forwards directly
     * instead of buffering.
     */
    private ICorrelationService m_listener;
    /**
     * Registrations made while no listener was set, kept in arrival order for registerListener to
     * hand over.
     */
    private List m_EPRegistrations = new ArrayList();
    private static XQLog s_log = XQLogImpl.getCategoryLog(32768);

    private Coordinator() {}


    public static synchronized Coordinator getInstance()
      { return ref; }

    /**
     * Throws if a listener is already set; otherwise stores it and passes each buffered
     * registration in order. If one registerEndpoint call throws, the loop stops with m_listener
     * already set.
     */
    public synchronized void registerListener(ICorrelationService listener)
                    throws XQEndpointCreationException
    {
        if (m_listener != null)
            throw new IllegalArgumentException("Only one listener supported at this time");
        m_listener = listener;

        // hand over the registrations buffered before the listener arrived
        Iterator buffered = m_EPRegistrations.iterator();
        while ( buffered.hasNext())
        {
            IRegistrationSPI reg = (IRegistrationSPI)buffered.next();
            listener.registerEndpoint(reg);
        }
    }

    /**
     * Accepts only the current listener, else throws; afterwards new registrations are buffered
     * again.
     */
    public void unRegisterListener(ICorrelationService listener)
    {
        if (!m_listener.equals(listener))
            throw new IllegalArgumentException("registering a listner which is not the current one.");
        m_listener = null;
    }

    /**
     * Uses only the config, leaving the correlation field and uncorrelated handler null.
     */
    public synchronized IRegistration registerTmpDestination(XQEndpointConfig config)
                    throws XQServiceException, XQEndpointCreationException
    {

        ICorrelationService.RegisteredEndpoint  regEndpoint =
                    new ICorrelationService.RegisteredEndpoint(config);
        return registerTmpDestination(regEndpoint);
    }

    /** Registers with the listener if present, otherwise buffers until one registers */
    public synchronized IRegistration registerTmpDestination(ICorrelationService.RegisteredEndpoint regEndpoint)
                                throws XQEndpointCreationException
    {
        // A new Registration is made per call and returned whether it was forwarded or buffered,
        // so the caller can add handlers at once.
        IRegistrationSPI reg = new Registration(regEndpoint);

        if (m_listener != null)
            m_listener.registerEndpoint(reg);
        else
            m_EPRegistrations.add(reg);
        return reg;
    }



    protected static class Registration implements IRegistrationSPI, ICorrelationTimeoutMgmt
    {

        private final ICorrelationService.RegisteredEndpoint regEndpoint;

        /**
         * Keyed by correlation id, valued by ListenerInfo; synchronized so handlers can be added,
         * looked up and removed from different threads.
         */
        private Map listenerForCorrelation = Collections.synchronizedMap( new HashMap());

        /**
         * Shared by every Registration; one daemon thread serves all timeouts.
         */
        protected static volatile Timer timeoutTimer = null;

        public Registration(ICorrelationService.RegisteredEndpoint regEndpoint)
            { this.regEndpoint = regEndpoint; }

        /**
         * A duplicate id throws. A timed handler is scheduled before it is stored: with
         * getTimeout() of 5000 its task fires 5000 ms later, while 0 or less schedules nothing and
         * leaves the timeout null.
         */
        public void registerMessageHandler(Object jmsCorrID, ICorrelatedListener listener)
        {
            if ( listenerForCorrelation.containsKey(jmsCorrID))
                throw new IllegalArgumentException("Duplicate value for correation id:" +
                                jmsCorrID);
            ListenerInfo info = null;
            if ( listener instanceof ICorrelatedTimedListener)
                info = addTimedListener( this, jmsCorrID, (ICorrelatedTimedListener)listener);
            else
                info = new ListenerInfo(listener, null);

            listenerForCorrelation.put(jmsCorrID, info);
        }

        /**
         * An unknown id only logs a warning; a known one also has its pending timeout cancelled.
         */
        public void unRegisterMessageHandler(Object jmsCorrID)
        {
            Object old = listenerForCorrelation.remove(jmsCorrID);
            if ( old == null)
            {
                s_log.logWarning("No listener registered for id:" + jmsCorrID);
                return;
            }

            ListenerInfo info = (ListenerInfo)old;
            if ( info.timeout != null)
                info.timeout.cancel();
        }

        public ICorrelationService.RegisteredEndpoint getEndpoint()
            {  return regEndpoint; }



        public ICorrelatedListener getListenerForCorrId(Object corrId)
        {
            ListenerInfo info = (ListenerInfo) listenerForCorrelation.get(corrId);
            if (info == null)
                return null;
            return info.listener;
        }


        /**
         * The registration is its own timeout manager, so callers must pass it back as the
         * registration argument.
         */
        public ICorrelationTimeoutMgmt getTimeoutManager()
            {  return this; }

        /**
         * Cancels the pending timeouts of this registration only; the shared timer keeps
         * serving other registrations.
         */
        public void destroy()
        {
            // Iterating a synchronizedMap view requires holding the map's lock, or concurrent puts
            // could break the iteration.
            synchronized (listenerForCorrelation)
            {
                Iterator it = listenerForCorrelation.values().iterator();
                while (it.hasNext())
                {
                    ListenerInfo info = (ListenerInfo)it.next();
                    if (info.timeout != null)
                        info.timeout.cancel();
                }
            }
            // purge drops the tasks just cancelled from the shared timer's queue.
            if (timeoutTimer != null)
                timeoutTimer.purge();
        }






        // ----------------- Timeout mgmt methods -----------------------------------

        private Timer getTimeoutTimer()
        {
            // Locking on the class makes registrations that race here create only one Timer; the
            // volatile field makes it visible to all threads.
            synchronized (Coordinator.class)
            {
                if (timeoutTimer == null)
                    timeoutTimer = new Timer(true); // run as daemon
            }
            return timeoutTimer;
        }


        /**
         * Returns false for an unknown id, otherwise what TimerTask.cancel reports; throws if the
         * handler was registered without a timeout.
         */
        public boolean cancelTimeout(IRegistration registration, Object corrId)
        {
            if ( !this.equals(registration))
                throw new IllegalArgumentException("canceling timeout on wrong registration");

            ListenerInfo info = (ListenerInfo)listenerForCorrelation.get(corrId);
            if (info == null)
                return false;
            if ( info.timeout != null)
            {
                return info.timeout.cancel();
            }
            throw new IllegalArgumentException("Attempt to cancle timeout which never existed");
        }

        /**
         * Throws for a foreign registration or an id without a timeout. If the task has already
         * run nothing changes and false is returned; otherwise the old task is cancelled, the
         * returned value is the negation of what cancel reported, and a new task fires newTimeout
         * ms from now.
         */
        public boolean resetTimeout(IRegistration registration, Object corrId, long newTimeout)
        {
            if ( !this.equals(registration))
                throw new IllegalArgumentException("reseting timeout on wrong registration");
            ListenerInfo info = (ListenerInfo)listenerForCorrelation.get(corrId);

            if ( info == null || info.timeout == null)
                throw new IllegalArgumentException("Attempt to reset invalid timeout");
            boolean ret = false;

            RegistrationTimeout task = info.timeout;

            if ( task.hasRun == false)
            {
                ret = !task.cancel();
                // A cancelled TimerTask cannot be scheduled again, so a fresh task replaces it.
                RegistrationTimeout newTask = new RegistrationTimeout(this, corrId, task.listener);
                info.timeout = newTask;
                getTimeoutTimer().schedule(newTask, newTimeout); // schedule adds to the queue
            }
            return ret;
        }

        /** Schedule this timeout */
        ListenerInfo addTimedListener(IRegistration registration, Object jmsCorrID, ICorrelatedTimedListener listener)
        {
            long delay = listener.getTimeout();

            RegistrationTimeout task = null;
            // Only a positive delay creates a task, because Timer.schedule rejects a negative
            // delay.
            if (delay > 0)
                task = new RegistrationTimeout(this, jmsCorrID, listener);

            ListenerInfo info = new ListenerInfo(listener, task);
            if (task != null)
                getTimeoutTimer().schedule(task, delay);

            return info;
        }

    }


    /**
     * Pairs a handler with its pending timeout task, which is null for untimed handlers.
     */
    static class ListenerInfo
    {
        protected ICorrelatedListener listener;
        protected RegistrationTimeout timeout;

        public ListenerInfo(ICorrelatedListener listener, RegistrationTimeout task)
        {
            this.listener = listener;
            timeout = task;
        }
    }




    /** Notifies the listener when a correlated message has expired. */
    static class RegistrationTimeout extends TimerTask
    {
        private final Registration registration;
        private final Object jmsCorrID;
        private final ICorrelatedTimedListener listener;

        /**
         * Set at the start of run so resetTimeout can tell that the timeout already fired.
         */
        private boolean hasRun = false;

        public RegistrationTimeout(Registration registration, Object jmsCorrID, ICorrelatedTimedListener listener)
        {
            this.registration = registration;
            this.jmsCorrID = jmsCorrID;
            this.listener = listener;
        }

        /**
         * Runs on the shared timer thread, so a slow onTimeout delays every other registration's
         * timeouts; the entry stays in the map after firing.
         */
        public void run()
        {
            hasRun = true;
            // inform the listener
            listener.onTimeout(registration, jmsCorrID);

        }
    }


}
