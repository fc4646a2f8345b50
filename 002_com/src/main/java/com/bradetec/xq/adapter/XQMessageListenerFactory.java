package com.bradetec.xq.adapter;

/**
 * Makes the listeners a resource adapter delivers inbound messages to.
 */
public interface XQMessageListenerFactory
{
    /**
     * The exception means no listener can be made at this time, so a later call may succeed.
     */
    public XQMessageListener createListener() throws XQUnavailableException;

    public void destroy();
}
