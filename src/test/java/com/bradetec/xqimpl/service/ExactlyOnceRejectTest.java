package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;

import java.io.File;
import java.net.ServerSocket;

import javax.jms.Connection;
import javax.jms.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A message that a service taking its messages exactly once rejects reaches the service's rejected-message
 * endpoint through the shipped connection (its exactly-once session pool), instead of being rolled back and
 * redelivered without end.
 */
public class ExactlyOnceRejectTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anExactlyOnceRejectReachesTheRejectedMessageEndpoint() throws Exception
    {
        int port;
        // The try-with-resources frees the port before the container binds it.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG),
            new File(getClass().getResource("exactlyonce").toURI()), port);
        Connection jms = null;
        try
        {
            jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl).createConnection();
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // no rule of dev.Echo routes an order of 5
            session.createProducer(session.createQueue("dev.Echo")).send(session.createTextMessage("<order><total>5</total></order>"));
            // Getting any message at all is the check: a rollback-and-redeliver loop would leave
            // dev.Echo.RME empty, and the wait runs out after 10 s.
            assertNotNull(session.createConsumer(session.createQueue("dev.Echo.RME")).receive(10000));
        }
        finally
        {
            // jms is still null if the connection could not be created; the container is closed in
            // either case.
            if (jms != null)
                jms.close();
            esb.close();
        }
    }
}
