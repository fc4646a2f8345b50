package com.bradetec.esb.itinerary.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.mf.container.Container;

import java.io.File;
import java.net.ServerSocket;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.MultipartMessage;

/**
 * The process TwoSteps (src/test/resources/.../container/process.xml) runs in the ESB container: a
 * message put on its entry endpoint passes its first step, then its second, and leaves at its exit
 * endpoint. The process ByRoute, whose one step's address is the expression ${esbmsg.header['Route']}, sends each
 * message to the service its header names, and rejects a message whose header names none. The process ToBoth,
 * whose one step is an old-style terminate step in exit mode, sends each message to both its exit endpoints.
 */
public class TwoStepProcessRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void messagePassesBothStepsAndLeavesAtTheExit() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(TwoStepProcessRunTest.class.getResource("container").toURI()));
        try
        {
            Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer exit = session.createConsumer(session.createQueue("TwoSteps.Exit"));
                session.createProducer(session.createQueue("TwoSteps.Entry")).send(session.createTextMessage("order"));
                TextMessage out = (TextMessage) exit.receive(5000);
                assertNotNull("no message at the exit", out);
                assertEquals("order[1][2]", out.getText());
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

    @Test
    public void exitModeTerminateStepSendsToEveryExit() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(TwoStepProcessRunTest.class.getResource("container").toURI()));
        try
        {
            Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer exitA = session.createConsumer(session.createQueue("ToBoth.ExitA"));
                MessageConsumer exitB = session.createConsumer(session.createQueue("ToBoth.ExitB"));
                session.createProducer(session.createQueue("ToBoth.Entry")).send(session.createTextMessage("order"));
                for (MessageConsumer exit : new MessageConsumer[] {exitA, exitB})
                {
                    TextMessage out = (TextMessage) exit.receive(5000);
                    assertNotNull("no message at an exit", out);
                    assertEquals("order", out.getText());
                }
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

    @Test
    public void expressionStepRoutesEachMessageByItsHeader() throws Exception
    {
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG),
            new File(TwoStepProcessRunTest.class.getResource("container").toURI()), port);
        try
        {
            Connection jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl).createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer exit = session.createConsumer(session.createQueue("ByRoute.Exit"));
                MessageProducer entry = session.createProducer(session.createQueue("ByRoute.Entry"));
                for (String route : new String[] {"SERVICE:proc.Step1", "SERVICE:proc.Step2", null})
                {
                    TextMessage message = session.createTextMessage("order");
                    if (route != null)
                        message.setStringProperty("Route", route);
                    entry.send(message);
                }
                for (String expected : new String[] {"order[1]", "order[2]"})
                {
                    TextMessage out = (TextMessage) exit.receive(5000);
                    assertNotNull("no message at the exit", out);
                    assertEquals(expected, out.getText());
                }
                MultipartMessage rejected = (MultipartMessage) session.createConsumer(session.createQueue("ByRoute.RME")).receive(5000);
                assertNotNull("nothing rejected", rejected);
                String reason = (String) rejected.getPart(0).getContent();
                assertTrue(reason, reason.contains("Dynamic address `${esbmsg.header['Route']}` of step route.1 resolved to no address"));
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
