package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.ServerInteraction;
import com.actional.lg.interceptor.sdk.UplinkConfig;
import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryEngineFactory;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorChain;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.connector.jms.JMSEndpointCfg;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import progress.message.jclient.ConnectionFactory;

/**
 * With monitoring on, a message taken from a JMS entry endpoint and passed through a service is
 * reported to the monitoring agent as the endpoint's and the service step's interactions. The test
 * begins behind the licence check: it publishes the container with its process engine and adds the
 * monitoring visitor factory, as XQContainer.init does once the check has passed; then it plays the
 * JMS entry endpoint's listener around the container's own service handler.
 */
public class ActionalMonitoredServiceTest
{
    private static final String FACTORY = "com.bradetec.xqimpl.actional.lg.visitor.ActionalVisitorFactory";

    private BrokerService m_broker;
    private Field m_instance;

    @Before
    public void afterTheLicenceCheck() throws Exception
    {
        XQContainer container = new XQContainer();
        ItineraryEngineFactory engines = new ItineraryEngineFactory();
        engines.init();
        container.processEngine = engines.getProcessEngine();
        m_instance = XQContainer.class.getDeclaredField("m_instance");
        m_instance.setAccessible(true);
        m_instance.set(null, container);
        ESBVisitorChain.addVisitorFactory(FACTORY, new HashMap());

        m_broker = new BrokerService();
        m_broker.setBrokerName("actional-test");
        m_broker.setPersistent(false);
        m_broker.setUseJmx(false);
        m_broker.start();
        UplinkConfig.getCurrent().clear();
    }

    @After
    public void stop() throws Exception
    {
        ESBVisitorChain.removeVisitorFactory(FACTORY);
        m_instance.set(null, null);
        m_broker.stop();
    }

    @Test
    public void messageThroughAServiceIsReportedAsInteractions() throws Throwable
    {
        Connection connection = new ConnectionFactory("vm://actional-test?create=false").createConnection();
        Message received;
        try
        {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            Queue queue = session.createQueue("orders.in");
            MessageConsumer consumer = session.createConsumer(queue);
            session.createProducer(queue).send(session.createTextMessage("<order id='7'/>"));
            received = consumer.receive(5000);
        }
        finally
        {
            connection.close();
        }
        assertNotNull(received);

        // the service step: a service that passes the message on, under its handler
        XQService passOn = new XQService()
        {
            public void init(XQInitContext ctx)
            {
            }

            public void service(XQServiceContext ctx)
            {
                while (ctx.hasNextIncoming())
                {
                    ctx.addOutgoing(ctx.getNextIncoming());
                }
            }

            public void destroy()
            {
            }
        };
        ServiceMessageHandler handler = new ServiceMessageHandler(passOn, "dev.Orders", -1, getClass().getClassLoader());
        ServiceLifeCycleManager lifeCycle = new ServiceLifeCycleManager(null,
            new ContainerLifeCycleManager(null, XQLogImpl.getInstance()), null, XQLogImpl.getInstance());
        XQMessageFactoryImpl messages = new XQMessageFactoryImpl(true);
        EnvelopeFactory envelopes = new EnvelopeFactory();
        AccessorFactory accessors = AccessorFactory.getInstance();
        accessors.init(new XQEndpointManagerImpl(null, null));
        handler.init(new XQParametersImpl(), new XQEndpointManagerImpl("dev.Orders", null), messages, envelopes,
            accessors, null, null, null, lifeCycle,
            new XQServiceMetrics(), null, null);

        // the entry endpoint's listener (JMSEndpointMessageListener.onMessage)
        XQEndpointConfig endpoint = new XQEndpointConfig(null);
        endpoint.setName("dev.Orders.Entry");
        endpoint.getParameters().setParameter("destination", 1, "orders.in");
        ESBVisitor visitor = ESBVisitorChain.getInstance().createVisitor();
        assertNotNull("the monitoring visitor factory is registered", visitor);
        HashMap<String, Object> visitorParams = new HashMap<String, Object>();
        visitorParams.put("ESBVisitor.PARAM_JMS_ENDPOINT_CFG", new JMSEndpointCfg(endpoint, new XQEndpointTypeConfig(null)));
        visitorParams.put("ESBVisitor.PARAM_MESSAGE", received);
        visitorParams.put("ESBVisitor.PARAM_JMS_BROKER_URL", "vm://actional-test");
        visitorParams.put("ESBVisitor.PARAM_JMS_BROKER_HOST", "localhost");
        visitor.receivedFromJMS(visitorParams);
        XQMessageInternal xqMsg = (XQMessageInternal) XQJMSMessageMapper.createStandalone().translateOutput(received, null);
        xqMsg.setVisitor(visitor);
        if (visitorParams.get("ESBVisitor.PARAM_RUNTIME_CONTEXT") != null)
            xqMsg.addSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT", visitorParams.get("ESBVisitor.PARAM_RUNTIME_CONTEXT"));
        XQParametersImpl params = new XQParametersImpl();
        params.setParameter("SonicXQ.ServiceType", 1, "ESB_Orders");
        MessageHandler.SendBox box;
        try
        {
            EsbMessageExchange mex = new EsbMessageExchange(xqMsg, null);
            mex.setXQParameters(params);
            mex.setEnvelopeFactory(envelopes);
            mex.setMessageFactory(messages);
            box = handler.handleMessage(mex);
        }
        finally
        {
            visitor.end(visitorParams);
        }

        assertEquals(1, box.getOutbox().size());
        XQEnvelope out = box.getOutbox().get(0);
        assertEquals("the message passed on carries the monitoring visitor", visitor, ((XQMessageInternal) out.getMessage()).getVisitor());

        // endpoint reporting is off by default: the interaction begun at the endpoint is the step's
        List reported = UplinkConfig.getCurrent().getReported();
        assertEquals(String.valueOf(reported), 1, reported.size());
        Interaction step = (Interaction) reported.get(0);
        assertTrue(step instanceof ServerInteraction);
        assertEquals("dev.Orders", step.getGroupName());
        assertEquals("Standalone", step.getServiceName());
        assertEquals("/dev.Orders/Standalone", step.getUrl());
        assertEquals("localhost", step.getPeerAddr());
        assertEquals("dev.Orders", step._getMsgFieldValues().get("ESB-Service"));
        assertTrue(step.getOneWay());
        assertEquals(null, step.getFailure());
        assertEquals("the interaction has left the thread", null, ServerInteraction.get());
    }
}
