package com.bradetec.xq.service.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import java.io.File;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.MultipartMessage;

/**
 * The for-each split-join service sj.Items (src/test/resources/.../sj/container) runs in the ESB
 * container: an order put on its entry endpoint is split into its items, each item goes to the
 * service sj.Mark, and the marked items, joined in item order, leave at its exit endpoint.
 */
public class ForEachSplitJoinRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachItemIsCalledAndTheRepliesAreJoined() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(ForEachSplitJoinRunTest.class.getResource("container").toURI()));
        try
        {
            Connection jms = new ConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer exit = session.createConsumer(session.createQueue("sj.Items.Exit"));
                session.createProducer(session.createQueue("sj.Items.Entry")).send(
                    session.createTextMessage("<order><item>a</item><item>b</item></order>"));
                MultipartMessage out = (MultipartMessage) exit.receive(8000);
                assertNotNull("no message at the exit", out);
                assertEquals(2, out.getPartCount());
                for (int i = 0; i < 2; i++)
                {
                    assertEquals("Split-Join-" + i + "_0", out.getPart(i).getHeader().getContentId());
                    assertTrue(String.valueOf(out.getPart(i).getContent()),
                        String.valueOf(out.getPart(i).getContent()).matches("(?s).*<item>" + "ab".charAt(i) + "</item>\\[done\\]"));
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
}
