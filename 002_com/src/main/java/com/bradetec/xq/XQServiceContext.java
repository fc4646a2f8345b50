package com.bradetec.xq;

import javax.jms.Connection;
import javax.jms.Session;

/**
 * The context a service handles one incoming message in: its inbox, outbox and faults.
 */
public interface XQServiceContext extends XQContext
{
    public XQAccessorFactory getAccessorFactory();

    /**
     * Loop on this together with getNextIncoming, as AsynchService.service does.
     */
    public boolean hasNextIncoming();

    /**
     * The next envelope of the inbox, or null once it is empty.
     */
    public XQEnvelope getNextIncoming();

    public XQEnvelope getFirstIncoming();

    public void addOutgoing(XQEnvelope envelope);

    /**
     * Adds the message to the outbox, addressed to the output addresses.
     */
    public void addOutgoing(XQMessage message);

    public void clearOutgoing();

    public void addFault(XQEnvelope envelope);

    public void addFault(XQMessage message);

    public void clearFaults();

    public int getCurrentListener();

    /**
     * The name of the endpoint the current message came in on; AsynchService keys its
     * registrations by it.
     */
    public String getEntryEndpoint();

    public XQQualityofService getQoS();

    public XQAddress getRMEAddress();

    public XQProcessContext getProcessContext();

    public Session getCurrentJMSSession();

    public Connection getCurrentJMSConnection();

    public XQMitigationContext getMitigationContext();

    public XQInvocationContext getInvocationContext();

    /**
     * The address at which the given continuation's process can be resumed.
     */
    public XQAddress getProcessContinuationAddress(XQProcessContinuation continuation);
}
