package com.bradetec.esb.client.impl.interior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.esb.client.ESBClientContext;
import com.bradetec.esb.client.ESBClientContextFactory;
import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.xq.XQMessage;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Code in a container's JVM that makes its client context from properties, as a program outside
 * would, gets the co-located interactor, which is built from those properties.
 */
public class ColocClientContextTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void contextFactoryInsideAContainerGivesAWorkingColocatedInteractor() throws Exception
    {
        // The container runs in this JVM, with its configuration taken from the "container"
        // resource folder beside RunningEsbContainer.
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(RunningEsbContainer.class.getResource("container").toURI()));
        try
        {
            // The properties are empty and name no connection, yet inside a container the factory
            // gives the co-located interactor.
            ESBClientContext context = ESBClientContextFactory.newInstance().createESBClientContext(new Properties());
            ESBInteractor interactor = context.getInteractorFactory().createInteractor();
            assertTrue(interactor instanceof ESBColocInteractorImpl);
            Exchange exchange = interactor.createExchange(ExchangePattern.IN_OUT);
            XQMessage request = context.getMessageFactory().createMessage();
            request.addPart(request.createPart("hello", "text/plain"));
            exchange.setInput(request);
            exchange.setAddressee(context.getAddressFactory().createServiceAddress("proc.Step1"));
            interactor.performExchange(exchange, 5000);
            // proc.Step1 replies with its input followed by "[1]".
            assertEquals("hello[1]", exchange.getOutput().getOuts().get(0).getPart(0).getContent());
            interactor.close();
        }
        finally
        {
            // The container is closed even when an assertion fails.
            esb.close();
        }
    }
}
