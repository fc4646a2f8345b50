package com.bradetec.xq;

import java.util.Iterator;
import java.util.Properties;

/**
 * The address of a process (itinerary); it carries the settings the process runs with.
 */
public interface XQProcessAddress extends XQAddress
{
    public String getStepName();

    /**
     * Makes the address start at the named step.
     */
    public void setStepName(String stepName) throws XQAddressNotFoundException;

    public XQQualityofService getQualityofService();

    /**
     * The setter is spelled QualityOfService with a capital O, unlike getQualityofService; search
     * for both.
     */
    public void setQualityOfService(XQQualityofService qos);

    public String getTrackingID();

    public void setTrackingID(String trackingID);

    public int getTrackingLevel();

    public void setTrackingLevel(int trackingLevel);

    public long getTTL();

    public void setTTL(long ttl);

    public Iterator<XQAddress> getExitEndpoints();

    public void addExitEndpoint(XQAddress address);

    public void removeExitEndpoint(XQAddress address);

    public void removeAllExitEndpoints();

    public XQAddress getEventAddress();

    public void setEventAddress(XQAddress eventEndpoint);

    public XQAddress getRMEAddress();

    public void setRMEAddress(XQAddress rejectedMessageEndpoint);

    public XQAddress getFaultAddress();

    /**
     * XQProcessContinuation.NULL_ADDRESS marks an address cleared on purpose, while null means not
     * set; the same holds for the event and RME addresses.
     */
    public void setFaultAddress(XQAddress endpoint);

    public Properties getInflightProperties();

    public void setInflightProperties(Properties params);
}
