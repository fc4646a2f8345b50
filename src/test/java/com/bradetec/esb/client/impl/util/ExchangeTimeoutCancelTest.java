package com.bradetec.esb.client.impl.util;

import static org.junit.Assert.assertEquals;

import com.bradetec.esb.client.ESBClientException;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangeListener;
import com.bradetec.esb.client.ExchangePattern;
import com.bradetec.esb.client.impl.ExchangeImpl;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * The timeout of an exchange that completed in time is cancelled: its listener is not told that
 * the exchange failed, while that of an exchange left waiting is.
 */
public class ExchangeTimeoutCancelTest
{
    @Test
    public void cancelledTimeoutDoesNotFailTheExchange() throws Exception
    {
        final AtomicInteger failed = new AtomicInteger();
        ExchangeListener listener = new ExchangeListener()
        {
            public void exchangeCompleted(Exchange xchange)
            {
            }

            public void exchangeFailed(Exchange xchange, ESBClientException ce)
            {
                failed.incrementAndGet();
            }
        };
        Exchange answered = new ExchangeImpl(ExchangePattern.IN_OUT);
        Exchange waiting = new ExchangeImpl(ExchangePattern.IN_OUT);
        ExchangeTimeout.scheduleTimedListener(listener, answered, 100);
        ExchangeTimeout.scheduleTimedListener(listener, waiting, 100);
        ExchangeTimeout.cancelTimedListener(answered);
        Thread.sleep(400);
        assertEquals(1, failed.get());
    }
}
