package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.actional.lg.interceptor.sdk.ClientInteraction;
import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.ServerInteraction;
import com.actional.lg.interceptor.sdk.UplinkConfig;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.esb.itinerary.engine.TwoStepProcessRunTest;
import com.bradetec.esb.visitor.ESBVisitorChain;
import com.bradetec.mf.container.Container;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Connection;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * With monitoring switched on for the container, a message taken from the JMS entry endpoint of the
 * shipped dev.Echo service and routed by it is reported to the monitoring agent as the service step's
 * interaction and, within it, the send to the endpoint the message is routed to. With monitoring on in the
 * container element, each message fed to a process with tracking on is reported as entering the process.
 */
public class ActionalMonitoredServiceTest
{
    /**
     * System property that switches the monitoring visitor on; it is cleared after each test.
     */
    private static final String ENABLED = "com.bradetec.xqimpl.actional.lg.visitor.enabled";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Removes both the property and the registered visitor factory, so later tests in the same JVM
     * run without monitoring.
     */
    @After
    public void monitoringOff()
    {
        System.clearProperty(ENABLED);
        ESBVisitorChain.removeVisitorFactory("com.bradetec.xqimpl.actional.lg.visitor.ActionalVisitorFactory");
    }

    @Test
    public void messageThroughAServiceIsReportedAsItsInteraction() throws Exception
    {
        System.setProperty(ENABLED, "true");
        // The reported list is shared across the JVM; it is cleared so that only this test's
        // interactions are counted.
        UplinkConfig.getCurrent().clear();
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), null);
        List reported;
        try
        {
            // "create=false" tells ActiveMQ not to create a broker of its own, so the connection
            // reaches the container's broker.
            Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                // A total of 150 is the order the service's rules route to dev.Echo.Routed.
                session.createProducer(session.createQueue("dev.Echo")).send(
                    session.createTextMessage("<order><total>150</total></order>"));
                // The routed message shows the service has run, but reporting may still lag behind
                // it, hence the wait below.
                assertNotNull("routed message", session.createConsumer(session.createQueue("dev.Echo.Routed")).receive(5000));
            }
            finally
            {
                jms.close();
            }
            // Polls up to 50 × 100 ms = 5 s and stops once anything has been reported.
            for (int i = 0; i < 50 && UplinkConfig.getCurrent().getReported().isEmpty(); i++)
                Thread.sleep(100);
            reported = UplinkConfig.getCurrent().getReported();
        }
        finally
        {
            esb.close();
        }

        // endpoint reporting is off by default: the interaction begun at the entry endpoint is the step's,
        // and the send to the routed endpoint is reported as a call made within it
        assertEquals(String.valueOf(reported), 2, reported.size());
        Interaction step = (Interaction) reported.get(0);
        assertTrue(step instanceof ServerInteraction);
        assertEquals("dev.Echo", step.getGroupName());
        assertEquals("dev.Echo", step._getMsgFieldValues().get("ESB-Service"));
        assertTrue(step.getOneWay());
        assertEquals(null, step.getFailure());
        Interaction send = (Interaction) reported.get(1);
        assertTrue(send instanceof ClientInteraction);
        assertEquals("/JMS-Destination/dev-Echo-Routed", send.getUrl());
        // The send carries the step's flow ID and has the step's op ID as its parent, which is
        // what makes it a call within the step.
        assertEquals(step.getFlowID(), send.getFlowID());
        assertEquals(step.getOpID(), send.getParentID());
    }

    @Test
    public void eachMessageToATrackedProcessIsReportedAsEnteringIt() throws Exception
    {
        UplinkConfig.getCurrent().clear();
        // the process tests' container with monitoring on and the process TwoSteps tracked (its events
        // go to its exit queue, which this test does not read)
        File folder = tmp.newFolder("container");
        // Copies the process tests' container files, enabling monitoring before
        // useIntraContainerMessaging and adding tracking details after the TwoSteps entry_ref;
        // these are plain text matches, so a file without the exact string is copied unchanged.
        for (File f : new File(TwoStepProcessRunTest.class.getResource("container").toURI()).listFiles())
            Files.write(new File(folder, f.getName()).toPath(), new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
                .replace("<string name=\"useIntraContainerMessaging\">", "<string name=\"useForLookingGlass\">true</string><string name=\"useIntraContainerMessaging\">")
                .replace("<string name=\"entry_ref\">TwoSteps.Entry</string>", "<string name=\"entry_ref\">TwoSteps.Entry</string>"
                    + "<set name=\"trackingDetails\"><string name=\"trackingLevel\">1</string><set name=\"eventEndpoint\"><string name=\"type\">ENDPOINT</string>"
                    + "<string name=\"endpoint_ref\">TwoSteps.Exit</string></set><set name=\"idGenerator\"><string name=\"class\">com.bradetec.xq.service.common.ScriptEvaluator</string></set></set>")
                .getBytes(StandardCharsets.UTF_8));
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG), folder, 0);
        List<String> entries = new ArrayList<String>();
        String processName;
        try
        {
            Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                for (String text : new String[] {"order1", "order2"})
                    session.createProducer(session.createQueue("TwoSteps.Entry")).send(session.createTextMessage(text));
                // Up to 100 × 100 ms = 10 s; the list is rebuilt on each pass because getReported
                // returns everything reported so far.
                for (int i = 0; i < 100 && entries.size() < 2; i++)
                {
                    Thread.sleep(100);
                    entries.clear();
                    for (Object o : UplinkConfig.getCurrent().getReported())
                        if (o instanceof ServerInteraction && "TwoSteps".equals(((Interaction) o).getGroupName()))
                            entries.add(((Interaction) o).getServiceName() + " op=" + ((Interaction) o).getOpName());
                }
            }
            finally
            {
                jms.close();
            }
            // Read before the container is closed.
            processName = XQRegistry.instance().lookupService("TwoSteps").getBasicParameters().getParameter("SonicXQ.ProcessName", 1);
        }
        finally
        {
            esb.close();
        }
        assertEquals("[ProcessEntry op=null, ProcessEntry op=null]", entries.toString());
        // the process name that a message's process set stays in that message's parameters
        assertNull(processName);
    }
}
