package com.bradetec.xq;

import java.util.Iterator;
import java.util.Properties;

/**
 * The runtime settings of a running process.
 */
public interface XQRuntimeProcess
{
    /**
     * XQProcessAddress declares the same settings without extending this interface; a change here
     * may need the same change there.
     */
    public String getStepName();

    public XQQualityofService getQualityofService();

    public String getTrackingID();

    public void setTrackingID(String newID);

    public int getTrackingLevel();

    public void setTrackingLevel(int newLevel);

    /**
     * The time to live of the process's messages, read and set together with the tracking
     * settings.
     */
    public long getTTL();

    public void setTTL(long newTTL);

    public Iterator<XQAddress> getExitEndpoints();

    public void addExitEndpoint(XQAddress address);

    public void removeExitEndpoint(XQAddress address);

    public void removeAllExitEndpoints();

    public XQAddress getEventAddress();

    public void setEventAddress(XQAddress eventAddress);

    public XQAddress getFaultAddress();

    public void setFaultAddress(XQAddress faultAddress);

    public XQAddress getRMEAddress();

    public void setRMEAddress(XQAddress rmeAddress);

    public Properties getInflightProperties();

    public void setInflightProperties(Properties props);
}
