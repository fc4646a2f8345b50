package com.bradetec.xq.service.callout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xqimpl.service.ServiceHarness;

import java.util.List;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The call-out service calls the configured endpoint with each message and hands on the reply
 * in its place.
 */
public class CallOutServiceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handsOnTheReplyOfTheCalledEndpoint() throws Throwable
    {
        // The harness container provides the broker that the service and this test both use.
        RunningEsbContainer esb = ServiceHarness.container(tmp.newFolder("callout"));
        Connection jms = null;
        try
        {
            // create=false attaches to the container's broker instead of starting another one.
            jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            final Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The producer has no fixed destination because each reply goes to its own request's
            // reply-to.
            final MessageProducer replies = session.createProducer(null);
            MessageConsumer prices = session.createConsumer(session.createQueue("prices"));
            // the called party answers each request on its reply-to destination
            prices.setMessageListener(new MessageListener()
            {
                public void onMessage(Message request)
                {
                    try
                    {
                        Message reply = session.createTextMessage("<price>42</price>");
                        // The request's correlation ID is echoed if it has one. Otherwise its
                        // message ID is used, so the call can match the reply either way.
                        reply.setJMSCorrelationID(request.getJMSCorrelationID() != null
                            ? request.getJMSCorrelationID() : request.getJMSMessageID());
                        replies.send(request.getJMSReplyTo(), reply);
                    }
                    catch (Exception e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            });
            // The connection starts only after the listener is set, so no request arrives before
            // anything is there to answer it.
            jms.start();

            ServiceHarness svc = new ServiceHarness("dev_CallOut");
            svc.params.setParameter("callEndpointName", 1, "prices");
            // The service waits at most 5000 ms for the reply.
            svc.params.setParameter("timeout", 1, "5000");
            svc.init(new CallOutService());

            List<XQEnvelope> out = svc.call(svc.message("<quote item='7'/>"));
            // Exactly one envelope must come out: the reply, standing in place of the request.
            assertEquals(1, out.size());
            String reply = ServiceHarness.text(out.get(0), 0);
            // The reply text is passed as the assertion message so a mismatch shows what actually
            // came back.
            assertTrue(reply, reply.contains("<price>42</price>"));
        }
        finally
        {
            if (jms != null)
                jms.close();
            esb.close();
        }
    }
}
