package com.bradetec.xqimpl.service;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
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
import com.bradetec.xqimpl.util.sonicfs.Handler;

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
    public final String name;
    public final XQParametersImpl params = new XQParametersImpl();
    public final XQEndpointManagerImpl endpointManager;
    public final XQAddressFactoryImpl addressFactory;
    public final EnvelopeFactory envelopeFactory = new EnvelopeFactory();
    public final XQMessageFactoryImpl messageFactory = new XQMessageFactoryImpl();
    public XQDispatch dispatcher;
    private ServiceMessageHandler m_handler;
    private final ServiceLifeCycleManager m_lifeCycle = new ServiceLifeCycleManager(null,
        new ContainerLifeCycleManager(null, XQLogImpl.getInstance()), new XQServiceNotifications(), XQLogImpl.getInstance());

    public ServiceHarness(String name)
    {
        this.name = name;
        endpointManager = new XQEndpointManagerImpl(name, null);
        addressFactory = new XQAddressFactoryImpl(name, 1, endpointManager);
        envelopeFactory.init(addressFactory);
    }

    /** Gives the service its init context and a handler, as postInit does. */
    public <S extends XQService> S init(S service) throws Exception
    {
        service.init(new XQInitServiceContextImpl(params, addressFactory, endpointManager, envelopeFactory,
                                                  messageFactory, dispatcher));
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
        MessageHandler.SendBox sb = exchange(message, new XQParametersImpl(params));
        sb.initializeOutFaultBoxIfNull();
        return sb.getOutbox();
    }

    public MessageHandler.SendBox exchange(XQMessage message, XQParameters runtime) throws Throwable
    {
        XQAddress self = addressFactory.getSelfAddress();
        EsbMessageExchange mex = EsbMessageExchange.createImmediate(name, self, messageFactory, message, runtime,
                                                                    XQQualityofService.BEST_EFFORT, true, null);
        return m_handler.handleMessageImmediate(mex);
    }

    /**
     * Starts the program's container over a directory service in the given folder holding the
     * shipped configuration, with its broker inside this JVM. The ESB container's init sets up
     * the shared config manager (configuration and address lookups) and stops at the licence
     * check; sonicfs: URLs are read from the same directory service. Shut it down after use.
     */
    public static Container container(File folder) throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(folder));
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        IDirElement config = Container.findContainer(ds);
        // the broker takes the container's name
        String broker = "vm://" + config.getAttributes().getAttribute("CONTAINER_NAME");
        config.getAttributes().setStringAttribute("BROKER_URL", broker);
        ds.setElement(config.doneUpdate(), null);
        IDirElement connection = ds.getElement("/xqConnections/Connection1", true);
        IAttributeSet connectionParams = (IAttributeSet) connection.getAttributes().getAttribute("params");
        ((IAttributeSet) connectionParams.getAttribute("url")).setStringAttribute("value", s_brokerUrl = broker + "?create=false");
        ds.setElement(connection.doneUpdate(), null);
        s_ds = ds;
        Container container = new Container(ds, Container.findContainer(ds));
        container.start();
        Handler.registerSonicFSHandler();
        Handler.setDirectoryService(ds);
        return container;
    }

    /**
     * Configures, in the directory service of the last container started, a JMS endpoint over its
     * connection to the broker, reading and writing the named queue.
     */
    public static void queueEndpoint(String name, String queue) throws Exception
    {
        s_ds.importFromXML("<element name='/xqEndpoints/" + name + "' type='endpoint' release='5.0'>"
            + "<string name='name'>" + name + "</string><string name='type_ref'>JMSType</string>"
            + "<string name='connection_ref'>Connection1</string><string name='qualityOfService'>BEST_EFFORT</string>"
            + "<set name='params'><set name='destination'><string name='type'>stringParam</string>"
            + "<string name='name'>destination</string><string name='value'>" + queue + "</string></set>"
            + "<set name='type'><string name='type'>stringParam</string><string name='name'>type</string>"
            + "<string name='value'>QUEUE</string></set></set></element>");
    }

    /** The directory service of the last container started. */
    public static DirectoryServiceProxy directory()
    {
        return s_ds;
    }

    private static DirectoryServiceProxy s_ds;

    /** Where clients reach the broker of the last container started. */
    public static String brokerUrl()
    {
        return s_brokerUrl;
    }

    private static String s_brokerUrl;

    public static String text(XQEnvelope env, int part) throws Exception
    {
        return String.valueOf(env.getMessage().getPart(part).getContent());
    }
}
