package com.bradetec.xqimpl.service.wsinvk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.esb.ws.invocation.ESBWSService;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.wsdl.WSDLHelper;
import com.bradetec.xqimpl.script.wsdl.WSDLScriptCommand;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A WSDL-described SOAP operation invoked through the web-service invocation engine, the way the
 * invocation service runs a script command, against a local HTTP server answering a SOAP response.
 * The ESB container is started from the shipped configuration first: its init resolves the default
 * connections and the configuration manager before it stops at the licence check.
 */
public class WSInvocationSoapTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private Container container;
    /**
     * Read once per test instance and put back in stop, since the test replaces it.
     */
    private String oldDir = System.getProperty("mf.ds.dir");
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void startServer() throws Exception
    {
        // Port 0, so the system picks the port; wsdl() writes the port actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", ex -> {
            String request = new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            requests.add(request);
            // a request saying "fail" is answered with a SOAP fault
            boolean fault = request.contains(">fail<");
            byte[] body = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + (fault ? "<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>echo refused</faultstring></soapenv:Fault>"
                         : "<ns:echoResponse xmlns:ns=\"urn:echo\"><return>hello back</return></ns:echoResponse>")
                + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // A fault goes out with status 500, an answer with 200.
            ex.sendResponseHeaders(fault ? 500 : 200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();

        // Points mf.ds.dir at this test's own folder; stop restores the earlier value or clears
        // it.
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        // The shipped configuration is imported into the empty store before its container element
        // can be found.
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        IDirElement config = Container.findContainer(ds);
        // A vm: broker URL in place of the configured one, so the broker takes no network port.
        config.getAttributes().setStringAttribute("BROKER_URL", "vm://WSInvocationSoapTest");
        // The changed element is written back to the store; the container below is built from the
        // store's element, read again.
        ds.setElement(config.doneUpdate(), null);
        container = new Container(ds, Container.findContainer(ds));
        container.start();
    }

    @After
    public void stop()
    {
        container.shutdown();
        server.stop(0);
        // Clears the property when there was none before, rather than leaving this test's folder
        // set.
        if (oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", oldDir);
    }

    private File wsdl() throws Exception
    {
        // A named temp file; newFile with a name throws if it exists, so this runs at most once
        // per test.
        return echoWsdl(tmp.newFile("echo.wsdl"), "http://localhost:" + server.getAddress().getPort() + "/echo");
    }

    /** Writes into the file the WSDL of an rpc echo operation (text in, return out) served at the URL. */
    public static File echoWsdl(File f, String url) throws Exception
    {
        Files.write(f.toPath(), ("<definitions name=\"Echo\" targetNamespace=\"urn:echo\" xmlns:tns=\"urn:echo\""
            + " xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
            + "<message name=\"echoRequest\"><part name=\"text\" type=\"xsd:string\"/></message>"
            + "<message name=\"echoResponse\"><part name=\"return\" type=\"xsd:string\"/></message>"
            + "<portType name=\"EchoPortType\"><operation name=\"echo\"><input message=\"tns:echoRequest\"/>"
            + "<output message=\"tns:echoResponse\"/></operation></portType>"
            + "<binding name=\"EchoBinding\" type=\"tns:EchoPortType\">"
            + "<soap:binding style=\"rpc\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
            + "<operation name=\"echo\"><soap:operation soapAction=\"urn:echo#echo\"/>"
            + "<input><soap:body use=\"literal\" namespace=\"urn:echo\"/></input>"
            + "<output><soap:body use=\"literal\" namespace=\"urn:echo\"/></output></operation></binding>"
            + "<service name=\"EchoService\"><port name=\"EchoPort\" binding=\"tns:EchoBinding\">"
            + "<soap:address location=\"" + url + "\"/></port></service></definitions>").getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The echo operation run through the engine with the text given; the values it returns. */
    private List invokeEcho(String text) throws Exception
    {
        ESBWSService service = WSDLHelper.createInstance(wsdl().toURI().toURL()).getService("urn:echo", "EchoService");
        String scriptCommand = service.getOperation("EchoPort", "echo").getInvocationCommand().serialize();
        // the HTTP provider 0 sends plain HTTP requests straight to the service, not through the broker
        String command = "<command><parameterConstants><parameter><parameterName>"
            + WSInvocationScriptConstants.HTTP_PROVIDER + "</parameterName><value>0</value></parameter></parameterConstants>"
            + "<script><invocationAction><parametermap>"
            + "<parameter parameterName=\"text\"><value>" + text + "</value></parameter>"
            + "</parametermap></invocationAction>" + scriptCommand + "</script></command>";

        // The values come back as IParameterValue entries, one per output part.
        return new WSInvocationScriptEngine(null).executeCommand(command);
    }

    @Test
    public void invokesSoapOperationAndReturnsResponsePart() throws Exception
    {
        List values = invokeEcho("hello");

        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains(">hello</text>"));
        String result = null;
        // Stays null if no value is named "return", which fails the assert below.
        for (Iterator i = values.iterator(); i.hasNext();)
        {
            IParameterValue v = (IParameterValue) i.next();
            if ("return".equals(v.getParamName()))
                result = v.getAsString();
        }
        assertEquals("hello back", result);
    }

    @Test
    public void soapFaultFailsTheInvocationWithTheFault() throws Exception
    {
        try
        {
            invokeEcho("fail");
            // fail throws an AssertionError, which the catch below does not take, so a missing
            // fault fails the test.
            fail("a SOAP fault must fail the invocation");
        }
        catch (WSExecutionFaultException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("echo refused"));
        }
    }

    @Test
    public void bindingListingTwoPoliciesGetsBoth() throws Exception
    {
        File f = tmp.newFile("policies.wsdl");
        // Moves the WSDL elements into the prefix w: and adds wsp and wsu. The regex prefixes open
        // and close tags, e.g. "</port>" becomes "</w:port>", but leaves "<soap:binding" alone
        // since "soap:" does not match. Both policies go just before the single binding, which
        // lists them as "#p1 #p2".
        String w = new String(Files.readAllBytes(echoWsdl(f, "http://localhost/echo").toPath()), StandardCharsets.UTF_8)
            .replace("xmlns=\"http://schemas.xmlsoap.org/wsdl/\"", "xmlns:w=\"http://schemas.xmlsoap.org/wsdl/\""
                + " xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\""
                + " xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\"")
            .replaceAll("<(/?)(definitions|message|part|portType|operation|input|output|binding|service|port)\\b", "<$1w:$2")
            .replace("<w:binding name", "<wsp:Policy wsu:Id=\"p1\"><One xmlns=\"urn:a\"/></wsp:Policy>"
                + "<wsp:Policy wsu:Id=\"p2\"><Two xmlns=\"urn:a\"/></wsp:Policy><w:binding wsp:PolicyURIs=\"#p1 #p2\" name");
        Files.write(f.toPath(), w.getBytes(StandardCharsets.UTF_8));
        // Only parsed, never called, so the URL written needs no server.
        ESBWSService service = WSDLHelper.createInstance(f.toURI().toURL()).getService("urn:echo", "EchoService");

        String policy = ((WSDLScriptCommand) service.getOperation("EchoPort", "echo").getInvocationCommand()).getEffectivePolicy();
        assertTrue(policy, policy.contains("One") && policy.contains("Two"));
    }
}
