package com.bradetec.xqimpl.container;

/** An endpoint registration held by the correlation service */
public interface IRegistration
{

    /**
     * Throws IllegalArgumentException if the id already has a listener.
     */
    public void registerMessageHandler(Object jmsCorrID, ICorrelatedListener listener);

    public void unRegisterMessageHandler(Object jmsCorrID);

    public ICorrelationService.RegisteredEndpoint getEndpoint();

    public ICorrelationTimeoutMgmt getTimeoutManager();

    /**
     * Tears down the timer shared by all registrations.
     */
    public void destroy();

}
