package com.bradetec.xq;

import java.util.Iterator;

/**
 * The process (itinerary) a message runs in: its name, step and settings.
 */
public interface XQProcessContext extends XQRuntimeProcess
{
    public String getName();

    public String getDescription();

    /**
     * Where processes run nested, this names the outermost one, beside getName.
     */
    public String getTopProcessName();

    public int getStepType();

    public long getTimestamp();

    /**
     * The addresses of the next steps.
     */
    public Iterator<XQAddress> getNextAddresses();

    public XQAddress getStepAddress(String stepName) throws Exception;

    /**
     * The continuation of this process at the given level, to resume it later.
     */
    public XQProcessContinuation getProcessContinuation(XQProcessContinuation.Level continuationLevel);
}
