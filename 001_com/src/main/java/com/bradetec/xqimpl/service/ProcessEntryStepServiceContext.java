/*
 * Wraps one incoming message and its address in a new Envelope and offers it to an interceptor as
 * the only inbox item of a one-shot service context. hasNextIncoming and getNextIncoming act as a
 * single-use iterator: getNextIncoming hands the envelope out once, while getFirstIncoming and
 * inboxIterator return the same envelope on every call. Adding outgoing messages or faults throws
 * a RuntimeException, as do most platform accessors. The entry endpoint and parameters are
 * returned as given, a few accessors return null, and the outbox and fault box iterators are
 * always empty.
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
import com.bradetec.xqimpl.envelope.Envelope;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import javax.jms.Connection;
import javax.jms.Session;

public class ProcessEntryStepServiceContext implements XQInterceptorServiceContext
{
    /**
     * The single envelope built in the constructor; getNextIncoming, getFirstIncoming and
     * inboxIterator all return this same object.
     */
    private XQEnvelope m_env;
    /**
     * Starts true and is cleared by the first getNextIncoming; nothing sets it back, so the
     * context supports only one pass over its inbox.
     */
    private boolean m_hasMsg = true;
    private String m_entryEndpoint;
    private XQParameters m_parameters;

    /**
     * The message is set before the address is added to the new envelope; entryEndpoint and params
     * are stored unchecked, so null comes back unchanged from the getters.
     */
    public ProcessEntryStepServiceContext(XQMessage msg, XQAddress address, String entryEndpoint, XQParameters params)
    {
        m_env = new Envelope();
        m_env.setMessage(msg);
        m_env.addAddress(address);
        m_entryEndpoint = entryEndpoint;
        m_parameters = params;
    }

    public boolean hasNextIncoming()
    {
        return m_hasMsg;
    }

    public XQEnvelope getNextIncoming()
    {
        // A second call finds the flag already cleared and throws NoSuchElementException, the same
        // as an exhausted java.util.Iterator.
        if(!m_hasMsg)
        {
            throw new NoSuchElementException();
        }
        m_hasMsg = false;
        return m_env;
    }

    /**
     * Does not look at m_hasMsg, so it still returns the envelope after getNextIncoming has
     * consumed it.
     */
    public XQEnvelope getFirstIncoming()
    {
        return m_env;
    }

    /**
     * This context has no outbox: this method and the other add and clear methods throw an
     * unchecked RuntimeException, so an interceptor that writes here fails at the call.
     */
    public void addOutgoing(XQEnvelope outgoing)
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public void addOutgoing(XQMessage outgoing)
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public void clearOutgoing()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public void addFault(XQEnvelope fault)
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public void addFault(XQMessage fault)
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public void clearFaults()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    /**
     * Returns null instead of throwing, unlike most other accessors here, so a caller has to check
     * the result for null.
     */
    public XQAccessorFactory getAccessorFactory()
    {
        return null;
    }

    public int getCurrentListener()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public String getEntryEndpoint()
    {
        return m_entryEndpoint;
    }

    public XQQualityofService getQoS()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQAddress getRMEAddress()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQProcessContext getProcessContext()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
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
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQEndpointManager getEndpointManager()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQParameters getParameters()
    {
        return m_parameters;
    }

    public XQLog getLog()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQAddressFactory getAddressFactory()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQMessageFactory getMessageFactory()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQEnvelopeFactory getEnvelopeFactory()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    public XQService getWrappedService()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    /**
     * Builds a new one-element list on each call; remove, set or add through the returned iterator
     * change only that list, not m_env or m_hasMsg.
     */
    public ListIterator inboxIterator()
    {
        ArrayList list = new ArrayList();
        list.add(m_env);
        return list.listIterator();
    }

    /**
     * A new empty list on each call, so iteration ends at once and anything added through the
     * iterator is discarded.
     */
    public ListIterator outboxIterator()
    {
        ArrayList list = new ArrayList();
        return list.listIterator();
    }

    public ListIterator faultboxIterator()
    {
        ArrayList list = new ArrayList();
        return list.listIterator();
    }

    public XQMitigationContext getMitigationContext()
    {
        throw new RuntimeException("Operation not supported for entry into a sub-process");
    }

    /**
     * Like getAccessorFactory, this and the two methods below return null rather than throwing.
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
