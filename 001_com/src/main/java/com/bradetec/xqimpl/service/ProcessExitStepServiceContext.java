/*
 * Gives an interceptor a write-only view onto a MessageHandler.SendBox: outgoing envelopes and
 * faults are appended to the box's outbox and fault box lists. The box is held by reference, so
 * whatever is added or cleared here is seen by any other holder of the same SendBox. Plain
 * messages are wrapped by the supplied factory's createDefaultEnvelope before they are stored. The
 * inbox is always empty: hasNextIncoming is false, getNextIncoming throws and getFirstIncoming
 * returns null. Most platform accessors throw a RuntimeException; only the entry endpoint and
 * parameters are returned.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInvocationContext;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQMitigationContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQProcessContinuation;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.jms.Connection;
import javax.jms.Session;

public class ProcessExitStepServiceContext implements XQInterceptorServiceContext
{
    /**
     * Shared with the caller, not copied; every add and clear below changes the caller's box.
     */
    private MessageHandler.SendBox m_sendBox;
    private XQEnvelopeFactory m_factory;
    private String m_entryEndpoint;
    private XQParameters m_parameters;

    public ProcessExitStepServiceContext(MessageHandler.SendBox sendBox, XQEnvelopeFactory envelopeFactory, String entryEndpoint, XQParameters parameters)
    {
        m_sendBox = sendBox;
        // Runs in the constructor because addOutgoing, addFault, the clear methods and the
        // iterators call getOutbox and getFaultbox with no null check of their own.
        m_sendBox.initializeOutFaultBoxIfNull();
        m_factory = envelopeFactory;
        m_entryEndpoint = entryEndpoint;
        m_parameters = parameters;
    }

    public boolean hasNextIncoming()
    {
        // Always false, so a loop of hasNextIncoming and getNextIncoming runs zero times.
        return false;
    }

    public XQEnvelope getNextIncoming()
    {
        throw new NoSuchElementException();
    }

    /**
     * Returns null instead of throwing as getNextIncoming does, so callers must handle null.
     */
    public XQEnvelope getFirstIncoming()
    {
        return null;
    }

    public void addOutgoing(XQEnvelope outgoing)
    {
        m_sendBox.getOutbox().add(outgoing);
    }

    /**
     * The message is first wrapped in a default envelope by the factory, then appended to the
     * shared outbox after any envelopes already in it.
     */
    public void addOutgoing(XQMessage outgoing)
    {
        XQEnvelope env = m_factory.createDefaultEnvelope(outgoing);
        m_sendBox.getOutbox().add(env);
    }

    public void clearOutgoing()
    {
        // Empties the shared list itself, so envelopes added earlier by any holder of the SendBox
        // are dropped too.
        m_sendBox.getOutbox().clear();
    }

    public void addFault(XQEnvelope fault)
    {
        m_sendBox.getFaultbox().add(fault);
    }

    /**
     * Like the message overload of addOutgoing, but the wrapped envelope goes to the fault box.
     */
    public void addFault(XQMessage fault)
    {
        XQEnvelope env = m_factory.createDefaultEnvelope(fault);
        m_sendBox.getFaultbox().add(env);
    }

    public void clearFaults()
    {
        m_sendBox.getFaultbox().clear();
    }

    /**
     * Throws here, whereas the entry-step context returns null for this accessor.
     */
    public XQAccessorFactory getAccessorFactory()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public int getCurrentListener()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public String getEntryEndpoint()
    {
        return m_entryEndpoint;
    }

    public XQQualityofService getQoS()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQAddress getRMEAddress()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQProcessContext getProcessContext()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public Connection getCurrentJMSConnection()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public Session getCurrentJMSSession()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQDispatch getDispatcher()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQEndpointManager getEndpointManager()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQParameters getParameters()
    {
        return m_parameters;
    }

    public XQLog getLog()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQAddressFactory getAddressFactory()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQMessageFactory getMessageFactory()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQEnvelopeFactory getEnvelopeFactory()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    public XQService getWrappedService()
    {
        throw new RuntimeException("Operation not supported for exit from a sub-process");
    }

    /**
     * A new empty list on each call; anything added through the returned iterator is discarded.
     */
    public ListIterator inboxIterator()
    {
        ArrayList list = new ArrayList();
        return list.listIterator();
    }

    /**
     * Iterates the live outbox list, not a copy, so remove or set through the iterator changes the
     * SendBox directly.
     */
    public ListIterator outboxIterator()
    {
        return m_sendBox.getOutbox().listIterator();
    }

    /**
     * Iterates the live fault box list, so changes made through the iterator reach the SendBox.
     */
    public ListIterator faultboxIterator()
    {
        return m_sendBox.getFaultbox().listIterator();
    }

    public XQMitigationContext getMitigationContext()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    /**
     * This and the two methods below return null rather than throwing, so callers must check for
     * null.
     */
    public XQLifeCycleManager getLifeCycle()
    {
        return null;
    }

    public XQInvocationContext getInvocationContext()
    {
        return null;
    }

    public XQAddress getProcessContinuationAddress(XQProcessContinuation xqProcessContinuation)
    {
        return null;
    }

    public ESBInteractorFactory getInteractorFactory()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }
}
