package com.bradetec.xqimpl.service.wsinvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;
import com.bradetec.xqimpl.script.wsdl.WSDLHelper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.MultipartMessage;

/**
 * A web-service call with the default HTTP provider, made by the invocation service dev.Invoke
 * (src/test/resources/.../wsinvk/container) in the shipped ESB container: the request goes over its
 * tcp broker to the broker's HTTP routing node, which posts it to a local HTTP server, and the server's
 * answer comes back through the node and leaves at the service's exit endpoint.
 */
public class RoutedInvocationRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Synchronized because the HTTP handler adds from the server's threads while the test reads.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final List<Headers> headers = Collections.synchronizedList(new ArrayList<Headers>());
    private RunningEsbContainer esb;
    private Connection jms;

    @Before
    public void start() throws Exception
    {
        // Loopback on port 0, so the system picks the port; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            // The delimiter "\\A" makes the whole body one token; an empty body makes next()
            // throw.
            bodies.add(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            // Kept so a test can check the SOAPAction header the routing node sent.
            headers.add(ex.getRequestHeaders());
            byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>hello back</return></ns:echoResponse>"
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The exact reply length is sent as the content length.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // Probes a free port for the broker; getLocalPort still returns the bound port after
        // close.
        ServerSocket free = new ServerSocket(0);
        free.close();
        esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG),
            new File(RoutedInvocationRunTest.class.getResource("container").toURI()), free.getLocalPort());
        // One connection per test, opened after the container is up and shared by every invoke.
        jms = new ConnectionFactory(esb.brokerUrl).createConnection();
        jms.start();
    }

    @After
    public void stop() throws Exception
    {
        // Stopped in reverse order of start: JMS, then the container, then the HTTP server.
        jms.close();
        esb.close();
        server.stop(0);
    }

    /**
     * Sends a message to dev.Invoke whose command (with the parameter constants given) calls the echo
     * operation at the URL given; returns what leaves at the exit.
     */
    private Message invoke(String url, String constants) throws Exception
    {
        return invoke(url, constants, "");
    }

    /** As invoke(url, constants), with the translation given for the answer's return part. */
    private Message invoke(String url, String constants, String translation) throws Exception
    {
        // A new unnamed temp file per call, so several invokes in one test do not clash.
        File wsdl = tmp.newFile();
        WSInvocationSoapTest.echoWsdl(wsdl, url);
        // The operation's script command is serialized from the WSDL and placed after the
        // invocation action in the script.
        String echo = WSDLHelper.createInstance(wsdl.toURI().toURL()).getService("urn:echo", "EchoService")
            .getOperation("EchoPort", "echo").getInvocationCommand().serialize();
        // the default HTTP provider; the answer's return part goes into the message's header echoReturn
        String command = "<command><parameterConstants>" + constants + "</parameterConstants><script><invocationAction><variables><variable name=\"answer\" direction=\"OUT\"/></variables>"
            + "<parametermap><parameter parameterName=\"text\"><value>hello</value></parameter>"
            + "<parameter parameterName=\"return\"><variablename>answer</variablename>" + translation + "</parameter></parametermap>"
            + "</invocationAction>" + echo + "</script><insertionRules><insertionRule><variablename>answer</variablename>"
            + "<assignValue><messageHeaderProperty>echoReturn</messageHeaderProperty></assignValue></insertionRule></insertionRules></command>";

        Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageConsumer exit = session.createConsumer(session.createQueue("invoke.Exit"));
        TextMessage request = session.createTextMessage("<order/>");
        // The whole command travels as the message's string property "command".
        request.setStringProperty("command", command);
        session.createProducer(session.createQueue("invoke.Entry")).send(request);
        // Waits up to 10 s; null means nothing reached the exit.
        return exit.receive(10000);
    }

    @Test
    public void callGoesThroughTheRoutingNodeAndItsAnswerToTheExit() throws Exception
    {
        Message out = invoke("http://127.0.0.1:" + server.getAddress().getPort() + "/echo", "");

        assertNotNull("nothing left at the exit", out);
        assertEquals("hello back", out.getStringProperty("echoReturn"));
        // Exactly one POST must reach the server per call.
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).contains(">hello</text>"));
        assertEquals("urn:echo#echo", headers.get(0).getFirst("SOAPAction"));
    }

    @Test
    public void unreachableServiceFailsTheCallAtOnceWithTheReason() throws Exception
    {
        // Probed and closed, so nothing listens there and the connection is refused.
        ServerSocket free = new ServerSocket(0);
        free.close();
        // the fault goes on to the exit endpoint, ahead of the message
        Message out = invoke("http://127.0.0.1:" + free.getLocalPort() + "/echo",
            "<parameter><parameterName>" + WSInvocationScriptConstants.FAULT_MSG_MODE + "</parameterName><value>3</value></parameter>");

        assertNotNull("no fault at the exit", out);
        // The fault's text is in part 0 of a multipart message.
        String fault = (String) ((MultipartMessage) out).getPart(0).getContent();
        assertTrue(fault, fault.contains("Connection refused"));
    }

    @Test
    public void xpathOnTheAnswerIsTakenFromTheAnswersElement() throws Exception
    {
        // Added to the running server for this test only; the context is gone once stop ends the
        // server.
        server.createContext("/xml", ex -> {
            byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>&lt;r&gt;&lt;v&gt;hello back&lt;/v&gt;&lt;/r&gt;</return></ns:echoResponse>"
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        // the relative XPath v is read from the answer's element r
        Message out = invoke("http://127.0.0.1:" + server.getAddress().getPort() + "/xml", "",
            "<translationtype><xpath><xpathExpression>string(v)</xpathExpression></xpath></translationtype>");

        assertNotNull("nothing left at the exit", out);
        assertEquals("hello back", out.getStringProperty("echoReturn"));
    }

    @Test
    public void answerIsInsertedUnderTheElementAQuotedXPathNames() throws Exception
    {
        File wsdl = WSInvocationSoapTest.echoWsdl(tmp.newFile(), "http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
        String echo = WSDLHelper.createInstance(wsdl.toURI().toURL()).getService("urn:echo", "EchoService")
            .getOperation("EchoPort", "echo").getInvocationCommand().serialize();
        String command = "<command><parameterConstants/><script><invocationAction><variables><variable name=\"answer\" direction=\"OUT\"/></variables>"
            + "<parametermap><parameter parameterName=\"text\"><value>hello</value></parameter>"
            + "<parameter parameterName=\"return\"><variablename>answer</variablename></parameter></parametermap>"
            + "</invocationAction>" + echo + "</script><insertionRules><insertionRule><variablename>answer</variablename><insertElement>"
            + "<target><xpath>/order[@id=\"7\"]</xpath><elem>echo</elem></target><messagePartIndex>0</messagePartIndex>"
            + "</insertElement></insertionRule></insertionRules></command>";

        Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageConsumer exit = session.createConsumer(session.createQueue("invoke.Exit"));
        TextMessage request = session.createTextMessage("<order id=\"7\"/>");
        request.setStringProperty("command", command);
        session.createProducer(session.createQueue("invoke.Entry")).send(request);
        TextMessage out = (TextMessage) exit.receive(10000);

        assertNotNull("nothing left at the exit", out);
        assertTrue(out.getText(), out.getText().contains("<echo>hello back</echo>"));
    }

    @Test
    public void answerInsertedIntoAHeaderWithRemoveFalseKeepsTheElementsThere() throws Exception
    {
        File wsdl = WSInvocationSoapTest.echoWsdl(tmp.newFile(), "http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
        String echo = WSDLHelper.createInstance(wsdl.toURI().toURL()).getService("urn:echo", "EchoService")
            .getOperation("EchoPort", "echo").getInvocationCommand().serialize();
        String command = "<command><parameterConstants/><script><invocationAction><variables><variable name=\"answer\" direction=\"OUT\"/></variables>"
            + "<parametermap><parameter parameterName=\"text\"><value>hello</value></parameter>"
            + "<parameter parameterName=\"return\"><variablename>answer</variablename></parameter></parametermap>"
            + "</invocationAction>" + echo + "</script><insertionRules><insertionRule><variablename>answer</variablename><insertElement>"
            + "<target><xpath>/order</xpath><elem remove=\"false\">echo</elem></target><messageHeaderProperty>doc</messageHeaderProperty>"
            + "</insertElement></insertionRule></insertionRules></command>";

        Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageConsumer exit = session.createConsumer(session.createQueue("invoke.Exit"));
        TextMessage request = session.createTextMessage("<order/>");
        request.setStringProperty("command", command);
        request.setStringProperty("doc", "<order><echo>earlier</echo></order>");
        session.createProducer(session.createQueue("invoke.Entry")).send(request);
        Message out = exit.receive(10000);

        assertNotNull("nothing left at the exit", out);
        String doc = out.getStringProperty("doc");
        assertTrue(doc, doc.contains("<echo>earlier</echo>") && doc.contains("<echo>hello back</echo>"));
    }
}
