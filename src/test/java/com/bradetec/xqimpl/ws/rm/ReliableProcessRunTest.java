package com.bradetec.xqimpl.ws.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.jms.Connection;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The process EchoCalls (src/test/resources/.../ws/rm/container) calls a web-service operation whose
 * policy asserts reliable messaging: the call opens a sequence and is sent in it, and when the process
 * ends, it ends its sequences (TerminateSequence). The calls go over the tcp broker through its HTTP
 * routing node to a local HTTP server that plays the service (/echo) and the reliable client (/client).
 */
public class ReliableProcessRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private RunningEsbContainer esb;
    private Connection jms;
    private Session session;
    /** the headers of what reached the HTTP server, path first */
    private final BlockingQueue<Headers> posted = new LinkedBlockingQueue<Headers>();

    @Before
    public void start() throws Exception
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            Headers headers = new Headers();
            // The headers are copied into a new Headers so X-Path can be added for the assertions.
            headers.putAll(ex.getRequestHeaders());
            headers.set("X-Path", ex.getRequestURI().getPath());
            // A blocking queue lets the test wait for each request in arrival order.
            posted.add(headers);
            String answer = body.contains("CreateSequence")
                ? "<wsrm:CreateSequenceResponse xmlns:wsrm=\"http://schemas.xmlsoap.org/ws/2005/02/rm\">"
                  + "<wsrm:Identifier>urn:seq-1</wsrm:Identifier></wsrm:CreateSequenceResponse>"
                : "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>hello back</return></ns:echoResponse>";
            byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + answer + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // the test configuration with the service's address on this server
        File folder = tmp.newFolder("container");
        // Every file is copied as UTF-8 text with each localhost:1/ replaced by this server's
        // address, so the process's calls reach it.
        Path from = new File(ReliableProcessRunTest.class.getResource("container").toURI()).toPath();
        try (Stream<Path> files = Files.walk(from))
        {
            for (Path f : (Iterable<Path>) files::iterator)
            {
                Path to = folder.toPath().resolve(from.relativize(f).toString());
                if (Files.isDirectory(f))
                    Files.createDirectories(to);
                else
                    Files.write(to, new String(Files.readAllBytes(f), StandardCharsets.UTF_8)
                        .replace("localhost:1/", baseUrl()).getBytes(StandardCharsets.UTF_8));
            }
        }
        int port;
        try (ServerSocket free = new ServerSocket(0))
        {
            // Binding port 0 finds a free port. The socket closes before the broker's tcp listener
            // takes that port.
            port = free.getLocalPort();
        }
        esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG), folder, port);
        // The test reaches the process over JMS on the broker's port.
        jms = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
        jms.start();
        session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    private String baseUrl()
    {
        return "127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void processEndEndsItsSequence() throws Exception
    {
        session.createProducer(session.createQueue("EchoCalls.Entry")).send(session.createTextMessage("<go/>"));
        // The process has 8 seconds to reach its exit.
        assertNotNull("no message at the exit", session.createConsumer(session.createQueue("EchoCalls.Exit")).receive(8000));

        // CreateSequence, then the call as message 1 of the sequence, then its end as message 2
        assertNotNull(posted.poll(1, TimeUnit.SECONDS));
        assertEquals("1", posted.poll(1, TimeUnit.SECONDS).getFirst("JMSXGroupSeq"));
        // TerminateSequence is sent when the process ends, after its exit message, so it gets a
        // longer wait.
        Headers terminate = posted.poll(5, TimeUnit.SECONDS);
        assertNotNull("the process did not end its sequence", terminate);
        assertEquals("http://schemas.xmlsoap.org/ws/2005/02/rm/TerminateSequence", terminate.getFirst("SOAPAction"));
        assertEquals("urn:seq-1", terminate.getFirst("JMSXGroupID"));
        assertEquals("2", terminate.getFirst("JMSXGroupSeq"));
    }

    /**
     * A reliable request taken in over HTTP (SOAP with addressing headers) whose client offered a sequence
     * for the responses: the process keeps that sequence through its steps and ends it too, at the client's
     * reply address.
     */
    @Test
    public void offeredSequenceOfAReliableRequestEndsWithTheProcess() throws Exception
    {
        TextMessage request = session.createTextMessage("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:wsa=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\"><soapenv:Header><wsa:MessageID>urn:m-1</wsa:MessageID>"
            + "<wsa:To>http://localhost/esb</wsa:To><wsa:Action>urn:go</wsa:Action><wsa:ReplyTo><wsa:Address>http://" + baseUrl()
            + "client</wsa:Address></wsa:ReplyTo></soapenv:Header><soapenv:Body><go/></soapenv:Body></soapenv:Envelope>");
        request.setStringProperty("X-HTTP-SOAPVersion", "1.1");
        // X-WS-ReturnGroupID names the sequence the client offered for responses, which the
        // process must end.
        request.setStringProperty("X-WS-ReturnGroupID", "urn:offer-9");
        session.createProducer(session.createQueue("EchoCalls.Entry")).send(request);
        assertNotNull("no message at the exit", session.createConsumer(session.createQueue("EchoCalls.Exit")).receive(8000));

        Headers terminate;
        // Skips the traffic of the process's own sequence. Five seconds with nothing posted ends
        // the loop with null.
        do
            terminate = posted.poll(5, TimeUnit.SECONDS);
        while (terminate != null && !"urn:offer-9".equals(terminate.getFirst("JMSXGroupID")));
        assertNotNull("the process did not end the offered sequence", terminate);
        // It must go to the ReplyTo address given in the request, /client on this server.
        assertEquals("/client", terminate.getFirst("X-Path"));
        assertEquals("http://schemas.xmlsoap.org/ws/2005/02/rm/TerminateSequence", terminate.getFirst("SOAPAction"));
    }

    @After
    public void stop() throws Exception
    {
        // jms and esb are still null when start failed before creating them.
        if (jms != null)
            jms.close();
        if (esb != null)
            esb.close();
        server.stop(0);
    }
}
