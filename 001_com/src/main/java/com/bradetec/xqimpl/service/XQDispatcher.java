package com.bradetec.xqimpl.service;

import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.process.model.impl.DataToken;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQService;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointContextContainer;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches the messages of one service. A message for a process (one that starts a process or
 * carries process state) is handed to the itinerary
 * engine, which runs the service as a step and comes back here with the exchange marked in
 * process; then the service's message handler calls the service and the exchange carries back
 * what it sent. A plain service call is handled here and what the service sent is sent on.
 * The dispatcher also owns the listeners (endpoint context containers) of the service's entry
 * endpoints, by context name: the service instance name for the configured entry endpoint,
 * "DYNAMIC_..." for entry endpoints registered at run time.
 */
public class XQDispatcher
{
    /**
     * Context names with this prefix mark entry endpoints added at run time. They get a transient
     * send endpoint, and releaseTransientEndpoints drops them.
     */
    private static final String DYNAMIC_PREFIX = "DYNAMIC_";

    private XQService m_service;
    private XQServiceConfig m_serviceConfig;
    private XQEndpointManager m_endpointManager;
    private XQMessageFactory m_messageFactory;
    private XQAccessorFactory m_accessorFactory;
    private XQParameters m_environment;
    private EnvelopeFactory m_envelopeFactory;
    private ClassLoader m_classLoader;
    private ServiceLifeCycleManager m_lifeCycleManager;
    private XQServiceMetrics m_metricsHelper;
    private ServiceMessageHandler m_serviceHandler;
    private RejectedMessageDispatcher m_rejectedMessageDispatcher;
    private XQAddress m_serviceAddress;
    private XQServiceMetrics.UsageStatisticProvider m_listenerUsage;
    /**
     * Insertion order makes start, stop and destroy visit contexts in the order they were added.
     * Access is guarded by locking the map itself. Readers get copies, so container calls run
     * outside the lock.
     */
    private final Map<String, List<EndpointContextContainer>> m_containers = new LinkedHashMap<String, List<EndpointContextContainer>>();

    public void init(XQService service, XQServiceConfig serviceConfig, XQEndpointManager endpointManager,
                     XQMessageFactory messageFactory, XQAccessorFactory accessorFactory, XQAddressFactory addressFactory,
                     XQParameters environment, XQDispatch asyncDispatcher, EnvelopeFactory envelopeFactory,
                     ClassLoader classLoader, ServiceLifeCycleManager lifeCycleManager, XQServiceMetrics metricsHelper,
                     ESBInteractorFactory interactorFactory)
        throws Exception
    {
        m_service = service;
        m_serviceConfig = serviceConfig;
        m_endpointManager = endpointManager;
        m_messageFactory = messageFactory;
        m_accessorFactory = accessorFactory;
        m_environment = environment;
        m_envelopeFactory = envelopeFactory;
        m_classLoader = classLoader;
        m_lifeCycleManager = lifeCycleManager;
        m_metricsHelper = metricsHelper;
        // Created here rather than passed in, and handed to the service handler in its init below.
        m_rejectedMessageDispatcher = new RejectedMessageDispatcher(metricsHelper);

        String serviceName = getServiceName();
        // Listeners defaults to 1 and is also the default for concurrent calls. With neither
        // parameter: 1 listener, 1 call. With only Listeners=4: 4 listeners and 4 concurrent
        // calls.
        int listeners = intParameter("SonicXQ.Listeners", 1);
        m_serviceHandler = new ServiceMessageHandler(service, serviceName, intParameter("SonicXQ.ConcurrentCalls", listeners), classLoader);
        m_serviceHandler.init(environment, endpointManager, messageFactory, envelopeFactory, accessorFactory, addressFactory,
                              serviceConfig.getRejectedMessageEndpoint(), asyncDispatcher, lifeCycleManager, metricsHelper,
                              m_rejectedMessageDispatcher, interactorFactory);
        // Built from the service name, not the instance name.
        m_serviceAddress = addressFactory.createAddress(serviceName, 1);

        if (metricsHelper != null)
        {
            // Listener usage is tracked only when metrics are on. The listener time methods below
            // do nothing otherwise.
            m_listenerUsage = new XQServiceMetrics.UsageStatisticProvider("listeners", listeners);
            metricsHelper.setListenerUsage(m_listenerUsage);
        }

        String entryEndpoint = serviceConfig.getEntryEndpoint();
        // Without a configured entry endpoint, no listener exists until one is added at run time.
        if (entryEndpoint != null)
        {
            addContainers(getServiceInstanceName(), entryEndpoint, null, listeners);
        }
    }

    private int intParameter(String name, int defaultValue)
    {
        // A value that is not a decimal integer makes parseInt throw NumberFormatException, which
        // fails init.
        String value = m_environment != null ? m_environment.getParameter(name, 1) : null;
        return value != null ? Integer.parseInt(value) : defaultValue;
    }

    private void addContainers(String contextName, String entryEndpointName, Endpoint transientEndpoint, int numListeners)
    {
        List<EndpointContextContainer> containers = new ArrayList<EndpointContextContainer>();
        // Containers are named context#index, e.g. orders#0 and orders#1 for two listeners. Zero
        // or fewer listeners stores an empty list.
        for (int i = 0; i < numListeners; i++)
        {
            EndpointContextContainer container = new EndpointContextContainer(contextName + "#" + i, entryEndpointName, this);
            if (transientEndpoint != null)
            {
                container.registerTransientSendEndpoint(entryEndpointName, transientEndpoint);
            }
            // Containers are built and initialised outside the lock; only the put is guarded. A
            // second add under the same context name replaces the stored list, and the earlier
            // containers are not stopped or destroyed here.
            container.init();
            containers.add(container);
        }
        synchronized (m_containers)
        {
            m_containers.put(contextName, containers);
        }
    }

    private List<EndpointContextContainer> containers(String contextName)
    {
        synchronized (m_containers)
        {
            List<EndpointContextContainer> containers = m_containers.get(contextName);
            // A copy, so callers iterate without the lock and unaffected by concurrent adds or
            // removes. An unknown name gives an empty list.
            return containers != null ? new ArrayList<EndpointContextContainer>(containers) : new ArrayList<EndpointContextContainer>();
        }
    }

    /**
     * Adds the listeners of an entry endpoint registered at run time.
     */
    public void addEndpointContextContainers(String contextName, Endpoint endpoint, int numListeners)
    {
        // Only DYNAMIC_ contexts register the endpoint as a transient send endpoint. Other names
        // attach by endpoint name alone.
        addContainers(contextName, endpoint.getName(), contextName.startsWith(DYNAMIC_PREFIX) ? endpoint : null, numListeners);
    }

    public void startEndpointContextContainers(String contextName, String endpointName) throws Exception
    {
        for (EndpointContextContainer container : containers(contextName))
        {
            container.start();
        }
    }

    public void stopEndpointContextContainers(String contextName, String endpointName, boolean nowait) throws Exception
    {
        for (EndpointContextContainer container : containers(contextName))
        {
            container.stop(nowait);
        }
    }

    public void destroyEndpointContextContainers(String contextName, String endpointName)
    {
        List<EndpointContextContainer> containers;
        synchronized (m_containers)
        {
            // Removed under the lock first, so only one caller gets and destroys a given list.
            containers = m_containers.remove(contextName);
        }
        if (containers != null)
        {
            for (EndpointContextContainer container : containers)
            {
                container.destroy();
            }
        }
    }

    /**
     * Starts listening on every entry endpoint of the service.
     */
    public void start() throws Exception
    {
        for (String contextName : contextNames())
        {
            startEndpointContextContainers(contextName, null);
        }
    }

    public void stop() throws Exception
    {
        for (String contextName : contextNames())
        {
            stopEndpointContextContainers(contextName, null, false);
        }
    }

    public void destroy()
    {
        for (String contextName : contextNames())
        {
            destroyEndpointContextContainers(contextName, null);
        }
        // The service handler is destroyed after every listener.
        m_serviceHandler.destroy();
    }

    /**
     * Drops the listeners of the entry endpoints registered at run time.
     */
    public void releaseTransientEndpoints()
    {
        for (String contextName : contextNames())
        {
            if (contextName.startsWith(DYNAMIC_PREFIX))
            {
                destroyEndpointContextContainers(contextName, null);
            }
        }
    }

    private List<String> contextNames()
    {
        synchronized (m_containers)
        {
            // A snapshot, so the loops above may remove contexts while iterating.
            return new ArrayList<String>(m_containers.keySet());
        }
    }

    /**
     * Handles a message for the service; see the class comment. What the service handler or the
     * itinerary engine throws passes through undeclared.
     */
    public void onMessage(EsbMessageExchange mex)
    {
        try
        {
            dispatch(mex, false);
        }
        catch (Throwable e)
        {
            // Checked exceptions leave unwrapped. The cast to RuntimeException is erased, so
            // nothing is checked or wrapped at run time.
            throw XQDispatcher.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Lets any throwable leave through a method that declares none.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable e) throws T
    {
        // Because of erasure, this throws e as it is, whatever T the caller names.
        throw (T)e;
    }

    /**
     * As onMessage, for an exchange whose results the sender waits for.
     */
    public void onMessageImmediate(EsbMessageExchange mex) throws Throwable
    {
        dispatch(mex, true);
    }

    private void dispatch(EsbMessageExchange mex, boolean immediate) throws Throwable
    {
        // Populated before the process check, so both the itinerary engine and the service handler
        // receive a populated exchange.
        mex.populate(new XQParametersImpl(getBasicParameters()), m_envelopeFactory, (XQMessageFactoryImpl)m_messageFactory,
                     m_serviceConfig.getRejectedMessageEndpoint(), mex.isInProcess());
        ItineraryEngine engine = (ItineraryEngine)XQContainer.getProcessEngine();
        // Only an exchange not yet in process goes to the engine. When the engine comes back with
        // it marked in process, it falls through to the service handler instead of looping back.
        if (!mex.isInProcess() && (engine.getProcessInstanceGenerator().hasProcessState(mex)
                                   || engine.isProcessInitiation(new DataToken(null, null, mex))))
        {
            mex.setXQDispatcher(this);
            engine.handleMessage(mex);
            return;
        }
        // The service runs with its own class loader as context loader. The finally restores the
        // caller's loader even when the service throws.
        ClassLoader oldLoader = ClassLoaderManager.setThreadContextClassLoader(m_classLoader);
        try
        {
            mex.setSendBox(immediate ? m_serviceHandler.handleMessageImmediate(mex) : m_serviceHandler.handleMessage(mex));
        }
        finally
        {
            ClassLoaderManager.setThreadContextClassLoader(oldLoader);
        }
        // In process, the send box stays on the exchange for the engine. Only plain calls send it
        // here, faults before the out box.
        if (!mex.isInProcess())
        {
            // a plain service call: what the service put out goes to its addresses now
            if (mex.getSendBox().getFaultbox() != null)
                MessageSendingHelper.populateFaultbox(mex, mex.getSendBox().getFaultbox(), this, null);
            if (mex.getSendBox().getOutbox() != null)
                MessageSendingHelper.populateOutbox(mex, mex.getSendBox().getOutbox(), this, null);
        }
    }

    public XQService getService()
    {
        return m_service;
    }

    public MessageHandler getServiceHandler()
    {
        return m_serviceHandler;
    }

    public XQServiceConfig getServiceConfig()
    {
        return m_serviceConfig;
    }

    public XQEndpointManager getEndpointManager()
    {
        return m_endpointManager;
    }

    public XQAccessorFactory getAccessorFactory()
    {
        return m_accessorFactory;
    }

    public ServiceLifeCycleManager getLifeCycleManager()
    {
        return m_lifeCycleManager;
    }

    public RejectedMessageDispatcher getRMEDispatcher()
    {
        return m_rejectedMessageDispatcher;
    }

    public XQParameters getBasicParameters()
    {
        return m_environment;
    }

    public XQAddress getServiceAddress()
    {
        return m_serviceAddress;
    }

    public String getServiceName()
    {
        // SonicXQ.ServiceName overrides the configured name.
        String name = m_environment != null ? m_environment.getParameter("SonicXQ.ServiceName", 1) : null;
        return name != null ? name : m_serviceConfig.getName();
    }

    private String getServiceInstanceName()
    {
        String name = m_environment != null ? m_environment.getParameter("SonicXQ.ServiceInstanceName", 1) : null;
        // Falls back to the service name. Used as the context name of the configured entry
        // endpoint.
        return name != null ? name : getServiceName();
    }

    public String getServiceAppName()
    {
        // Null when there is no environment or no application name parameter.
        return m_environment != null ? m_environment.getParameter("SonicXQ.ApplicationName", 1) : null;
    }

    public String getMFContainerName()
    {
        return XQContainer.getMFContainerName();
    }

    public String getMFFailoverIdentity()
    {
        return XQContainer.getMFFailoverIdentity();
    }

    private void count(com.bradetec.mf.common.metrics.IMetricIdentity metric, int delta)
    {
        // Skipped without error when metrics are off or the metric has no statistic.
        if (m_metricsHelper != null)
        {
            XQServiceMetrics.Statistic statistic = m_metricsHelper.getStatistic(metric);
            if (statistic != null)
            {
                statistic.updateValue(delta);
            }
        }
    }

    public void incrementFaultStatistic()
    {
        count(XQServiceMetrics.MESSAGES_FAULTED, 1);
    }

    public void updateOutboxStatistic(int count)
    {
        count(XQServiceMetrics.MESSAGES_SENT_TO_OUTBOX, count);
    }

    /**
     * Counts a message received by a listener.
     */
    public void incremementListenerStatistics(String listenerName)
    {
        // The received count and the listener start go together. decrementListenerStatistics only
        // ends the listener time and leaves the received count.
        count(XQServiceMetrics.MESSAGES_RECEIVED, 1);
        incrementListenerTimeStatistics(listenerName);
    }

    public void decrementListenerStatistics(String listenerName)
    {
        decrementListenerTimeStatistics(listenerName);
    }

    public void incrementListenerTimeStatistics(String listenerName)
    {
        if (m_listenerUsage != null)
        {
            m_listenerUsage.registerResourceStart(listenerName);
        }
    }

    public void decrementListenerTimeStatistics(String listenerName)
    {
        if (m_listenerUsage != null)
        {
            m_listenerUsage.registerResourceEnd(listenerName);
        }
    }

    public String toString()
    {
        return "XQDispatcher for service " + getServiceName();
    }
}
