package com.bradetec.esb.run.event;

/**
 * The events of a run, in the order they were sent.
 */
public interface EventQueue
{
    /**
     * Takes the next event, waiting at most timeout milliseconds; null when none came.
     */
    Event remove(long timeout) throws InterruptedException;
}
