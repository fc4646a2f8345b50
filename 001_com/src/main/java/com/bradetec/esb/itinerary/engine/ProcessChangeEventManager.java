/*
 * Fans process events out to registered listeners. Register and remove change the list under the
 * instance lock and rebuild a volatile array snapshot. Each event method reads that snapshot once
 * and calls every listener in it without locking, so a change made during a dispatch affects only
 * later events. A list passed to setProcessChangeListeners is kept by reference, so outside edits
 * to it show up only after the next rebuild.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.engine.ProcessChangeListener;
import com.bradetec.esb.process.engine.ProcessState;
import com.bradetec.esb.process.model.ActivityEdge;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;

import java.util.ArrayList;
import java.util.List;

public class ProcessChangeEventManager
    implements com.bradetec.esb.process.engine.ProcessChangeEventManager
{
    /**
     * Source list. register and remove change it under the lock, while setProcessChangeListeners
     * replaces it without taking the lock.
     */
    private volatile List<ProcessChangeListener> m_notificationListenerList = new ArrayList<ProcessChangeListener>();
    /**
     * Snapshot read by the event methods; it starts empty, so events sent before any registration
     * reach no one.
     */
    private volatile ProcessChangeListener[]     m_notificationListeners = new ProcessChangeListener[]{};

    public void setProcessChangeListeners(List<ProcessChangeListener> listenerList)
    {
        m_notificationListenerList = listenerList;

        populateListenerArray();
    }

    public List<ProcessChangeListener> getProcessChangeListeners()
    {
        return m_notificationListenerList;
    }

    public synchronized void registerProcessChangeListener(ProcessChangeListener listener)
    {
        m_notificationListenerList.add(listener);

        populateListenerArray();
    }

    public synchronized void removeProcessChangeListener(ProcessChangeListener listener)
    {
        m_notificationListenerList.remove(listener);

        populateListenerArray();
    }

    public void processStateChanged(Token token, ProcessState newState)
    {
        // A single read of the volatile field gives the loop one fixed array even if listeners
        // change meanwhile. An exception from a listener stops delivery to the listeners after it.
        ProcessChangeListener[] listeners = m_notificationListeners;
        for(int i = 0; i < listeners.length; i++)
            listeners[i].processStateChanged(token, newState);
    }

    public void transitionFired(Token token, ActivityEdge transition)
    {
        ProcessChangeListener[] listeners = m_notificationListeners;
        for(int i = 0; i < listeners.length; i++)
            listeners[i].transitionFired(token, transition);
    }

    public void activityStarted(Token token, ActivityNode activity)
    {
        ProcessChangeListener[] listeners = m_notificationListeners;
        for(int i = 0; i < listeners.length; i++)
            listeners[i].activityStarted(token, activity);
    }

    public void activityClosed(Token token, ActivityNode activity)
    {
        ProcessChangeListener[] listeners = m_notificationListeners;
        for(int i = 0; i < listeners.length; i++)
            listeners[i].activityClosed(token, activity);
    }

    public void activityTerminated(Token token, ActivityNode activity)
    {
        ProcessChangeListener[] listeners = m_notificationListeners;
        for(int i = 0; i < listeners.length; i++)
            listeners[i].activityTerminated(token, activity);
    }

    public void errorOccurred(Token token, String message)
    {
        ProcessChangeListener[] listeners = m_notificationListeners;
        for(int i = 0; i < listeners.length; i++)
            listeners[i].errorOccurred(token, message);
    }

    private synchronized void populateListenerArray()
    {
        // Sized from the list and filled by toArray, then published with a single volatile write.
        ProcessChangeListener[] listeners = new ProcessChangeListener[m_notificationListenerList.size()];
        m_notificationListenerList.toArray(listeners);
        m_notificationListeners = listeners;
    }

}
