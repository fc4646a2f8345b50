package com.bradetec.esb.itinerary.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;

import java.io.File;
import java.net.ServerSocket;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The process Labels (src/test/resources/.../mapping/container/labels.xml) runs in the ESB container over
 * its tcp broker: the output mapping of its POJO step puts the operation's ESBDL output
 * (${esbdl.output.result}) and an xq: function's value (xq:strConcat over xq:getProperties of a sonicfs:
 * properties file and a header) into headers of the message that leaves the process.
 */
public class StepMappingRunTest
{
    /** The step's delegate: label returns the label of an id. */
    public static class Labeller
    {
        public String label(String id)
        {
            return "label of " + id;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void outputMappingTakesEsbdlOutputsAndXqFunctions() throws Exception
    {
        int port;
        try (ServerSocket free = new ServerSocket(0))
        {
            port = free.getLocalPort();
        }
        String url = "tcp://localhost:" + port;
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG),
            new File(StepMappingRunTest.class.getResource("container").toURI()), port);
        try
        {
            Connection jms = new ActiveMQConnectionFactory(url).createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                TextMessage order = session.createTextMessage("A-17");
                order.setStringProperty("OrderId", "42");
                session.createProducer(session.createQueue("Labels.Entry")).send(order);
                Message out = session.createConsumer(session.createQueue("Labels.Exit")).receive(8000);
                assertNotNull("no message at the exit", out);
                assertEquals("label of A-17", out.getStringProperty("Label"));
                assertEquals("ID-42!", out.getStringProperty("Id"));
            }
            finally
            {
                jms.close();
            }
        }
        finally
        {
            esb.close();
        }
    }
}
