package com.bradetec.xq;

/**
 * The process context of a fault: where the fault arose and what it was.
 */
public interface XQFaultProcessContext extends XQProcessContext
{
    /**
     * These getters describe where the fault arose, not the fault process this context belongs to.
     */
    public String getFaultSourceTopProcessName();

    public String getFaultSourceProcessName();

    public String getFaultSourceStepName();

    public String getFaultSourceHostName();

    public String getFaultSourceServiceName();

    public String getFaultSourceContainerName();

    public String getFaultName();

    public String getFaultCode();

    public String getFaultMessage();
}
