package com.bradetec.xqimpl.util.concurrency;

/**
 * Implementations hand out two Sync objects, one for the read side and one for the write side.
 */
public interface ReadWriteLock {

  /**
   * Return the read lock
   */

  public Sync readLock();

  /**
   * Return write lock
   */

  public Sync writeLock();

}
