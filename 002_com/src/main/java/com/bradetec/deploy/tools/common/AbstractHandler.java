/*
 * Lets a handler sit between a source storage and a destination storage and relay their
 * notification events to its own listeners. Each storage setter detaches the handler from the
 * storage it replaces before attaching it to the new one. notifyMessage is the callback the
 * storages invoke, and it passes each event unchanged to every listener registered on the handler.
 */
package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.IArtifactStorage;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractHandler implements IArtifactNotificationListener
{
    private IArtifactStorage m_source;
    private IArtifactStorage m_destination;

    private final ArrayList<IArtifactNotificationListener> m_listeners = new ArrayList<IArtifactNotificationListener>();

    public AbstractHandler()
    {
    }

    public void setSourceStorage(IArtifactStorage store)
    {
        // Detaching first means a replaced storage no longer delivers its events here; passing
        // null just detaches.
        if (m_source != null)
        {
            m_source.removeNotificationListener(this);
        }
        m_source = store;
        if (m_source != null)
        {
            m_source.addNotificationListener(this);
        }
    }

    public IArtifactStorage getSourceStorage()
    {
        return m_source;
    }

    public void setDestinationStorage(IArtifactStorage store)
    {
        if (m_destination != null)
        {
            m_destination.removeNotificationListener(this);
        }
        m_destination = store;
        if (m_destination != null)
        {
            m_destination.addNotificationListener(this);
        }
    }

    public IArtifactStorage getDestinationStorage()
    {
        return m_destination;
    }

    /**
     * The list allows duplicates, so a listener added twice receives each event twice.
     */
    public void addNotificationListener(IArtifactNotificationListener listener)
    {
        m_listeners.add(listener);
    }

    public void removeNotificationListener(IArtifactNotificationListener listener)
    {
        // ArrayList.remove drops only the first equal entry; an unknown listener is a no-op.
        m_listeners.remove(listener);
    }

    /**
     * Notification callback used to allow the storage to send notification messages.
     * @param event the message to notify with
     */
    public void notifyMessage(IArtifactNotificationEvent event)
    {
        // Listeners are called in the order they were added, on the caller's thread.
        Iterator<IArtifactNotificationListener> itr = m_listeners.iterator();
        while (itr.hasNext())
        {
            IArtifactNotificationListener listener = itr.next();
            listener.notifyMessage(event);
        }
    }

}
