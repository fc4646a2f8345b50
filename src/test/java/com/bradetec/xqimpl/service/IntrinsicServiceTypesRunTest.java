package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.esb.ws.invocation.ESBWSService;
import com.bradetec.mf.container.Container;
import com.bradetec.xqimpl.script.wsdl.WSDLHelper;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationScriptConstants;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationSoapTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.MultipartMessage;

/**
 * The shipped configuration (config/esb-container, its broker on a tcp port) runs one service of each intrinsic
 * service type it ships (test folder intrinsic/: the services with only the parameters a user must give, the
 * rest from their types' defaults), each on a message put on its entry queue.
 */
public class IntrinsicServiceTypesRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachIntrinsicServiceRunsOnAMessage() throws Exception
    {
        List<String> requests = new CopyOnWriteArrayList<String>();
        // Port 0 binds a free port; the real port is read back when building the echo URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/echo", ex -> {
            // The "\\A" delimiter makes next() return the whole body as one token; an empty body
            // would throw NoSuchElementException.
            requests.add(new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>hello back</return></ns:echoResponse>"
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // A positive length sets Content-Length, so exactly body.length bytes must be written.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        http.start();
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG),
            new File(getClass().getResource("intrinsic").toURI()), port);
        Connection jms = null;
        try
        {
            jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl).createConnection();
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);

            // Prices 2 + 3 give the total of 5; double quotes are turned into single ones so the
            // check holds for either quoting.
            assertTrue(text(call(session, "xform", session.createTextMessage(
                "<order><item price='2'/><item price='3'/></order>"))).replace('"', '\'').contains("<invoice total='5'/>"));

            assertNotNull("script routing", call(session, "route", session.createTextMessage("<order>urgent</order>")));
            // Without "urgent" no rule holds, so nothing reaches route.out and the receive returns
            // null after the full 2 s.
            session.createProducer(session.createQueue("route.in")).send(session.createTextMessage("<order/>"));
            assertNull("no rule holds", session.createConsumer(session.createQueue("route.out")).receive(2000));

            session.createProducer(session.createQueue("dispatch.in")).send(session.createTextMessage("<order id='7'/>"));
            assertTrue(text(session.createConsumer(session.createQueue("dispatch.out")).receive(10000)).contains("order id='7'"));

            // the call-out's endpoint is answered here
            Session callee = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            callee.createConsumer(callee.createQueue("callee")).setMessageListener(request -> {
                try
                {
                    Message reply = callee.createTextMessage("<answer/>");
                    // Copying the correlation ID lets the reply be matched to the request it
                    // answers.
                    reply.setJMSCorrelationID(request.getJMSCorrelationID());
                    // An unidentified producer, so it can send to whichever reply destination each
                    // request names.
                    callee.createProducer(null).send(request.getJMSReplyTo(), reply);
                }
                catch (Exception e)
                {
                    // onMessage cannot throw checked exceptions, so they are wrapped.
                    throw new RuntimeException(e);
                }
            });
            assertTrue(text(call(session, "callout", session.createTextMessage("<ask/>"))).contains("<answer/>"));

            assertTrue(text(call(session, "sim", session.createTextMessage("<request/>"))).contains("<price>42</price>"));

            TextMessage echo = session.createTextMessage("<request/>");
            echo.setStringProperty("command", echoCommand("http://localhost:" + http.getAddress().getPort() + "/echo"));
            call(session, "ws", echo);
            // ">hello<" is the "text" parameter value set in echoCommand's parametermap, seen in
            // the recorded request body.
            assertTrue("the web service was called with the command's parameter", requests.toString().contains(">hello<"));
        }
        finally
        {
            if (jms != null)
                jms.close();
            esb.close();
            http.stop(0);
        }
    }

    /**
     * Sends to "<service>.in" and waits up to 10 s on "<service>.out", failing when nothing
     * arrives; the consumer is closed so that a later call to the same service is not competing
     * with it.
     */
    private static Message call(Session session, String service, Message request) throws Exception
    {
        MessageConsumer out = session.createConsumer(session.createQueue(service + ".out"));
        session.createProducer(session.createQueue(service + ".in")).send(request);
        Message m = out.receive(10000);
        out.close();
        assertNotNull("nothing came out of " + service, m);
        return m;
    }

    private static String text(Message m) throws Exception
    {
        // Some services answer with a multipart message, whose parts' contents are joined in
        // order.
        if (m instanceof MultipartMessage)
        {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < ((MultipartMessage) m).getPartCount(); i++)
                b.append(((MultipartMessage) m).getPart(i).getContent());
            return b.toString();
        }
        return ((TextMessage) m).getText();
    }

    /** The web-service invocation command of an rpc echo operation served at the URL, sent straight over HTTP. */
    private String echoCommand(String url) throws Exception
    {
        // TemporaryFolder.newFile fails if the file already exists, so this can run only once per
        // test.
        File wsdl = tmp.newFile("echo.wsdl");
        WSInvocationSoapTest.echoWsdl(wsdl, url);
        ESBWSService service = WSDLHelper.createInstance(wsdl.toURI().toURL()).getService("urn:echo", "EchoService");
        return "<command><parameterConstants><parameter><parameterName>" + WSInvocationScriptConstants.HTTP_PROVIDER
            + "</parameterName><value>0</value></parameter></parameterConstants><script><invocationAction><parametermap>"
            + "<parameter parameterName=\"text\"><value>hello</value></parameter></parametermap></invocationAction>"
            + service.getOperation("EchoPort", "echo").getInvocationCommand().serialize() + "</script></command>";
    }
}
