package com.bradetec.esb.run.handlers.xformesb.impl;

import static org.junit.Assert.assertEquals;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;
import com.bradetec.esb.run.RunClient;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs from a client in its own JVM against the shipped container over its tcp broker, with the
 * transformation service dev.Xform and the shipped routing service dev.Echo deployed
 * (src/test/resources/.../xformesb/impl/container): the run handler factory maps the run type to its
 * handler (the shipped RunHandlerFactory.properties), the run sends the message with its settings
 * to the shipped run service dev.Run, and the run's answer comes back to the client.
 */
public class XSLTRunHandlerRunTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static RunningEsbContainer s_esb;
    private static File s_store;

    @BeforeClass
    public static void container() throws Exception
    {
        // Binding port 0 gets a free port from the system. It is closed again so the container's
        // broker can bind it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        s_store = tmp.newFolder("ds");
        // One container serves every test of the class. It is built from the shipped configuration
        // plus this test's container folder, in a store under the class's temporary folder.
        s_esb = new RunningEsbContainer(s_store, new File(Container.DEFAULT_CONFIG),
            new File(XSLTRunHandlerRunTest.class.getResource("container").toURI()), port);
    }

    @AfterClass
    public static void stop()
    {
        s_esb.close();
    }

    @Test
    public void xsltRunReturnsTheTransformedDocument() throws Exception
    {
        // Without breakpoints the only event printed is the send at the run's start, followed by
        // the answer.
        assertEquals(Arrays.asList("SendRunMessageEvent [RunStartLocation]", "response <invoice id=\"7\"/>"),
            RunClient.inOwnJvm(s_store, s_esb.brokerUrl, "ESBXSLT", "<order id='7'/>", "XFORM_SERVICE_NAME=dev.Xform",
                "XFORM_STYLESHEET_URL=sonicfs:///Resources/order.xsl", "XFORM_VALIDATING=false"));
    }

    @Test
    public void routingRunWithoutRoutingReturnsItsTrace() throws Exception
    {
        // The trace answer spans several lines, each printed on its own. The final "" comes from
        // the line break that ends the content.
        assertEquals(Arrays.asList("SendRunMessageEvent [RunStartLocation]", "response <?xml version=\"1.0\"?>", "<XCBR_TRACE>",
            "   <Endpoint Type=\"ESBEndpoint\">dev.Echo.Routed</Endpoint>", "</XCBR_TRACE>", ""),
            RunClient.inOwnJvm(s_store, s_esb.brokerUrl, "ESBXCBR", "<order><total>500</total></order>", "XCBR_SERVICE_NAME=dev.Echo",
                "XCBR_TRACE_LEVEL=1", "XCBR_DISABLE_ROUTING=true"));
    }

    @Test
    public void runOfAServiceThatIsNotThereGetsAFault() throws Exception
    {
        // A service missing from the store answers with a fault, not a response.
        assertEquals(Arrays.asList("SendRunMessageEvent [RunStartLocation]", "fault Cannot locate service dev.Nowhere in Directory Service."),
            RunClient.inOwnJvm(s_store, s_esb.brokerUrl, "ESBXSLT", "<order id='7'/>", "XFORM_SERVICE_NAME=dev.Nowhere"));
    }
}
