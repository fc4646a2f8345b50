/*
 * Wraps a directory service proxy in a Cloneable holder; clone() makes a shallow copy, so the copy
 * and the original share one proxy object.
 */
package com.bradetec.xqimpl.invk;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

public class CloneableDirectoryServiceProxy implements Cloneable {

    private DirectoryServiceProxy m_proxy;

    /**
     * Package-private, so only code in this package can wrap a proxy; ESBServiceFactory does so in
     * its two-argument constructor.
     */
    CloneableDirectoryServiceProxy(DirectoryServiceProxy proxy) {
        m_proxy = proxy;
    }

    public DirectoryServiceProxy getDirectoryServiceProxy() {
        return m_proxy;
    }

    @Override
    public Object clone() {
        try {
            CloneableDirectoryServiceProxy thisCloneable = (CloneableDirectoryServiceProxy)super.clone();
            return thisCloneable;
        }
        catch (CloneNotSupportedException cnse) {
            // should never happen since this class is Cloneable
            throw new InternalError(cnse.toString());
        }
    }
}
