package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.event.Event;

import java.util.LinkedList;

/**
 * The queue events of a run are sent into and taken from by the run client.
 */
public class EventQueue implements com.bradetec.esb.run.event.EventQueue
{
    private final LinkedList m_events = new LinkedList();

    public synchronized void send(Event event)
    {
        m_events.addLast(event);
        // Wakes every waiter; each one re-checks the queue and its own deadline.
        notifyAll();
    }

    public synchronized Event remove(long timeout) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeout;
        while (m_events.isEmpty())
        {
            long left = end - System.currentTimeMillis();
            // Also covers a timeout of 0 or less: an empty queue returns null at once and never
            // reaches wait(0), which would block forever.
            if (left <= 0)
            {
                return null;
            }
            wait(left);
        }
        return (Event)m_events.removeFirst();
    }
}
