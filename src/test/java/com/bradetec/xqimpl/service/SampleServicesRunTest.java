package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The samples' container (config/samples as shipped, its broker on a tcp port) runs behind the licence check:
 * the audit sample passes a message from Sample.Q1 on to Sample.Q2, and a file dropped into the file polling
 * sample's folder (samples/inbox) named for the printing process is printed by dev.Print to Sample.Q4.
 */
public class SampleServicesRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theSamplesRunOnMessagesAndFiles() throws Exception
    {
        // Binding port 0 lets the system pick a free port; the socket is closed again before the
        // container's broker binds that port.
        int port;
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        File inbox = new File("samples/inbox");
        // Checked before mkdirs, so cleanup removes the samples folders only when this test
        // created them.
        boolean made = !inbox.getParentFile().exists();
        inbox.mkdirs();
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File("config/samples"), null, port);
        Connection jms = null;
        try
        {
            jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl).createConnection();
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            session.createProducer(session.createQueue("Sample.Q1")).send(session.createTextMessage("<audit me='1'/>"));
            Message audited = session.createConsumer(session.createQueue("Sample.Q2")).receive(10000);
            assertNotNull("dev.Audit passed nothing on", audited);

            // The file's name selects the printing process; its text must reach Sample.Q4
            // unchanged.
            Files.write(new File(inbox, "process.Printing.txt").toPath(), "hello printer".getBytes("UTF-8"));
            // Waits longer than for Sample.Q2, since the file must first be found by the folder
            // poll.
            Message printed = session.createConsumer(session.createQueue("Sample.Q4")).receive(20000);
            assertNotNull("the polled file was not printed", printed);
            assertEquals("hello printer", ((TextMessage) printed).getText());
        }
        finally
        {
            if (jms != null)
                jms.close();
            esb.close();
            // Emptying the inbox keeps a later run from picking up this file again.
            for (File f : inbox.listFiles())
                f.delete();
            if (made)
            {
                inbox.delete();
                inbox.getParentFile().delete();
            }
        }
    }
}
