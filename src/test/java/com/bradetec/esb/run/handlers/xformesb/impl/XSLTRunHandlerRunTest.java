package com.bradetec.esb.run.handlers.xformesb.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.run.Run;
import com.bradetec.esb.run.RunHandler;
import com.bradetec.esb.run.RunHandlerFactory;
import com.bradetec.esb.run.event.Event;
import com.bradetec.esb.run.event.impl.ReceiveResponseMessageEvent;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;

/**
 * A transform run as the run framework makes it: the run handler factory maps the XSLT run type to
 * its handler, the handler is initialized against the domain and creates the run, and the run sends
 * the test message with the transform settings to the run service's entry endpoint; the answer
 * there comes back to the run as its response. The test plays the run service (dev.Run), whose
 * implementation the parts do not hold. The run exports its proxy through JERI on the loopback
 * interface, which needs the java.rmi patch that the build sets up for the tests.
 */
public class XSLTRunHandlerRunTest
{
    private static final String BROKER = "vm://xslt-run-test?create=false";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String m_oldDir = System.getProperty("mf.ds.dir");
    private BrokerService m_broker;

    private static String element(String name, String type, String body)
    {
        return "<element name=\"" + name + "\" type=\"" + type + "\" release=\"5.0\">" + body + "</element>";
    }

    private static String param(String name, String value)
    {
        return "<set name=\"" + name + "\"><string name=\"type\">stringParam</string><string name=\"name\">" + name
            + "</string><string name=\"value\">" + value + "</string></set>";
    }

    @Before
    public void domainWithRunService() throws Exception
    {
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        ds.importFromXML(element("/xqConnections/Connection1", "connection",
            "<string name=\"type_ref\">JMS</string><set name=\"params\">" + param("url", BROKER) + "</set>"));
        ds.importFromXML(element("/xqEndpoints/dev.Run.Entry", "endpoint",
            "<string name=\"type_ref\">JMS</string><string name=\"connection_ref\">Connection1</string>"
            + "<string name=\"qualityOfService\">BEST_EFFORT</string><set name=\"params\">"
            + param("destination", "dev.Run.Entry") + param("type", "QUEUE") + "</set>"));
        ds.importFromXML(element("/xqEndpointTypes/JMS", "endpointType", ""));
        ds.importFromXML(element("/xqConnectionTypes/JMS", "connectionType", ""));
        ds.importFromXML(element("/xqServices/dev.Run", "service",
            "<string name=\"type_ref\">ESB_Run</string><set name=\"entry_ref\"><string name=\"value\">dev.Run.Entry</string></set>"));

        m_broker = new BrokerService();
        m_broker.setBrokerName("xslt-run-test");
        m_broker.setPersistent(false);
        m_broker.setUseJmx(false);
        m_broker.start();
    }

    @After
    public void restore() throws Exception
    {
        RunHandlerFactory.getInstance().setRunHandlerFactoryProperties(null);
        m_broker.stop();
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void xsltRunSendsTheTransformToTheRunService() throws Exception
    {
        Properties types = new Properties();
        types.setProperty(RunHandlerFactory.ESBXSLT_TYPE, XSLTRunHandlerImpl.class.getName());
        RunHandlerFactory.getInstance().setRunHandlerFactoryProperties(types);
        RunHandler handler = RunHandlerFactory.getInstance().createRunHandler(RunHandlerFactory.ESBXSLT_TYPE);

        Map env = new HashMap();
        env.put("BROKER_URL_INIT_PARAM", BROKER);
        handler.init(env);

        Connection connection = new ConnectionFactory(BROKER).createConnection();
        try
        {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer runService = session.createConsumer(session.createQueue("dev.Run.Entry"));

            Map props = new HashMap();
            props.put("XFORM_SERVICE_NAME", "dev.Xform");
            props.put("XFORM_STYLESHEET_URL", "sonicfs:///xforms/order.xsl");
            Run run = handler.createRun(props);
            try
            {
                run.getEventRequestManager().createReceiveResponseMessageRequest().enable();
                XQMessage order = new XQMessageFactoryImpl(true).createMessage();
                XQPart body = order.createPart("<order id='7'/>", "text/xml");
                order.addPart(body);
                run.getEventRequestManager().createSendRunMessageRequest(order).enable();
                run.start();

                // the run service gets the test message, with the transform's settings in a part
                Message sent = runService.receive(5000);
                assertNotNull(sent);
                assertNotNull("replies go to the run", sent.getJMSReplyTo());
                XQMessage got = XQJMSMessageMapper.createStandalone().translateOutput(sent, null);
                assertEquals("<order id='7'/>", got.getPart(0).getContent());
                XQPart settingsPart = null;
                for (int i = 0; i < got.getPartCount(); i++)
                {
                    if ("SonicESB.RUN_SERVICE_PROPS".equals(got.getPart(i).getContentId()))
                        settingsPart = got.getPart(i);
                }
                assertNotNull(settingsPart);
                assertEquals("XSLT_ESB", settingsPart.getHeader().getValue("RUN_TYPE"));
                Properties settings = new Properties();
                settings.load(new ByteArrayInputStream((byte[]) settingsPart.getContent()));
                assertEquals("dev.Xform", settings.getProperty("XFORM_SERVICE_NAME"));
                assertEquals("sonicfs:///xforms/order.xsl", settings.getProperty("XFORM_STYLESHEET_URL"));
                assertEquals("REPLY_TO", settings.getProperty("RUN_EXIT_ENDPOINT"));
                assertEquals("REPLY_TO", settings.getProperty("RUN_FAULT_ENDPOINT"));

                // the transform's result comes back to the run as its response
                session.createProducer(sent.getJMSReplyTo()).send(session.createTextMessage("<invoice id='7'/>"));
                Event event;
                do
                {
                    event = run.getEventQueue().remove(5000);
                }
                while (event != null && !(event instanceof ReceiveResponseMessageEvent));
                assertNotNull("no response reached the run", event);
                assertEquals("<invoice id='7'/>", ((ReceiveResponseMessageEvent) event).getMessage().getPart(0).getContent());
            }
            finally
            {
                run.close();
            }
        }
        finally
        {
            connection.close();
            handler.destroy();
        }
    }
}
