package com.bradetec.xq.connector.jms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.QOSCallback;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;

/**
 * A two-part message sent through a JMS endpoint, configured from directory-service elements as the
 * endpoint manager configures it, comes back through the endpoint's message listener over an
 * embedded broker's tcp connector with its parts and headers.
 */
public class JMSEndpointRoundTripTest
{
    private static final String DOMAIN = "RoundTripDomain";
    private static final String BROKER = "jms-roundtrip-test";
    /** The broker's tcp URL: over the wire, property values travel in ActiveMQ's own encoding. */
    private String m_url;
    /**
     * This counter is shared by every test in this JVM and is never reset, so each test gets a
     * fresh connection name.
     */
    private static int s_connections;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private BrokerService m_broker;
    private XQConfigManager m_configManager;
    private JMSEndpoint m_endpoint;

    @Before
    public void configure() throws Exception
    {
        m_broker = new BrokerService();
        m_broker.setBrokerName(BROKER);
        // Nothing is written to disk and no JMX agent is started, so the broker leaves nothing
        // behind between tests.
        m_broker.setPersistent(false);
        m_broker.setUseJmx(false);
        // Binding port 0 gets a free port from the OS. The socket is closed again so the broker's
        // tcp connector can bind that port.
        ServerSocket free = new ServerSocket(0);
        m_url = "tcp://localhost:" + free.getLocalPort();
        free.close();
        m_broker.addConnector(m_url);
        m_broker.start();

        // inside the container a destroyed endpoint's connection stays registered until the endpoint
        // manager releases its resources, so each test has a connection of its own
        String connection = "RoundTripConn" + (++s_connections);
        // The directory store lives in the test's temporary folder, so each test starts with an
        // empty configuration.
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(tmp.getRoot()));
        // These are the connection type and endpoint type that the type_ref strings below name.
        ds.importFromXML("<element name=\"/xqConnectionTypes/JMS\" type=\"connectionType\" release=\"5.0\">"
            + "<string name=\"name\">JMS</string></element>");
        ds.importFromXML("<element name=\"/xqEndpointTypes/JMSType\" type=\"endpointType\" release=\"5.0\">"
            + "<string name=\"name\">JMSType</string></element>");
        // The connection points at this broker's tcp URL and holds a pool of at most two
        // AT_LEAST_ONCE sessions.
        ds.importFromXML("<element name=\"/xqConnections/" + connection + "\" type=\"connection\" release=\"5.0\">"
            + "<string name=\"type_ref\">JMS</string><set name=\"params\">"
            + param("url", m_url)
            + param("MAX_SESSIONS_AT_LEAST_ONCE_POOL", "2")
            + "</set></element>");
        // The endpoint is the queue RoundTrip.Q. callReturnsTheCorrelatedReply listens on that
        // same queue to play the called party.
        ds.importFromXML("<element name=\"/xqEndpoints/RoundTrip.Entry\" type=\"endpoint\" release=\"5.0\">"
            + "<string name=\"type_ref\">JMSType</string><string name=\"connection_ref\">" + connection + "</string>"
            + "<string name=\"qualityOfService\">AT_LEAST_ONCE</string><set name=\"params\">"
            + param("destination", "RoundTrip.Q") + param("type", "QUEUE")
            + "</set></element>");

        // the manager that the endpoint finds through its environment
        m_configManager = new XQConfigManager(ds, "file://" + tmp.getRoot(), DOMAIN, "RoundTripUser");
        // PROVIDER_URL and DOMAIN_NAME must match what the XQConfigManager above was built with,
        // or the endpoint will not find that manager.
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.PROVIDER_URL, "file://" + tmp.getRoot());
        env.put("DOMAIN_NAME", DOMAIN);

        // as EndpointManager.createJMSEndpoint makes it
        XQEndpointConfig config = m_configManager.lookupEndpointConfig("RoundTrip.Entry");
        m_endpoint = new JMSEndpoint(config, m_configManager.lookupEndpointTypeConfig(config.getEndpointType()),
            XQLogImpl.getInstance(), null, env);
    }

    /**
     * Builds one stringParam entry. Name and value go in unescaped, so they must hold no XML
     * markup characters.
     */
    private static String param(String name, String value)
    {
        return "<set name=\"" + name + "\"><string name=\"type\">stringParam</string><string name=\"name\">" + name
            + "</string><string name=\"value\">" + value + "</string></set>";
    }

    @After
    public void stop() throws Exception
    {
        // The endpoint is destroyed while the broker still runs, so its connection closes cleanly.
        // The finally block stops the broker even if destroy or close throws.
        try
        {
            // m_endpoint is still null if configure failed before building it.
            if (m_endpoint != null)
                m_endpoint.destroy();
            m_configManager.close();
        }
        finally
        {
            m_broker.stop();
        }
    }

    /**
     * The timeout bounds the whole test in case the broker or endpoint hangs. The poll below waits
     * at most 5 seconds.
     */
    @Test(timeout = 20000)
    public void multipartMessageComesBackThroughTheListener() throws Exception
    {
        final BlockingQueue<XQMessageInternal> received = new LinkedBlockingQueue<XQMessageInternal>();
        Map<String, Object> subscription = new HashMap<String, Object>();
        // Messages are auto-acknowledged and not transacted, so the listener has nothing to commit
        // or acknowledge.
        subscription.put("ackMode", Integer.valueOf(Session.AUTO_ACKNOWLEDGE));
        subscription.put("transacted", Boolean.FALSE);
        m_endpoint.setMessageListener("RoundTrip.Entry", new IXQMessageListener()
        {
            public void onMessage(XQMessageInternal message, QOSCallback callback)
            {
                // The listener only queues the message. An assertion failing on the delivery
                // thread would not fail the test, so all checks run on the test thread.
                received.add(message);
            }

            public String getQoS()
            {
                // This matches the endpoint's configured AT_LEAST_ONCE quality of service.
                return "AT_LEAST_ONCE";
            }
        }, subscription);

        XQMessage msg = m_endpoint.createMessage();
        msg.setStringHeader("orderNo", "A-17");
        msg.setIntHeader("lines", 2);
        XQPart xml = msg.createPart("<order no='A-17'/>", "text/xml");
        // The content ID is what got.getPart("order") uses to find this part on the way back.
        xml.setContentId("order");
        msg.addPart(xml);
        XQPart bytes = msg.createPart(new byte[] {4, 5, 6}, "application/octet-stream");
        bytes.setContentId("scan");
        // This custom part header is checked on the received part, to show that part headers
        // survive the trip.
        bytes.getHeader().setValue("X-Scan", "page1");
        msg.addPart(bytes);
        m_endpoint.send(msg);

        // poll returns null after 5 seconds, which assertNotNull reports.
        XQMessageInternal got = received.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing came back through the listener", got);
        assertEquals("A-17", got.getStringHeader("orderNo"));
        assertEquals(2, got.getIntHeader("lines"));
        assertEquals(2, got.getPartCount());
        assertEquals("text/xml", got.getPart("order").getContentType());
        assertEquals("<order no='A-17'/>", got.getPart("order").getContent());
        // The part is fetched by index, which checks that the part order was kept.
        XQPart scan = got.getPart(1);
        assertEquals("scan", scan.getContentId());
        assertEquals("application/octet-stream", scan.getContentType());
        assertEquals("page1", scan.getHeader().getValue("X-Scan"));
        assertArrayEquals(new byte[] {4, 5, 6}, (byte[]) scan.getContent());
    }
    /**
     * A call waits on its reply queue for the reply that carries its correlation ID; a reply to
     * another request that arrives first is passed over.
     */
    @Test(timeout = 20000)
    public void callReturnsTheCorrelatedReply() throws Exception
    {
        // A plain client connection on the same tcp URL plays the called party.
        final Connection connection = new ConnectionFactory(m_url).createConnection();
        try
        {
            connection.start();
            final Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createConsumer(session.createQueue("RoundTrip.Q")).setMessageListener(new MessageListener()
            {
                public void onMessage(Message request)
                {
                    try
                    {
                        MessageProducer producer = session.createProducer(request.getJMSReplyTo());
                        // A reply with a foreign correlation ID is sent first. The call must pass
                        // over it and wait for its own.
                        Message stray = ((progress.message.jimpl.Session) session).createXMLMessage("<ack no='other'/>");
                        stray.setJMSCorrelationID("ENDPOINT_CALL_ID:0:other");
                        producer.send(stray);
                        TextMessage reply = ((progress.message.jimpl.Session) session).createXMLMessage("<ack no='A-17'/>");
                        // Copying the request's correlation ID is what ties this reply to the
                        // call.
                        reply.setJMSCorrelationID(request.getJMSCorrelationID());
                        reply.setStringProperty("status", "accepted");
                        producer.send(reply);
                    }
                    catch (Exception e)
                    {
                        // An exception here is only printed. The call then gets no reply within
                        // its 5000 ms and the test fails.
                        e.printStackTrace();
                    }
                }
            });

            XQMessage msg = m_endpoint.createMessage();
            msg.addPart(msg.createPart("<order no='A-17'/>", "text/xml"));
            XQMessage reply = m_endpoint.callWithQoS(msg, 5000, XQQualityofService.AT_LEAST_ONCE);

            assertEquals("accepted", reply.getStringHeader("status"));
            assertEquals(1, reply.getPartCount());
            assertEquals("<ack no='A-17'/>", reply.getPart(0).getContent());
        }
        finally
        {
            connection.close();
        }
    }
}
