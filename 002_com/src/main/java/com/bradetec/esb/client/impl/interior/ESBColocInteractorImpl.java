/*
 * Runs ESB exchanges from code inside a container by dispatching envelopes through the container's
 * XQDispatch and matching replies by a generated correlation ID. Every exchange goes through
 * performExchangeInternal. In-only exchanges are dispatched at once; other patterns get an
 * exchange envelope from ExchangeDirector and a per-exchange AsyncCorrelatedListener registered
 * under the correlation ID before dispatch. The listener's onMessage files each reply into the
 * exchange's output until the completion referee reports it complete, then unregisters the handler
 * and either wakes the waiting caller or notifies the caller's ExchangeListener. onTimeout does
 * the same cleanup and marks the wait failed.
 */
package com.bradetec.esb.client.impl.interior;

import com.bradetec.esb.client.ESBClientException;
import com.bradetec.esb.client.ESBClientTimeoutException;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.EndpointListener;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangeListener;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.client.FaultAndRMEReceiveOption;
import com.bradetec.esb.client.ListenerAlreadyRegistered;
import com.bradetec.esb.client.ProcessOutputListener;
import com.bradetec.esb.client.ServiceOutputListener;
import com.bradetec.esb.client.impl.ExchangeInternal;
import com.bradetec.esb.client.impl.OutputImpl;
import com.bradetec.esb.client.impl.util.Utils;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.container.ICorrelatedTimedListener;
import com.bradetec.xqimpl.container.IRegistration;
import com.bradetec.xqimpl.service.XQMessageInternal;

import java.util.Iterator;

public class ESBColocInteractorImpl implements ESBInteractor {

    private String m_apiId;
    private XQDispatch m_dispatch;
    private ExchangeDirector m_exchangeDirector;

    /**
     * Uses the service instance name as the API identifier and the entry endpoint's name, or null
     * when none is set, as the model name. Both go to the ExchangeDirector, which builds envelopes
     * and holds the reply handlers.
     */
    public ESBColocInteractorImpl(XQParameters parms, XQDispatch dispatch) throws Exception {
        String serviceName = parms.getParameter("SonicXQ.ServiceInstanceName", 1);
        String modelName = getModelEndpoint(parms);
        m_apiId = serviceName;
        m_dispatch = dispatch;
        m_exchangeDirector = new ExchangeDirector(m_apiId, modelName);
    }

    private static String getModelEndpoint(XQParameters params) {
        XQAddress entryEndpoint = (XQAddress) params.getParameterObject("SonicXQ.EntryEndpointAddress", 3);
        if (entryEndpoint != null)
            return entryEndpoint.getName();
        return null;
    }

    /**
     * Holds nothing of its own to release; the dispatch object is not closed here.
     */
    public void close() {
    }

    public void performExchange(Exchange aex, long timeout)
            throws ESBClientTimeoutException, ESBClientException {
        performExchangeInternal(aex, timeout, null);
    }

    /**
     * A null listener makes the caller block until completion or timeout. A non-null listener
     * makes the call return right after dispatch, with the outcome reported later through
     * exchangeCompleted or exchangeFailed.
     */
    private void performExchangeInternal(Exchange aex, long timeout, ExchangeListener listener)
            throws ESBClientTimeoutException, ESBClientException {

        // Special case, InOnly is sent immediately so no
        // correlated listener is required.
        if (aex.getExchangePattern() == ExchangePattern.IN_ONLY) {
            XQEnvelope env = aex.getInputAsAddressedEnvelope();
            send(env, aex.getQOS());
            if (listener != null)
                listener.exchangeCompleted(aex);
            return;
        }
        boolean isAsyncCall = listener != null;

        String correlationId = Utils.generateCorrelationID();

        try {
            XQEnvelope env = aex.getInputAsAddressedEnvelope();
            XQMessage message = null;
            // The input must carry a message and exactly one address; zero or several addresses
            // are rejected before any handler is set up.
            if (env == null || (message = env.getMessage()) == null)

                throw new ESBClientException("Exchange has no input message.");
            Iterator<XQAddress> addresses = env.getAddresses();
            if (addresses == null ||
                    !addresses.hasNext())
                throw new ESBClientException("Exchange has no input address.");
            XQAddress addressee = addresses.next();

            if (addresses.hasNext())
                throw new ESBClientException("Exchange input has multiple addresses.");

            XQEnvelope exchangeEnvelope = m_exchangeDirector.createExchangeEnvelope(
                    message, correlationId, addressee, aex.getFaultAndRMEReceiveOption());
            // The handler is registered under the correlation ID before dispatching, so a reply
            // that comes back at once already has a listener to receive it.
            AsyncCorrelatedListener clistener = establishCorrelatedListener(correlationId, aex, listener, timeout);
            m_exchangeDirector.setupMessageHandler(correlationId, clistener);
            m_dispatch.dispatch(exchangeEnvelope, aex.getQOS());
            if (isAsyncCall)
                return;
            // Object.wait treats 0 as no limit, so a timeout of 0 blocks until the listener posts
            // or fails.
            clistener.waitPosting(timeout);
        } catch (Exception e) {
            // Any failure inside the try, including an interrupted wait, reaches the caller as an
            // ESBClientException wrapping the cause.
            throw new ESBClientException(e);
        }

        // If there wasn't an error of some sort and no output returned, or the
        // exchange is still incomplete, then it must have timed out.
        if (aex.getOutput() == null || !aex.getCompletionReferee().isComplete(aex)) {
            throw new ESBClientTimeoutException();
        }

    }

    /**
     * Routes one reply into the exchange's output by the entry endpoint name in its sideband
     * property. A name containing AsynchTmp.Exit adds an output, AsynchTmp.Fault adds a fault,
     * AsynchTmp.RME sets the RME, and AsynchTmp.ReplyTo is sorted by inspecting the message
     * itself. The casts require a ColocExchangeImpl, as createExchange returns, and a message of
     * the container's internal type. An output object is created on the first reply.
     */
    private void applyMessageToExchange(XQMessage msg, Exchange aex) {

        XQMessageInternal internalMsg = (XQMessageInternal) msg;
        ExchangeInternal internalExchange = (ExchangeInternal) aex;
        OutputImpl o = (OutputImpl) aex.getOutput();
        if (o == null) {
            o = new OutputImpl();
            internalExchange.setOutput(o);
        }
        String entryPoint = (String) internalMsg.getSidebandProperty("SonicESB.CurrentEntryEndpoint");
        ((ColocExchangeImpl) aex).applyCallerContext(internalMsg);
        if (entryPoint.indexOf("AsynchTmp.Exit") != -1) {
            o.addOut(msg);
        } else if (entryPoint.indexOf("AsynchTmp.Fault") != -1) {
            o.addFault(msg);
        } else if (entryPoint.indexOf("AsynchTmp.RME") != -1) {
            o.setRME(msg);
        } else if (entryPoint.indexOf("AsynchTmp.ReplyTo") != -1) {
            // Fault is checked before RME, so a message that is both a fault and carries an RME
            // part is filed as a fault.
            if (isFaulted(msg))
                o.addFault(msg);
            else if (isRMEd(msg))
                o.setRME(msg);
            else
                o.addOut(msg);
        }
    }

    private boolean isFaulted(XQMessage xqMessage) {
        try {
            return Utils.isFault(xqMessage);
        } catch (Exception e) {
            //validate will throw an exception if it is a malformed fault
            //this is only called for messages returning on replyTo
            //so if we got here it is definetly an Output of some sort, and since this is not
            //a Fault it must be some sort of output.
            return false;
        }
    }

    private boolean isRMEd(XQMessage xqMessage) {
        return xqMessage.doesPartExist("SonicESB.RME");
    }

    private AsyncCorrelatedListener establishCorrelatedListener(String correlationId,
                                                                Exchange exchange,
                                                                ExchangeListener listener,
                                                                long timeout) {
        return new AsyncCorrelatedListener(correlationId, exchange, listener, timeout);
    }

    public void initiateExchange(Exchange aex, long timeout,
                                 FaultAndRMEReceiveOption option,
                                 ExchangeListener listener) throws ESBClientException {
        performExchangeInternal(aex, timeout, listener);
    }

    private void send(XQEnvelope env, XQQualityofService qos)
            throws ESBClientException {
        try {
            m_dispatch.dispatch(env, qos);
        } catch (Exception e) {

            throw new ESBClientException();
        }
    }

    /**
     * Holds one exchange's reply state. m_posted and m_failed are only read and written while
     * holding m_mutex, and waitPosting checks them before waiting, so a notify that happens before
     * the caller starts waiting is not lost.
     */
    class AsyncCorrelatedListener implements ICorrelatedTimedListener {

        protected ExchangeListener m_listener;
        protected Exchange m_exchange;
        protected String m_correlationId;
        long m_timeout;
        private Object m_mutex = new Object();
        private boolean m_posted;
        private boolean m_failed;

        AsyncCorrelatedListener(String correlationId, Exchange exchange, ExchangeListener listener, long timeout) {
            m_timeout = timeout;
            m_listener = listener;
            m_exchange = exchange;
            m_correlationId = correlationId;
        }

        void waitPosting(long ms) throws InterruptedException {
            synchronized (m_mutex) {
                if (m_posted || m_failed)
                    return;
                m_mutex.wait(ms);
            }

        }

        /**
         * Several messages may arrive for one exchange, such as outputs and faults. Only the one
         * after which the completion referee reports the exchange complete triggers cleanup, the
         * listener callback and the wakeup.
         */
        public void onMessage(XQMessage msg) throws XQServiceException {
            applyMessageToExchange(msg, m_exchange);

            boolean done = m_exchange.getCompletionReferee().isComplete(m_exchange);
            if (done) {
                m_exchangeDirector.cleanupMessageHandler(m_correlationId);
                if (m_listener != null) {
                    m_listener.exchangeCompleted(m_exchange);
                }
                synchronized (m_mutex) {
                    m_posted = true;
                    m_mutex.notify();
                }
            }
        }

        /**
         * Returns the same timeout the synchronous caller passes to waitPosting.
         */
        public long getTimeout() {
            return m_timeout;
        }

        public void onTimeout(IRegistration registration, Object jmsCorrID) {

            // A timeout notifies the async listener with ESBClientTimeoutException. A synchronous
            // caller just wakes and sees the exchange still incomplete.
            m_exchangeDirector.cleanupMessageHandler(m_correlationId);
            if (m_listener != null) {
                m_listener.exchangeFailed(m_exchange, new ESBClientTimeoutException());
            }
            // Setting m_failed lets a caller that has not yet started waiting return at once.
            // performExchangeInternal then finds the exchange incomplete and throws the timeout
            // exception.
            synchronized (m_mutex) {
                m_failed = true;
                m_mutex.notify();
            }

        }
    }

    public Exchange createExchange(ExchangePattern pattern) {
        ColocExchangeImpl exc = new ColocExchangeImpl(pattern);
        return exc;
    }


    public void initiateExchange(Exchange aex, long timeout, ExchangeListener listener) throws ESBClientException {
        performExchangeInternal(aex, timeout, listener);
    }

    /**
     * Listener registration is not offered by this interactor; all six register and unregister
     * methods throw UnsupportedOperationException.
     */
    public void registerEndpointListener(String endpointName, EndpointListener listener) throws ListenerAlreadyRegistered {
        throw new UnsupportedOperationException("Unsupported for interior clients.");
    }

    public void registerProcessOutputListener(String name, FaultAndRMEReceiveOption option, ProcessOutputListener listener) throws ListenerAlreadyRegistered {
        throw new UnsupportedOperationException("Unsupported for interior clients.");
    }

    public void registerServiceOutputListener(String name, FaultAndRMEReceiveOption option, ServiceOutputListener listener) throws ListenerAlreadyRegistered {
        throw new UnsupportedOperationException("Unsupported for interior clients.");
    }


    public void unregisterProcessOutputListener(String name) {
        throw new UnsupportedOperationException("Unsupported for interior clients.");
    }

    public void unregisterServiceOutputListener(String name) {
        throw new UnsupportedOperationException("Unsupported for interior clients.");
    }

    public void unregisterEndpointListener(String endpointName) {
        throw new UnsupportedOperationException("Unsupported for interior clients.");
    }
}
