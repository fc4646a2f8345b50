package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The program's start with the shipped configuration ends at the licence check (RunningEsbContainer
 * fails otherwise); begun behind the check, its content-based routing service dev.Echo takes the orders
 * put on its entry endpoint and routes the one its rules pick to the endpoint they name.
 */
public class ContainerBehindLicenceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void echoRoutesAMessageBehindTheLicenceCheck() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), null);
        try
        {
            Connection jms = new ActiveMQConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer routed = session.createConsumer(session.createQueue("dev.Echo.Routed"));
                MessageProducer producer = session.createProducer(session.createQueue("dev.Echo"));
                producer.send(session.createTextMessage("<order><total>50</total></order>"));
                producer.send(session.createTextMessage("<order><total>150</total></order>"));
                TextMessage out = (TextMessage) routed.receive(5000);
                assertNotNull("routed message", out);
                assertEquals("only the large order is routed", "<order><total>150</total></order>", out.getText());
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
