package com.bradetec.xqimpl.container;

/**
 * Code which stores the holders of endpoint state should access and use details from here
 */
public interface IRegistrationSPI extends IRegistration
{

    /* Get the listener for the correlationId, return null if listener is not found */
    public ICorrelatedListener getListenerForCorrId(Object corrId);

}
