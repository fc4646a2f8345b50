package com.bradetec.xq.adapter;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;

/**
 * Turns the messages of a resource adapter into ESB messages and back, for an adapter endpoint.
 */
public interface XQMessageAdapter
{
    /**
     * Called once when the endpoint is created.
     */
    public void init(XQAdapterContext context) throws XQEndpointCreationException;

    /**
     * Called when the endpoint goes away; the counterpart of init.
     */
    public void destroy();

    /**
     * Sends without waiting for a reply, unlike call.
     */
    public void send(XQMessage msg) throws XQEndpointException;

    /**
     * Sends the message and waits up to timeout milliseconds for the reply.
     */
    public XQMessage call(XQMessage msg, long timeout) throws XQEndpointException;

    /**
     * A new, empty message of the kind the adapter sends.
     */
    public XQMessage createMessage() throws XQEndpointException;

    /**
     * Converts a message received from the resource adapter.
     */
    public XQMessage createMessage(Object msg) throws XQEndpointException;
}
