package com.bradetec.xqimpl.service.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;
import com.bradetec.esb.run.RunClient;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Run and debug in a test container (src/test/resources/.../debug/container: deployment parameter
 * TEST_CONTAINER_MODE), over its tcp broker: a run client in its own JVM sends its runs to the
 * shipped run service dev.Run, which runs them with the run's context; the test container's debug
 * interceptors stop them at the run's breakpoints until the client resumes them.
 */
public class DebugRunTest
{
    /**
     * Class-level, so the store folder lives as long as the one container shared by all tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static RunningEsbContainer s_esb;
    private static File s_store;

    /**
     * One container is started for the whole class and closed in stop.
     */
    @BeforeClass
    public static void testContainer() throws Exception
    {
        // Port 0 gives a free port; it is released before the container's broker binds it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        s_store = tmp.newFolder("ds");
        s_esb = new RunningEsbContainer(s_store, new File(Container.DEFAULT_CONFIG),
            new File(DebugRunTest.class.getResource("container").toURI()), port);
    }

    @AfterClass
    public static void stop()
    {
        s_esb.close();
    }

    @Test
    public void serviceRunStopsBeforeAndAfterTheService() throws Exception
    {
        // Expected order: run start, the stop before dbg.Mark, the stop after it, then the
        // response; "break" names the service to stop at.
        assertEquals(Arrays.asList("SendRunMessageEvent [RunStartLocation]", "ServiceBreakpointEvent [BeforeServiceLocation: dbg.Mark]",
            "ServiceBreakpointEvent [AfterServiceLocation: dbg.Mark]", "response order[marked]"),
            RunClient.inOwnJvm(s_store, s_esb.brokerUrl, "ESBSERVICE", "order", "SERVICE_NAME=dbg.Mark", "break=dbg.Mark"));
    }

    @Test
    public void processRunStopsBeforeAndAfterItsExitStep() throws Exception
    {
        // The breakpoint names a process and its step as "dbg.Exiting/done", so both stops report
        // that step.
        assertEquals(Arrays.asList("SendRunMessageEvent [RunStartLocation]", "ProcessStepBreakpointEvent [BeforeProcessLocation: dbg.Exiting, done]",
            "ProcessStepBreakpointEvent [AfterProcessLocation: dbg.Exiting, done]", "response order[marked]"),
            RunClient.inOwnJvm(s_store, s_esb.brokerUrl, "ESBSERVICE", "order", "PROCESS_NAME=dbg.Exiting", "break=dbg.Exiting/done"));
    }

    @Test
    public void processWithAnExitStepRuns() throws Exception
    {
        // A plain JMS client with no run client, so no breakpoints are set and the process runs
        // straight through to dbg.Exit.
        Connection jms = new ActiveMQConnectionFactory(s_esb.brokerUrl).createConnection();
        try
        {
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createProducer(session.createQueue("dbg.Exiting")).send(session.createTextMessage("order"));
            TextMessage out = (TextMessage) session.createConsumer(session.createQueue("dbg.Exit")).receive(5000);
            assertNotNull("no message at the exit", out);
            assertEquals("order[marked]", out.getText());
        }
        finally
        {
            jms.close();
        }
    }
}
