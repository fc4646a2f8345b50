package com.bradetec.esb.itinerary.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The process TwoSteps (src/test/resources/.../container/process.xml) runs in the ESB container: a
 * message put on its entry endpoint passes its first step, then its second, and leaves at its exit
 * endpoint.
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
}
