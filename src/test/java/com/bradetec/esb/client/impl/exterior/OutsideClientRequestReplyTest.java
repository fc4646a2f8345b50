package com.bradetec.esb.client.impl.exterior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.client.ESBClientContext;
import com.bradetec.esb.client.ESBClientContextFactory;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.ESBInteractorFactory;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.service.XQContainer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client API used from outside the ESB container: a program makes its client context and
 * interactor from properties, sends a request to a service of a running container over the broker
 * and gets the service's reply on its temporary reply-to endpoint.
 */
public class OutsideClientRequestReplyTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void requestFromOutsideGetsTheServiceReply() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(OutsideClientRequestReplyTest.class.getResource("container").toURI()));
        try
        {
            Properties props = new Properties();
            props.setProperty(ESBInteractorFactory.DEFAULT_ESB_CONNECTION, "Connection1");
            ESBClientContext context = ESBClientContextFactory.newInstance().createESBClientContext(props);
            ESBInteractor interactor = outsideTheContainer(context.getInteractorFactory());
            assertTrue(interactor instanceof ESBInteractorImpl);

            Exchange exchange = interactor.createExchange(ExchangePattern.IN_OUT);
            XQMessage request = context.getMessageFactory().createMessage();
            request.addPart(request.createPart("hello", "text/plain"));
            exchange.setInput(request);
            exchange.setAddressee(context.getAddressFactory().createServiceAddress("ext.Mark"));
            interactor.performExchange(exchange, 5000);
            assertEquals(1, exchange.getOutput().getOuts().size());
            assertEquals("hello[ext]", exchange.getOutput().getOuts().get(0).getPart(0).getContent());
            interactor.close();
        }
        finally
        {
            esb.close();
        }
    }

    /**
     * The client program's JVM hosts no container: the container this test runs beside is hidden
     * while the interactor is made.
     */
    static ESBInteractor outsideTheContainer(ESBInteractorFactory factory) throws Exception
    {
        Field name = XQContainer.class.getDeclaredField("m_xqConfigContainerName");
        name.setAccessible(true);
        Object old = name.get(null);
        name.set(null, null);
        try
        {
            return factory.createInteractor();
        }
        finally
        {
            name.set(null, old);
        }
    }
}
