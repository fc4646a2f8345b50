package com.bradetec.xq.service.asynch;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.container.Coordinator;
import com.bradetec.xqimpl.container.ICorrelatedListener;
import com.bradetec.xqimpl.container.ICorrelationService;
import com.bradetec.xqimpl.container.IRegistrationSPI;
import com.bradetec.xqimpl.container.IUncorrelatedMessageHandler;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The container's correlation service (AsynchService, of type AsynchServiceType). It is the
 * Coordinator's listener: each temporary destination registered there becomes one of its own entry
 * endpoints, and each message arriving on one goes to the listener registered for the message's
 * correlation value (the endpoint's correlation field, or else the JMS correlation ID), or else to
 * the endpoint's handler of uncorrelated messages.
 */
public class AsynchService implements XQService, ICorrelationService
{
    /**
     * destroy rebuilds the container names with this prefix, so both places must use the same one.
     */
    private static final String DYNAMIC_PREFIX = "DYNAMIC_";

    private XQDispatcher m_dispatcher;
    /**
     * Concurrent, since registerEndpoint adds entries while service and destroy read them.
     */
    private final Map<String, IRegistrationSPI> m_registrations = new ConcurrentHashMap<String, IRegistrationSPI>();

    public void init(XQInitContext context) throws XQServiceException
    {
        // The dispatcher named by the SonicXQ.ServiceName init parameter hosts the dynamic
        // endpoints.
        m_dispatcher = XQRegistry.instance().lookupService(context.getParameters().getParameter("SonicXQ.ServiceName", 1));
        try
        {
            // Once registered, the Coordinator may call registerEndpoint, so m_dispatcher must
            // already be set here.
            Coordinator.getInstance().registerListener(this);
        }
        catch (XQEndpointCreationException e)
        {
            throw new XQServiceException(e);
        }
    }

    public void registerEndpoint(IRegistrationSPI registration) throws XQEndpointCreationException
    {
        XQEndpointConfig config = registration.getEndpoint().getConfig();
        Endpoint endpoint = EndpointManager.getInstance().createEndpoint(config, false);
        // Put before the containers start, so a message arriving at once finds its registration in
        // service.
        m_registrations.put(endpoint.getName(), registration);
        String contextName = DYNAMIC_PREFIX + endpoint.getName();
        m_dispatcher.addEndpointContextContainers(contextName, endpoint, 1);
        try
        {
            // If the start fails, the registration and containers stay in place; destroy still
            // goes over them by name.
            m_dispatcher.startEndpointContextContainers(contextName, endpoint.getName());
        }
        catch (Exception e)
        {
            throw new XQEndpointCreationException(e);
        }
    }

    public void service(XQServiceContext context) throws XQServiceException
    {
        while (context.hasNextIncoming())
        {
            XQEnvelope envelope = context.getNextIncoming();
            XQMessage message = envelope.getMessage();
            // Keyed by the entry endpoint name, as put by registerEndpoint.
            IRegistrationSPI registration = m_registrations.get(context.getEntryEndpoint());
            // An unknown endpoint ends the whole call, so later envelopes in the inbox are not
            // read.
            if (registration == null)
                throw new XQServiceException("No correlation registered for endpoint " + context.getEntryEndpoint());
            String field = registration.getEndpoint().getCorrelationField();
            try
            {
                // With a field, for example "orderId", that header's value is used; with none, the
                // correlation id is used. A null value is passed on as it is.
                Object value = field != null ? message.getHeaderValue(field) : message.getCorrelationId();
                ICorrelatedListener listener = registration.getListenerForCorrId(value);
                IUncorrelatedMessageHandler uncorrelated = registration.getEndpoint().getMessageHandler();
                // The registered listener comes first. If there is neither a listener nor a
                // handler, the message is not handled and nothing is raised.
                if (listener != null)
                    listener.onMessage(message);
                else if (uncorrelated != null)
                    uncorrelated.onUncorrelatedMessage(field, value, message);
            }
            catch (XQServiceException e)
            {
                // Rethrown as it is, so it is not wrapped twice.
                throw e;
            }
            catch (Exception e)
            {
                // Any other failure, such as a header read, becomes an XQServiceException and ends
                // the loop.
                throw new XQServiceException(e);
            }
        }
    }

    public void destroy()
    {
        // Unregisters first, so no new endpoint is added while the containers are torn down.
        Coordinator.getInstance().unRegisterListener(this);
        for (String name : m_registrations.keySet())
        {
            // The names must match those built in registerEndpoint: the prefix plus the endpoint
            // name.
            m_dispatcher.destroyEndpointContextContainers(DYNAMIC_PREFIX + name, name);
        }
        m_registrations.clear();
    }
}
