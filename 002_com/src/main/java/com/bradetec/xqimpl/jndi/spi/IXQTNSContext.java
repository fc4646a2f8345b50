package com.bradetec.xqimpl.jndi.spi;

import java.util.Map;

import javax.naming.Context;
import javax.naming.OperationNotSupportedException;

/**
 * A context of the transient naming service: the objects bound in it and its subcontexts, by
 * name, guarded by a read/write lock that can protect the context against changes.
 */
public interface IXQTNSContext extends Context
{
    /**
     * The objects bound directly in this context, by name; subcontexts are kept apart in the
     * context table.
     */
    Map getObjectTable();

    /**
     * The subcontexts of this context, by name.
     */
    Map getContextTable();

    void setReadLock() throws OperationNotSupportedException;

    void setWriteLock() throws OperationNotSupportedException;

    boolean getReadLock();

    boolean getWriteLock();

    void releaseReadLock();

    void releaseWriteLock();
}
