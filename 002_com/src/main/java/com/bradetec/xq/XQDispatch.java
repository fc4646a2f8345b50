package com.bradetec.xq;

/**
 * Sends envelopes to their addresses at once, outside the service's outbox.
 */
public interface XQDispatch
{
    public void dispatch(XQEnvelope envelope) throws XQDispatchException;

    /**
     * The same as dispatch(envelope), but with an explicit quality of service.
     */
    public void dispatch(XQEnvelope envelope, XQQualityofService qos) throws XQDispatchException;
}
