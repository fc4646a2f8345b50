package com.bradetec.esb.client.impl.interior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bradetec.esb.client.CountCompletionReferee;
import com.bradetec.esb.client.ESBClientTimeoutException;

import com.bradetec.esb.client.ESBInteractor;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.service.XQContainer;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client API inside the ESB container: an interactor from the factory the container hands a
 * service sends a request to another service, proc.Step1, and gets its reply back through the
 * temporary reply endpoints on the embedded broker.
 */
public class ColocRequestReplyTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void requestToAServiceGetsItsReply() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(RunningEsbContainer.class.getResource("container").toURI()));
        try
        {
            ESBInteractor interactor = InteractorHoldingService.s_factory.createInteractor();
            Exchange exchange = interactor.createExchange(ExchangePattern.IN_OUT);
            XQMessage request = new XQMessageFactoryImpl().createMessage();
            request.addPart(request.createPart("hello", "text/plain"));
            exchange.setInput(request);
            exchange.setAddressee(XQContainer.getAddressFactory().createAddress("proc.Step1", 1));
            interactor.performExchange(exchange, 5000);
            assertEquals(1, exchange.getOutput().getOuts().size());
            assertEquals("hello[1]", exchange.getOutput().getOuts().get(0).getPart(0).getContent());
            interactor.close();
        }
        finally
        {
            esb.close();
        }
    }

    @Test
    public void exchangeAwaitingMoreRepliesThanArriveTimesOut() throws Exception
    {
        RunningEsbContainer esb = new RunningEsbContainer(tmp.newFolder("ds"),
            new File(RunningEsbContainer.class.getResource("container").toURI()));
        try
        {
            ESBInteractor interactor = InteractorHoldingService.s_factory.createInteractor();
            Exchange exchange = interactor.createExchange(ExchangePattern.IN_MULTIPLE_OUTS);
            exchange.setCompletionReferee(new CountCompletionReferee(2));
            XQMessage request = new XQMessageFactoryImpl().createMessage();
            request.addPart(request.createPart("hello", "text/plain"));
            exchange.setInput(request);
            exchange.setAddressee(XQContainer.getAddressFactory().createAddress("proc.Step1", 1));
            try
            {
                interactor.performExchange(exchange, 2000);
                fail("one reply of two completed the exchange");
            }
            catch (ESBClientTimeoutException expected)
            {
            }
            interactor.close();
        }
        finally
        {
            esb.close();
        }
    }
}
