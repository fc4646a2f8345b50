package com.bradetec.xqimpl.util.concurrency;

/**
 * One side (read or write) of a ReadWriteLock.
 */
public interface Sync
{
    /**
     * Blocks until this side is held; pair each acquire with one release.
     */
    void acquire() throws InterruptedException;

    void release();
}
