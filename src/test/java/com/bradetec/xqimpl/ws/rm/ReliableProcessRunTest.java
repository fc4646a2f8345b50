package com.bradetec.xqimpl.ws.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The process EchoCalls (src/test/resources/.../ws/rm/container) calls a web-service operation whose
 * policy asserts reliable messaging: the call opens a sequence and is sent in it, and when the process
 * ends, it ends its sequences (TerminateSequence). The broker's HTTP routing node is played by a
 * listener on its routing destinations.
 */
public class ReliableProcessRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RunningEsbContainer esb;
    private Connection jms;
    private Session session;
    /** what reached the routing node */
    private final BlockingQueue<Message> routed = new LinkedBlockingQueue<Message>();

    @Test
    public void processEndEndsItsSequence() throws Exception
    {
        String url;
        try (ServerSocket free = new ServerSocket(0))
        {
            url = "tcp://localhost:" + free.getLocalPort();
        }
        start(url, url);
        session.createProducer(session.createQueue("EchoCalls.Entry")).send(session.createTextMessage("<go/>"));
        assertNotNull("no message at the exit", session.createConsumer(session.createQueue("EchoCalls.Exit")).receive(8000));

        // CreateSequence, then the call as message 1 of the sequence, then its end as message 2
        assertNotNull(routed.poll(1, TimeUnit.SECONDS));
        assertEquals(1, routed.poll(1, TimeUnit.SECONDS).getIntProperty("JMSXGroupSeq"));
        Message terminate = routed.poll(5, TimeUnit.SECONDS);
        assertNotNull("the process did not end its sequence", terminate);
        assertEquals("http://schemas.xmlsoap.org/ws/2005/02/rm/TerminateSequence", terminate.getStringProperty("SOAPAction"));
        assertEquals("urn:seq-1", terminate.getStringProperty("JMSXGroupID"));
        assertEquals("2", terminate.getStringProperty("JMSXGroupSeq"));
    }

    /**
     * A reliable request taken in over HTTP (SOAP with addressing headers) whose client offered a sequence
     * for the responses: the process keeps that sequence through its steps and ends it too, at the client's
     * reply address. (On the in-JVM broker: its string properties do not yet survive the tcp stand-in.)
     */
    @Test
    public void offeredSequenceOfAReliableRequestEndsWithTheProcess() throws Exception
    {
        start(null, "vm://dev_ESBTest?create=false");
        TextMessage request = session.createTextMessage("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"><soapenv:Header><wsa:MessageID>urn:m-1</wsa:MessageID>"
            + "<wsa:To>http://localhost/esb</wsa:To><wsa:Action>urn:go</wsa:Action><wsa:ReplyTo><wsa:Address>http://localhost:1/client"
            + "</wsa:Address></wsa:ReplyTo></soapenv:Header><soapenv:Body><go/></soapenv:Body></soapenv:Envelope>");
        request.setStringProperty("X-HTTP-SOAPVersion", "1.1");
        request.setStringProperty("X-WS-ReturnGroupID", "urn:offer-9");
        session.createProducer(session.createQueue("EchoCalls.Entry")).send(request);
        assertNotNull("no message at the exit", session.createConsumer(session.createQueue("EchoCalls.Exit")).receive(8000));

        Message terminate;
        do
            terminate = routed.poll(5, TimeUnit.SECONDS);
        while (terminate != null && !"urn:offer-9".equals(terminate.getStringProperty("JMSXGroupID")));
        assertNotNull("the process did not end the offered sequence", terminate);
        assertEquals("queue://sonic.http::http://localhost:1/client", terminate.getJMSDestination().toString());
        assertEquals("http://schemas.xmlsoap.org/ws/2005/02/rm/TerminateSequence", terminate.getStringProperty("SOAPAction"));
    }

    /** The container on the given broker URL (vm:// when null), and the routing node's listeners. */
    private void start(String url, String clientUrl) throws Exception
    {
        esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(ReliableProcessRunTest.class.getResource("container").toURI()), url);
        jms = new ActiveMQConnectionFactory(clientUrl).createConnection();
        final Session routing = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        final MessageProducer replies = routing.createProducer(null);
        for (String to : new String[] {"echo", "client"})
            routing.createConsumer(routing.createQueue("sonic.http::http://localhost:1/" + to)).setMessageListener(m -> {
                try
                {
                    routed.add(m);
                    if (m.getJMSReplyTo() == null)
                        return;
                    String answer = ((TextMessage) m).getText().contains("CreateSequence")
                        ? "<wsrm:CreateSequenceResponse xmlns:wsrm=\"http://schemas.xmlsoap.org/ws/2005/02/rm\">"
                          + "<wsrm:Identifier>urn:seq-1</wsrm:Identifier></wsrm:CreateSequenceResponse>"
                        : "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>hello back</return></ns:echoResponse>";
                    Message reply = routing.createTextMessage("<soapenv:Envelope xmlns:soapenv="
                        + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + answer + "</soapenv:Body></soapenv:Envelope>");
                    reply.setJMSCorrelationID(m.getJMSCorrelationID());
                    replies.send(m.getJMSReplyTo(), reply);
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });
        jms.start();
        session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @After
    public void stop() throws Exception
    {
        if (jms != null)
            jms.close();
        if (esb != null)
            esb.close();
    }
}
