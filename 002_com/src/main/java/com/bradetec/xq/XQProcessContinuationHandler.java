package com.bradetec.xq;

/**
 * Saves a process continuation with a message and gets it back from the message.
 */
public interface XQProcessContinuationHandler
{
    /**
     * The continuation saved here is what retrieve returns for the same message.
     */
    public void save(XQMessage message, XQServiceContext serviceContext, XQProcessContinuation continuation);

    /**
     * The continuation saved with the message, or null.
     */
    public XQProcessContinuation retrieve(XQMessage message, XQServiceContext serviceContext);
}
