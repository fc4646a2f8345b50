package com.bradetec.xq;

/**
 * Makes new messages.
 */
public interface XQMessageFactory
{
    /**
     * New messages get the reply-to address and correlation id set on this factory, as described
     * below.
     */
    public XQMessage createMessage();

    /**
     * A new message with the headers and parts of the given one.
     */
    public XQMessage createMessage(XQMessage msg);

    /**
     * A new message of the kind the endpoint sends.
     */
    public XQMessage createMessage(XQEndpoint endpoint) throws XQEndpointException;

    /**
     * The reply-to address given to each message the factory creates.
     */
    public void setReplyTo(XQAddress replyTo);

    /**
     * Null until setReplyTo is called, unless the implementation sets a default.
     */
    public XQAddress getReplyTo();

    /**
     * The correlation id given to each message the factory creates.
     */
    public void setCorrelationId(String id);

    public String getCorrelationId();
}
