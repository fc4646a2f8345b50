package com.bradetec.xq.service.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.mf.container.Container;
import com.bradetec.xqimpl.service.ServiceHarness;
import com.bradetec.xqimpl.service.XQDispatchImpl;
import com.bradetec.xqimpl.service.XQServiceMetrics;

import java.io.File;
import java.net.ServerSocket;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dispatch service, configured with a destination address, sends each message it gets on to
 * that address: here a JMS endpoint (a queue of the container's broker). As a call in the shipped
 * container (its connection, its tcp broker), a called service that calls on gets its reply.
 */
public class DispatchServiceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sendsTheMessageToTheConfiguredAddress() throws Throwable
    {
        RunningEsbContainer esb = ServiceHarness.container(tmp.newFolder("dispatch"));
        Connection jms = null;
        try
        {

            jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageConsumer orders = session.createConsumer(session.createQueue("orders.out"));

            ServiceHarness svc = new ServiceHarness("dev_Dispatch");
            // The dispatcher must be initialised and started before it is handed to the harness
            // and before the service is initialised.
            XQDispatchImpl dispatcher = new XQDispatchImpl();
            dispatcher.init(svc.name, svc.messageFactory, svc.params, new XQServiceMetrics());
            dispatcher.start();
            svc.dispatcher = dispatcher;
            // The destination has the form type:name. Here it is the queue orders.out, which the
            // consumer above reads.
            svc.params.setParameter(DispatchService.DESTINATION_PARAM, 1, "ENDPOINT:orders.out");
            svc.params.setParameter(DispatchService.IS_ONE_WAY_PARAM, 1, "true");
            svc.params.setParameter(DispatchService.QOS_PARAM, 1, "0");
            svc.init(new DispatchService());

            // The service passes the message on to its exits as well, so one envelope comes out
            // besides the send.
            assertEquals("the message also goes on to the service's exits", 1,
                svc.call(svc.message("<order id='7'/>")).size());
            Message sent = orders.receive(5000);
            // String.valueOf copes with a null message, which the condition then rejects.
            assertTrue(String.valueOf(sent), sent != null && String.valueOf(sent).contains("order id='7'"));
        }
        finally
        {
            if (jms != null)
                jms.close();
            esb.close();
        }
    }

    /** Client to call.Outer, which calls call.Inner, which calls call.Mark (container/services.xml), twice. */
    @Test
    public void aCalledServiceThatCallsOnAnswersOverTheShippedConnection() throws Exception
    {
        // The free port is taken by binding port 0 and closing the socket again, then given to the
        // container for its tcp broker.
        ServerSocket free = new ServerSocket(0);
        free.close();
        // The container runs the default configuration plus this test's "container" resource
        // folder.
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"), new File(Container.DEFAULT_CONFIG),
            new File(DispatchServiceTest.class.getResource("container").toURI()), free.getLocalPort());
        Connection jms = null;
        try
        {
            jms = new progress.message.jclient.ConnectionFactory(esb.brokerUrl).createConnection();
            jms.start();
            Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
            TemporaryQueue replies = session.createTemporaryQueue();
            MessageConsumer answers = session.createConsumer(replies);
            // The call runs twice, checking that the chain still answers after the first call.
            for (int i = 0; i < 2; i++)
            {
                TextMessage request = session.createTextMessage("order" + i);
                // Each answer comes back on this session's temporary queue.
                request.setJMSReplyTo(replies);
                session.createProducer(session.createQueue("call.Outer")).send(request);
                TextMessage answer = (TextMessage) answers.receive(10000);
                assertNotNull("no answer to call " + i, answer);
                // The text must come back through all three services with "[marked]" appended.
                assertEquals("order" + i + "[marked]", answer.getText());
            }
        }
        finally
        {
            if (jms != null)
                jms.close();
            esb.close();
        }
    }
}
