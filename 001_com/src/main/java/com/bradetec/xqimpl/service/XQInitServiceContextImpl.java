package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.log.XQLogImpl;

/**
 * What a service (or accessor) is handed at init: its parameters and the factories, endpoint
 * manager and dispatcher of its service application. Accessors get only their parameters and
 * the endpoint manager.
 */
public class XQInitServiceContextImpl implements XQInitContext
{
    private final XQParameters m_params;
    private final XQAddressFactory m_addressFactory;
    private final XQEndpointManager m_endpointManager;
    private final XQEnvelopeFactory m_envelopeFactory;
    private final XQMessageFactory m_messageFactory;
    private final XQDispatch m_asyncDispatcher;
    private final XQDispatcher m_serviceDispatcher;
    private final ESBInteractorFactory m_interactorFactory;

    /**
     * Used when there is no service dispatcher or interactor factory, so getAccessorFactory,
     * getLifeCycle and getInteractorFactory return null for such a context.
     */
    public XQInitServiceContextImpl(XQParameters params, XQAddressFactory addressFactory, XQEndpointManager endpointManager,
                                    XQEnvelopeFactory envelopeFactory, XQMessageFactory messageFactory, XQDispatch asyncDispatcher)
    {
        this(params, addressFactory, endpointManager, envelopeFactory, messageFactory, asyncDispatcher, null, null);
    }

    /**
     * @param asyncDispatcher   the dispatcher the service sends messages through
     * @param serviceDispatcher the dispatcher of the service's own messages
     */
    public XQInitServiceContextImpl(XQParameters params, XQAddressFactory addressFactory, XQEndpointManager endpointManager,
                                    XQEnvelopeFactory envelopeFactory, XQMessageFactory messageFactory, XQDispatch asyncDispatcher,
                                    XQDispatcher serviceDispatcher, ESBInteractorFactory interactorFactory)
    {
        m_params = params;
        m_addressFactory = addressFactory;
        m_endpointManager = endpointManager;
        m_envelopeFactory = envelopeFactory;
        m_messageFactory = messageFactory;
        m_asyncDispatcher = asyncDispatcher;
        m_serviceDispatcher = serviceDispatcher;
        m_interactorFactory = interactorFactory;
    }

    public XQParameters getParameters()
    {
        return m_params;
    }

    public XQLog getLog()
    {
        // The log does not depend on this context: every context hands out the same shared
        // XQLogImpl instance.
        return XQLogImpl.getInstance();
    }

    public XQMessageFactory getMessageFactory()
    {
        return m_messageFactory;
    }

    public XQAddressFactory getAddressFactory()
    {
        return m_addressFactory;
    }

    public XQEnvelopeFactory getEnvelopeFactory()
    {
        return m_envelopeFactory;
    }

    public XQEndpointManager getEndpointManager()
    {
        return m_endpointManager;
    }

    public XQAccessorFactory getAccessorFactory()
    {
        // Null when the context was built without a service dispatcher; callers must check before
        // use.
        return m_serviceDispatcher != null ? m_serviceDispatcher.getAccessorFactory() : null;
    }

    public XQDispatch getDispatcher()
    {
        // This is the async dispatcher passed in, not the service dispatcher that the accessor
        // factory and lifecycle manager come from.
        return m_asyncDispatcher;
    }

    public XQLifeCycleManager getLifeCycle()
    {
        // Null when built without a service dispatcher, as for accessors.
        return m_serviceDispatcher != null ? m_serviceDispatcher.getLifeCycleManager() : null;
    }

    public ESBInteractorFactory getInteractorFactory()
    {
        return m_interactorFactory;
    }
}
