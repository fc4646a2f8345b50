package com.bradetec.xq;

/**
 * A named endpoint messages are sent through.
 */
public interface XQEndpoint
{
    public String getName();

    /**
     * Raises XQEndpointException if the endpoint cannot make a message.
     */
    public XQMessage createMessage() throws XQEndpointException;

    /**
     * Sends the message and waits up to timeout milliseconds for the reply.
     */
    public XQMessage call(XQMessage msg, long timeout) throws XQEndpointException, XQEndpointTimeoutException;
}
