package com.bradetec.xq.service.sj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;

import java.io.File;

import javax.jms.Connection;
import javax.jms.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import progress.message.jclient.ConnectionFactory;
import progress.message.jclient.MultipartMessage;

/**
 * The split-join services of src/test/resources/.../sj/container run in the ESB container. Their
 * branches go out through the dispatcher to the services they call; the replies come back on each
 * split-join's temporary endpoint, which the container's correlation service listens on, and are
 * joined in branch order into one message at the split-join's exit endpoint.
 */
public class SplitJoinRunTest
{
    /**
     * The folder is static because one container serves every test in the class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static RunningEsbContainer s_esb;
    private static Connection s_jms;
    private static Session s_session;

    @BeforeClass
    public static void start() throws Exception
    {
        // Started once for the class, so all tests share the container, the broker connection and
        // the session.
        s_esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(SplitJoinRunTest.class.getResource("container").toURI()));
        s_jms = new ConnectionFactory(s_esb.brokerUrl + "?create=false").createConnection();
        s_jms.start();
        s_session = s_jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        try
        {
            // The container is closed even when the connection was never made.
            if (s_jms != null)
                s_jms.close();
        }
        finally
        {
            s_esb.close();
        }
    }

    private static MultipartMessage call(String service, String text) throws Exception
    {
        return call(service, s_session.createTextMessage(text));
    }

    private static MultipartMessage call(String service, javax.jms.Message in) throws Exception
    {
        // The exit consumer exists before the send and is closed after the receive, so no idle
        // consumer on an exit queue can take a later test's reply.
        javax.jms.MessageConsumer exit = s_session.createConsumer(s_session.createQueue(service + ".Exit"));
        s_session.createProducer(s_session.createQueue(service + ".Entry")).send(in);
        // A timeout gives null; the cast lets null through to the assertion.
        MultipartMessage out = (MultipartMessage) exit.receive(8000);
        exit.close();
        assertNotNull("no message at the exit of " + service, out);
        return out;
    }

    /** For-each: sj.Items splits an order into its items (XPath /order/item) and calls sj.Mark once per item. */
    @Test
    public void eachItemIsCalledAndTheRepliesAreJoined() throws Exception
    {
        MultipartMessage out = call("sj.Items", "<order><item>a</item><item>b</item></order>");
        assertEquals(2, out.getPartCount());
        for (int i = 0; i < 2; i++)
        {
            // Each branch's part has content id Split-Join-<branch>_0: Split-Join-0_0 for item a,
            // Split-Join-1_0 for item b.
            assertEquals("Split-Join-" + i + "_0", out.getPart(i).getHeader().getContentId());
            String content = String.valueOf(out.getPart(i).getContent());
            // (?s) lets .* cross line breaks; "ab".charAt(i) checks that part i holds item a, then
            // item b, each with sj.Mark's [done] appended.
            assertTrue(content, content.matches("(?s).*<item>" + "ab".charAt(i) + "</item>\\[done\\]"));
        }
    }

    /** Parallel: sj.Quote sends the message to sj.Mark and sj.Stamp at once. */
    @Test
    public void eachCalledServiceGetsTheMessageAndTheRepliesAreJoined() throws Exception
    {
        MultipartMessage out = call("sj.Quote", "quote");
        assertEquals(2, out.getPartCount());
        // Parts follow the order of the branches: sj.Mark's reply first, then sj.Stamp's.
        assertEquals("quote[done]", out.getPart(0).getContent());
        assertEquals("quote[stamped]", out.getPart(1).getContent());
    }

    /** A message that passed a service whose name only contains sj.Quote is no recursive call. */
    @Test
    public void aServiceNameContainingThisOneIsNoRecursion() throws Exception
    {
        javax.jms.TextMessage in = s_session.createTextMessage("quote");
        // sj.QuoteAll contains sj.Quote as a substring; two parts at the exit show that the
        // split-join still ran.
        in.setStringProperty("SonicESB.serviceName", "sj.QuoteAll");
        assertEquals(2, call("sj.Quote", in).getPartCount());
    }
}
