package com.bradetec.xqimpl.ws.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.esb.ws.invocation.ESBWSService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.script.wsdl.WSDLHelper;
import com.bradetec.xqimpl.script.wsdl.WSDLScriptCommand;
import com.bradetec.xqimpl.service.ServiceHarness;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationComponent;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationSoapTest;
import com.bradetec.xqimpl.util.XQParametersImpl;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A web-service operation whose policy asserts reliable messaging, called by the web-service
 * invocation service inside a process: the call first opens a sequence with the service
 * (CreateSequence), then sends the request in that sequence and keeps the sequence in the
 * process parameters for the next calls. The calls go through the broker's HTTP routing node
 * (the broker stand-in's) to a local HTTP server that plays the service.
 */
public class ReliableInvocationTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String POLICY = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">"
        + "<wsrm:RMAssertion xmlns:wsrm=\"http://schemas.xmlsoap.org/ws/2005/02/rm/policy\"/></wsp:Policy>";

    private Container container;
    private HttpServer server;
    /**
     * The HTTP handler runs on the server's threads, not the test's, so the recorded lists are
     * synchronized.
     */
    private final List<Headers> requests = Collections.synchronizedList(new ArrayList<Headers>());
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    /** The answer of the service to a CreateSequence (the body of the SOAP reply). */
    private String createSequenceAnswer = "<wsrm:CreateSequenceResponse xmlns:wsrm=\"http://schemas.xmlsoap.org/ws/2005/02/rm\">"
        + "<wsrm:Identifier>urn:seq-1</wsrm:Identifier></wsrm:CreateSequenceResponse>";
    /**
     * These parameters are shared by all calls of a test. A sequence survives between calls only
     * through them.
     */
    private final XQParametersImpl process = new XQParametersImpl();
    private File wsdl;

    @Before
    public void start() throws Exception
    {
        container = container(tmp.newFolder("wsrm"));
        // Port 0 takes a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            String body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            bodies.add(body);
            requests.add(ex.getRequestHeaders());
            // Any body naming CreateSequence gets the sequence answer. Every other body gets the
            // echo reply.
            String answer = body.contains("CreateSequence") ? createSequenceAnswer
                : "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>hello back</return></ns:echoResponse>";
            byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + answer + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // A fault answer goes out with status 500, as SOAP 1.1 over HTTP sends faults.
            ex.sendResponseHeaders(answer.contains("Fault") ? 500 : 200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        process.setParameter("SonicXQ.ProcessName", 1, "OrderProcess");
        // The WSDL can name the server's port only after start has bound it.
        wsdl = wsdl("http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
    }

    @After
    public void stop() throws Exception
    {
        container.shutdown();
        server.stop(0);
    }

    /** The web-service invocation service calls the echo operation within the process, with the constants given. */
    private void callEcho(String constants) throws Throwable
    {
        ESBWSService service = WSDLHelper.createInstance(wsdl.toURI().toURL()).getService("urn:echo", "EchoService");
        WSDLScriptCommand echo = (WSDLScriptCommand) service.getOperation("EchoPort", "echo").getInvocationCommand();
        // The RMAssertion policy makes this operation reliable. It also travels with the first
        // request as X-WS-MessagePolicy.
        echo.setEffectivePolicy(POLICY);
        // the invocation command of the operation, as the service's configuration holds it
        String command = "<command><parameterConstants>" + constants + "</parameterConstants><script><invocationAction><parametermap>"
            + "<parameter parameterName=\"text\"><value>hello</value></parameter>"
            + "</parametermap></invocationAction>" + echo.serialize() + "</script></command>";

        // Each call builds a new service, so nothing but the process parameters carries the
        // sequence to the next call.
        ServiceHarness svc = new ServiceHarness("dev_WSInvocation");
        svc.init(new WSInvocationComponent());
        XQMessage m = svc.message("<x/>");
        m.setStringHeader("command", command);
        svc.exchange(m, process);
    }

    @Test
    public void reliableCallOpensASequenceAndSendsInIt() throws Throwable
    {
        // Two calls must give three requests: one CreateSequence, then each request in that
        // sequence. The second call opens no new sequence.
        callEcho("");
        callEcho("");

        assertEquals(bodies.toString(), 3, requests.size());
        // the sequence is asked for first, offering one for the responses
        assertTrue(bodies.get(0), bodies.get(0).contains("<wsrm:CreateSequence ") && bodies.get(0).contains("<wsrm:Offer>"));
        assertEquals(POLICY, requests.get(0).getFirst("X-WS-MessagePolicy"));
        assertTrue(bodies.get(1), bodies.get(1).contains(">hello<"));
        // then the request goes as message 1 of the sequence the service named
        assertEquals("urn:seq-1", requests.get(1).getFirst("JMSXGroupID"));
        assertEquals("1", requests.get(1).getFirst("JMSXGroupSeq"));
        // and the process keeps the sequence: its next call is message 2 of it
        assertEquals("urn:seq-1", requests.get(2).getFirst("JMSXGroupID"));
        assertEquals("2", requests.get(2).getFirst("JMSXGroupSeq"));
    }

    @Test
    public void sequenceWithAServiceAddressHoldingAQueryIsKeptForTheNextCall() throws Throwable
    {
        // the address is the service's with a query of two fields (an "&" in the sequence it keeps)
        wsdl = WSInvocationSoapTest.echoWsdl(tmp.newFile("query.wsdl"), "http://127.0.0.1:" + server.getAddress().getPort() + "/echo?client=esb&amp;lang=en");
        callEcho("");
        callEcho("");

        assertEquals(bodies.toString(), 3, requests.size());
        assertEquals("urn:seq-1", requests.get(2).getFirst("JMSXGroupID"));
        assertEquals("2", requests.get(2).getFirst("JMSXGroupSeq"));
    }

    @Test
    public void forcedTerminationEndsTheSequenceAfterTheCall() throws Throwable
    {
        callEcho("<parameter><parameterName>com_bradetec_xqimpl_service_wsinvk.FORCE_TERMINATE_SEQUENCE</parameterName>"
            + "<value>true</value></parameter>");
        // the one-way TerminateSequence reaches the service after the call returns
        for (int i = 0; i < 50 && requests.size() < 3; i++)
            Thread.sleep(100);

        assertEquals(bodies.toString(), 3, requests.size());
        // TerminateSequence takes the number after the request's and closes the group
        Headers terminate = requests.get(2);
        assertEquals("http://schemas.xmlsoap.org/ws/2005/02/rm/TerminateSequence", terminate.getFirst("SOAPAction"));
        assertEquals("urn:seq-1", terminate.getFirst("JMSXGroupID"));
        // The request was message 1, so TerminateSequence is message 2.
        assertEquals("2", terminate.getFirst("JMSXGroupSeq"));
        assertEquals("true", terminate.getFirst("JMS_SonicMQ_lastMessageInGroup"));
        // and the process no longer holds the sequence
        String map = (String) process.getParameterObject("SonicESB.RM.SequenceMap", 1);
        assertFalse(map, map.contains("urn:seq-1"));
    }

    @Test
    public void refusedSequenceFailsTheCallBeforeTheRequestIsSent() throws Throwable
    {
        // A SOAP fault in reply to CreateSequence, which the handler sends with status 500.
        createSequenceAnswer = "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>no sequences here</faultstring></soapenv:Fault>";
        try
        {
            callEcho("");
            fail("a refused CreateSequence must fail the call");
        }
        catch (XQServiceException e)
        {
            // The reliable-messaging failure must arrive as the cause of the service exception.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof WSRMException);
        }
        // Only the CreateSequence may reach the server, and no sequence may be stored in the
        // process.
        assertEquals(bodies.toString(), 1, requests.size());
        assertNull(process.getParameterObject("SonicESB.RM.SequenceMap", 1));
    }

    /**
     * The HTTP connection uses this URL with create=false, so it connects only to the broker
     * already in this JVM and never starts another.
     */
    private static final String BROKER = "vm://ReliableInvocationTest";

    /**
     * The program's container over the shipped configuration, with its broker inside this JVM;
     * the container's HTTP routing connection (http_defaultConnection) is a JMS connection to
     * that broker, whose HTTP routing node makes the web-service calls.
     */
    private static Container container(File folder) throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(folder));
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        IDirElement config = Container.findContainer(ds);
        config.getAttributes().setStringAttribute("BROKER_URL", BROKER);
        // The edit is written back before the container starts, so it starts with the in-JVM
        // broker.
        ds.setElement(config.doneUpdate(), null);
        IDirElement http = ds.getElement("/xqConnections/http_defaultConnection", true);
        IAttributeSet params = (IAttributeSet) http.getAttributes().getAttribute("params");
        ((IAttributeSet) params.getAttribute("url")).setStringAttribute("value", BROKER + "?create=false");
        ds.setElement(http.doneUpdate(), null);
        // findContainer is called again so the container gets the updated element.
        Container container = new Container(ds, Container.findContainer(ds));
        container.start();
        return container;
    }

    private File wsdl(String url) throws Exception
    {
        return WSInvocationSoapTest.echoWsdl(tmp.newFile("echo.wsdl"), url);
    }
}
