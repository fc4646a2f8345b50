package com.bradetec.xq;

import java.util.Iterator;
import java.util.Properties;

/**
 * The process (itinerary) a message runs in: its name, step and settings.
 */
public interface XQProcessContext
{
    public String getName();

    public String getDescription();

    public String getTopProcessName();

    public String getStepName();

    public int getStepType();

    public long getTimestamp();

    public XQQualityofService getQualityofService();

    public XQAddress getRMEAddress();

    public void setRMEAddress(XQAddress rmeAddress);

    public XQAddress getFaultAddress();

    public void setFaultAddress(XQAddress faultAddress);

    public XQAddress getEventAddress();

    public void setEventAddress(XQAddress eventAddress);

    public int getTrackingLevel();

    public void setTrackingLevel(int newLevel);

    public String getTrackingID();

    public void setTrackingID(String newID);

    public long getTTL();

    public void setTTL(long newTTL);

    /**
     * The addresses of the next steps.
     */
    public Iterator<XQAddress> getNextAddresses();

    public XQAddress getStepAddress(String stepName) throws Exception;

    public Iterator<XQAddress> getExitEndpoints();

    public void addExitEndpoint(XQAddress address);

    public void removeExitEndpoint(XQAddress address);

    public void removeAllExitEndpoints();

    public Properties getInflightProperties();

    public void setInflightProperties(Properties params);

    /**
     * The continuation of this process at the given level, to resume it later.
     */
    public XQProcessContinuation getProcessContinuation(XQProcessContinuation.Level continuationLevel);
}
