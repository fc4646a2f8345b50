package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.actional.lg.interceptor.sdk.ClientInteraction;
import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.ServerInteraction;
import com.actional.lg.interceptor.sdk.UplinkConfig;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.esb.visitor.ESBVisitorChain;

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
 * interaction and, within it, the send to the endpoint the message is routed to.
 */
public class ActionalMonitoredServiceTest
{
    private static final String ENABLED = "com.bradetec.xqimpl.actional.lg.visitor.enabled";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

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
        UplinkConfig.getCurrent().clear();
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), null);
        List reported;
        try
        {
            Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                session.createProducer(session.createQueue("dev.Echo")).send(
                    session.createTextMessage("<order><total>150</total></order>"));
                assertNotNull("routed message", session.createConsumer(session.createQueue("dev.Echo.Routed")).receive(5000));
            }
            finally
            {
                jms.close();
            }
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
        assertEquals(step.getFlowID(), send.getFlowID());
        assertEquals(step.getOpID(), send.getParentID());
    }
}
