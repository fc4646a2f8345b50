package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;

import java.io.File;
import java.net.ServerSocket;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;

/**
 * The program's start with the shipped configuration ends at the licence check (RunningEsbContainer
 * fails otherwise); begun behind the check on its tcp broker, its content-based routing service dev.Echo
 * takes the orders a client puts on its entry endpoint and routes the one its rules pick, with its string
 * property, to the endpoint they name.
 */
public class ContainerBehindLicenceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void echoRoutesAMessageBehindTheLicenceCheck() throws Exception
    {
        // Port 0 makes the OS pick a free port; the socket is closed so that the broker can bind
        // that port.
        ServerSocket free = new ServerSocket(0);
        free.close();
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG), null,
            free.getLocalPort());
        try
        {
            Connection jms = new ConnectionFactory(esb.brokerUrl).createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer routed = session.createConsumer(session.createQueue("dev.Echo.Routed"));
                MessageProducer producer = session.createProducer(session.createQueue("dev.Echo"));
                // Sent first with a total of 50, which the rules do not route; the final receive
                // checks that it never arrives.
                producer.send(session.createTextMessage("<order><total>50</total></order>"));
                TextMessage large = session.createTextMessage("<order><total>150</total></order>");
                // The property checks that string properties survive routing.
                large.setStringProperty("customer", "ACME");
                producer.send(large);
                TextMessage out = (TextMessage) routed.receive(5000);
                assertNotNull("routed message", out);
                assertEquals("only the large order is routed", "<order><total>150</total></order>", out.getText());
                assertEquals("ACME", out.getStringProperty("customer"));
                // A short 200 ms wait is enough here, because the unrouted order was sent before
                // the routed one that has already arrived.
                assertNull(routed.receive(200));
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
