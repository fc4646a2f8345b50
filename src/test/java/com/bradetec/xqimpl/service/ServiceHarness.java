package com.bradetec.xqimpl.service;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.XQService;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.File;
import java.util.List;

/**
 * Test side: hands a service its contexts through the container's own classes, as
 * XQServiceApplication.postInit and XQDispatcher do (endpoint manager, address, envelope and
 * message factories, XQInitServiceContextImpl), and calls it through a ServiceMessageHandler
 * with an immediate message exchange.
 */
public class ServiceHarness
{
    /**
     * The service's name, used for its endpoint manager, address factory, handler and exchanges.
     */
    public final String name;
    public final XQParametersImpl params = new XQParametersImpl();
    public final XQEndpointManagerImpl endpointManager;
    public final XQAddressFactoryImpl addressFactory;
    public final EnvelopeFactory envelopeFactory = new EnvelopeFactory();
    public final XQMessageFactoryImpl messageFactory = new XQMessageFactoryImpl();
    /**
     * Read when init builds the service's contexts, so it must be set before init; setting it
     * later does not reach a service already initialised.
     */
    public XQDispatch dispatcher;
    private ServiceMessageHandler m_handler;
    private final ServiceLifeCycleManager m_lifeCycle = new ServiceLifeCycleManager(null,
        new ContainerLifeCycleManager(null, XQLogImpl.getInstance()), new XQServiceNotifications(), XQLogImpl.getInstance());

    public ServiceHarness(String name)
    {
        this.name = name;
        // Order matters: the address factory takes the endpoint manager, and the envelope
        // factory's init takes the address factory.
        endpointManager = new XQEndpointManagerImpl(name, null);
        addressFactory = new XQAddressFactoryImpl(name, 1, endpointManager);
        envelopeFactory.init(addressFactory);
    }

    /** Gives the service its init context and a handler, as postInit does. */
    public <S extends XQService> S init(S service) throws Exception
    {
        service.init(new XQInitServiceContextImpl(params, addressFactory, endpointManager, envelopeFactory,
                                                  messageFactory, dispatcher));
        // The test's own class loader stands in as the service's loader.
        m_handler = new ServiceMessageHandler(service, name, 1, getClass().getClassLoader());
        m_handler.init(params, endpointManager, messageFactory, envelopeFactory, AccessorFactory.getInstance(),
                       addressFactory, null, dispatcher, m_lifeCycle, new XQServiceMetrics(), null, null);
        return service;
    }

    /** A message with one text part, as a client sends it. */
    public XQMessage message(String part0) throws Exception
    {
        XQMessage m = messageFactory.createMessage();
        m.addPart(m.createPart(part0, "text/xml"));
        return m;
    }

    /** Hands the message to the service and returns its out box (the runtime parameters are its init ones). */
    public List<XQEnvelope> call(XQMessage message) throws Throwable
    {
        // The runtime parameters are a new object built from the init ones.
        MessageHandler.SendBox sb = exchange(message, new XQParametersImpl(params));
        // Sets up the out and fault boxes if the handler left them unset, before the out box is
        // read.
        sb.initializeOutFaultBoxIfNull();
        return sb.getOutbox();
    }

    /**
     * Runs one immediate, best-effort exchange addressed from the service's self address, and
     * returns its send box with the out and fault boxes.
     */
    public MessageHandler.SendBox exchange(XQMessage message, XQParameters runtime) throws Throwable
    {
        XQAddress self = addressFactory.getSelfAddress();
        EsbMessageExchange mex = EsbMessageExchange.createImmediate(name, self, messageFactory, message, runtime,
                                                                    XQQualityofService.BEST_EFFORT, true, null);
        return m_handler.handleMessageImmediate(mex);
    }

    /**
     * The shipped ESB container, running behind its licence check with its broker inside this JVM,
     * with the JMS endpoints "prices" and "orders.out" (queues of the same names) over its connection.
     * Close it after use.
     */
    public static RunningEsbContainer container(File storeFolder) throws Exception
    {
        // The "queues" resource beside this class must be a folder on the file system; a non-file
        // URI makes new File throw.
        return new RunningEsbContainer(storeFolder, new File(ServiceHarness.class.getResource("queues").toURI()));
    }

    public static String text(XQEnvelope env, int part) throws Exception
    {
        // Content that is null comes back as the text "null".
        return String.valueOf(env.getMessage().getPart(part).getContent());
    }
}
