package com.bradetec.xq;

/**
 * The continuation of a fault process; it keeps the continuation of the process that faulted.
 */
public interface XQFaultProcessContinuation extends XQProcessContinuation
{
    /**
     * The continuation of the process that faulted, kept so that process can go on later.
     */
    public XQProcessContinuation getOriginalProcessContinuation();

    public void setOriginalProcessContinuation(XQProcessContinuation origContinuation);
}
