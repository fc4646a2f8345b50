package com.bradetec.xq.service.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import java.io.File;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;

/**
 * The POJO executor runs the printing sample's delegate (src/test/resources/.../executor/container)
 * in the ESB container: the process Printing calls the operation print of dev.Print (its interface
 * from the ESBDL file), its input mapping handing the message text to the parameter text; the
 * delegate sends that text to its destination, the queue print.Printer.
 */
public class PrintingProcessRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void printOperationSendsTheTextToThePrinter() throws Exception
    {
        // The container reads its configuration from the sample's container folder on the class
        // path, and keeps its own directory data in a fresh temporary folder.
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(PrintingProcessRunTest.class.getResource("container").toURI()));
        try
        {
            Connection jms = new ConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer printer = session.createConsumer(session.createQueue("print.Printer"));
                session.createProducer(session.createQueue("print.Entry")).send(session.createTextMessage("Hello printer"));
                // receive waits at most 8 seconds and returns null on timeout, so the null check
                // must come before the cast.
                Object out = printer.receive(8000);
                assertNotNull("nothing printed", out);
                assertEquals("Hello printer", ((TextMessage) out).getText());
            }
            finally
            {
                // Nested finally blocks close the JMS connection before the container, and still
                // close the container if the connection could not be made.
                jms.close();
            }
        }
        finally
        {
            esb.close();
        }
    }
}
