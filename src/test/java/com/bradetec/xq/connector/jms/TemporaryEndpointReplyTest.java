package com.bradetec.xq.connector.jms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.connector.jms.messagingbean.TempDestinationCache;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.broker.BrokerService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;
import progress.message.jclient.XMLMessage;

/**
 * A reply addressed to a temporary endpoint by name reaches the session that made it, through an
 * embedded broker.
 */
public class TemporaryEndpointReplyTest
{
    /**
     * One broker serves every test in the class. It starts once and stops once.
     */
    private static BrokerService s_broker;

    @BeforeClass
    public static void startBroker() throws Exception
    {
        s_broker = new BrokerService();
        s_broker.setBrokerName("jms-reply-test");
        s_broker.setPersistent(false);
        s_broker.setUseJmx(false);
        s_broker.start();
    }

    @AfterClass
    public static void stopBroker() throws Exception
    {
        s_broker.stop();
    }

    @Test
    public void multipartReplyReachesTheTemporaryEndpoint() throws Exception
    {
        // The vm URL names the broker started above. create=false makes the connection fail rather
        // than start a second embedded broker if the name does not match.
        Connection connection = new ConnectionFactory("vm://jms-reply-test?create=false").createConnection();
        try
        {
            connection.start();
            Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            progress.message.jimpl.Session jSession = (progress.message.jimpl.Session)session;
            // The cache must return the same destination for the same name and session.
            Destination replyTo = TempDestinationCache.instance().getOrCreateTempDestination("reply.client1", jSession);
            assertSame(replyTo, TempDestinationCache.instance().getOrCreateTempDestination("reply.client1", jSession));
            MessageConsumer consumer = session.createConsumer(replyTo);

            // the replying side only gets the restricted view of a session
            RestrictedSession restricted = new RestrictedSession(session);
            // The message is built only through the restricted view, to check that a replier can
            // do everything it needs with it.
            MultipartMessage reply = restricted.createMultipartMessage();
            // This Content-Type property is checked again on the received message.
            reply.setStringProperty("Content-Type", "multipart/related");
            Part text = reply.createPart("<order id='7'/>", "text/xml");
            text.getHeader().setHeaderField("Content-ID", "order");
            reply.addPart(text);
            reply.addPart(reply.createPart(new byte[] {1, 2, 3}, "application/octet-stream"));
            // The nested XML message must come back as a message part, unlike the byte part at
            // index 1.
            reply.addPart(reply.createMessagePart(restricted.createXMLMessage("<note/>")));
            restricted.createProducer(replyTo).send(reply);

            // receive returns null after 5 seconds, and instanceof is false for null, so a missing
            // reply fails here.
            Message received = consumer.receive(5000);
            assertTrue(received instanceof MultipartMessage);
            MultipartMessage got = (MultipartMessage)received;
            assertEquals("multipart/related", got.getStringProperty("Content-Type"));
            assertEquals(3, got.getPartCount());
            assertEquals("order", got.getPart(0).getHeader().getContentId());
            assertEquals("text/xml", got.getPart(0).getHeader().getContentType());
            assertEquals("<order id='7'/>", got.getPart(0).getContent());
            assertArrayEquals(new byte[] {1, 2, 3}, (byte[])got.getPart(1).getContent());
            assertFalse(got.isMessagePart(1));
            assertTrue(got.isMessagePart(2));
            assertTrue(got.getMessageFromPart(2) instanceof XMLMessage);
            assertEquals("<note/>", ((TextMessage)got.getMessageFromPart(2)).getText());

            // Creating a consumer must throw UnsupportedOperationException. The empty catch
            // accepts that outcome.
            try
            {
                restricted.createConsumer(replyTo);
                fail("a restricted session must not consume");
            }
            catch (UnsupportedOperationException expected)
            {
            }
        }
        finally
        {
            connection.close();
            // The cache is a singleton. Clearing it keeps this closed session's destination from
            // leaking into later tests.
            TempDestinationCache.instance().clear();
        }
    }
}
