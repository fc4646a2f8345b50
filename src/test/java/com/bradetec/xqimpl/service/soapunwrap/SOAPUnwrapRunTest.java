package com.bradetec.xqimpl.service.soapunwrap;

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
import progress.message.jclient.MultipartMessage;

/**
 * The SOAP unwrap service dev.Unwrap (src/test/resources/.../soapunwrap/container) runs in the ESB
 * container: a SOAP request for its WSDL's rpc operation placeOrder, put on its entry endpoint with
 * its SOAPAction, leaves at its exit endpoint as one plain part per parameter, named by the
 * operation and port type.
 */
public class SOAPUnwrapRunTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void requestParametersBecomeParts() throws Exception
    {
        // No port argument, unlike the tests that first probe for a free port.
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(SOAPUnwrapRunTest.class.getResource("container").toURI()));
        try
        {
            Connection jms = new ConnectionFactory(esb.brokerUrl + "?create=false").createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer exit = session.createConsumer(session.createQueue("unwrap.Exit"));
                TextMessage request = session.createTextMessage(
                    "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                    + "<o:placeOrder xmlns:o='urn:orders'><item>pen</item><quantity>3</quantity></o:placeOrder>"
                    + "</soapenv:Body></soapenv:Envelope>");
                // The SOAPAction matches the WSDL's placeOrder operation, which the service uses
                // to pick the operation.
                request.setStringProperty("SOAPAction", "urn:orders#placeOrder");
                session.createProducer(session.createQueue("unwrap.Entry")).send(request);

                // The exit message must be multipart; a plain message fails the cast.
                MultipartMessage out = (MultipartMessage) exit.receive(8000);
                assertNotNull("no message at the exit", out);
                assertEquals("placeOrder", out.getStringProperty("X-WS-Operation"));
                assertEquals("OrderPort", out.getStringProperty("X-WS-PortType"));
                // Two parameters give two parts in request order; each part's content id is the
                // parameter name and its content the text, so quantity is "3", not a number.
                assertEquals(2, out.getPartCount());
                assertEquals("item", out.getPart(0).getHeader().getContentId());
                assertEquals("pen", out.getPart(0).getContent());
                assertEquals("quantity", out.getPart(1).getHeader().getContentId());
                assertEquals("3", out.getPart(1).getContent());
            }
            finally
            {
                jms.close();
            }
        }
        finally
        {
            // The JMS connection is closed in the inner finally, before the container.
            esb.close();
        }
    }
}
