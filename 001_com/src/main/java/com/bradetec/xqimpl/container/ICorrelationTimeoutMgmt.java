package com.bradetec.xqimpl.container;

/**
*  The thing which implements this does not get access to ICorrelated listeners
*  until they onTimeout fires.
*/
public interface ICorrelationTimeoutMgmt
{

    /**
     * Returns the result of TimerTask.cancel for an existing timeout.
     */
    public boolean cancelTimeout(IRegistration registration, Object corrId);

    /** Reset the timeout if the timer has not yet expired.
    */
    public boolean resetTimeout(IRegistration registration, Object corrId, long newTimeout);
}
