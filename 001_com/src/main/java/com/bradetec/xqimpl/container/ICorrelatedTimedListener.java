package com.bradetec.xqimpl.container;

/** A listener which also gets timeout expirations */
public interface ICorrelatedTimedListener extends ICorrelatedListener
{
    /** Get this timeout as milliseconds from registration */
    public long getTimeout();

    /** Got this event on timeout expirations */
    public void onTimeout(IRegistration registration, Object corrId);
}
