package com.bradetec.xq;

/**
 * A service the container hosts: it is initialised once, then handed each incoming message, then destroyed.
 */
public interface XQService
{
    /**
     * Called once before the first message, with the service's init parameters.
     */
    public void init(XQInitContext initialContext) throws XQServiceException;

    /**
     * Called for each incoming message; the service reads the inbox of the context and writes its outbox.
     */
    public void service(XQServiceContext context) throws XQServiceException;

    /**
     * Called once, after the last call to service; no message follows it.
     */
    public void destroy();
}
