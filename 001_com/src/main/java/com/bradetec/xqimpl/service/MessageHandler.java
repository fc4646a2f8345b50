package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQLifeCycleManager;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the handlers that process the messages of a service: holds what the service's
 * application hands it at init (factories, endpoint manager, rejected-message address and
 * dispatcher, life cycle, metrics).
 */
public abstract class MessageHandler
{
    protected XQParameters m_environment;
    protected XQEndpointManager m_endpointManager;
    protected XQMessageFactory m_messageFactory;
    protected EnvelopeFactory m_envelopeFactory;
    protected XQAccessorFactory m_accessorFactory;
    protected XQAddressFactory m_addressFactory;
    protected XQAddress m_rmeAddress;
    protected XQDispatch m_eventDispatcher;
    protected XQLifeCycleManager m_lifeCycle;
    protected XQServiceMetrics m_metricsHelper;
    protected RejectedMessageDispatcher m_rejectedMessageDispatcher;
    protected ESBInteractorFactory m_interactorFactory;

    /**
     * Every field stays null until this runs, so a handler used before init has no factories,
     * endpoints or dispatchers.
     */
    public void init(XQParameters environment, XQEndpointManager endpointManager,
                     XQMessageFactory messageFactory, EnvelopeFactory envelopeFactory,
                     XQAccessorFactory accessorFactory, XQAddressFactory addressFactory,
                     XQAddress rmeAddress, XQDispatch dispatcher, XQLifeCycleManager lifeCycle,
                     XQServiceMetrics metricsHelper, RejectedMessageDispatcher rejectedMessageDispatcher,
                     ESBInteractorFactory interactorFactory)
    {
        m_environment = environment;
        m_endpointManager = endpointManager;
        m_messageFactory = messageFactory;
        m_envelopeFactory = envelopeFactory;
        m_accessorFactory = accessorFactory;
        m_addressFactory = addressFactory;
        m_rmeAddress = rmeAddress;
        m_eventDispatcher = dispatcher;
        m_lifeCycle = lifeCycle;
        m_metricsHelper = metricsHelper;
        m_rejectedMessageDispatcher = rejectedMessageDispatcher;
        m_interactorFactory = interactorFactory;
    }

    /**
     * The fault endpoint of the service, where its fault box goes by default.
     */
    public XQAddress getFaultAddress()
    {
        // Null before init, since the fault address comes from the envelope factory.
        return m_envelopeFactory != null ? m_envelopeFactory.getFaultAddress() : null;
    }

    /**
     * What handling one message gave: the envelopes of the service's out box and fault box,
     * and the rejected message made of a failure, if any.
     */
    public static class SendBox
    {
        /**
         * Not final: initializeOutFaultBoxIfNull may replace a null box with an empty list.
         */
        private List<XQEnvelope> m_outbox;
        private List<XQEnvelope> m_faultbox;
        private RMEMessage m_rme;

        /**
         * Either list may be null; the dispatcher sends a box only when it is not null.
         */
        public SendBox(List<XQEnvelope> outbox, List<XQEnvelope> faultbox)
        {
            m_outbox = outbox;
            m_faultbox = faultbox;
        }

        public List<XQEnvelope> getOutbox()
        {
            return m_outbox;
        }

        public List<XQEnvelope> getFaultbox()
        {
            return m_faultbox;
        }

        public RMEMessage getRME()
        {
            return m_rme;
        }

        /**
         * The rejected message is not part of the constructor and stays null unless set here.
         */
        public void setRME(RMEMessage rme)
        {
            m_rme = rme;
        }

        /**
         * Only null boxes are replaced with empty lists, so envelopes can be added. Boxes already
         * set keep their lists and contents.
         */
        public void initializeOutFaultBoxIfNull()
        {
            if (m_outbox == null)
            {
                m_outbox = new ArrayList<XQEnvelope>();
            }
            if (m_faultbox == null)
            {
                m_faultbox = new ArrayList<XQEnvelope>();
            }
        }
    }
}
