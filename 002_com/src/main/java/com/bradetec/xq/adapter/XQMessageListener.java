package com.bradetec.xq.adapter;

import javax.resource.spi.ManagedConnection;

/**
 * Receives the messages a resource adapter delivers to an inbound endpoint.
 */
public interface XQMessageListener
{
    /**
     * Handles one message that came over the given managed connection.
     */
    public Object onMessage(Object msg, ManagedConnection mc) throws XQNotDeliveredException;
}
