/*
 * Fails an exchange with a timeout when no answer arrives in time. scheduleTimedListener creates a
 * task, schedules it to run once after delay milliseconds on one shared Timer, and records it in a
 * synchronized map keyed by the exchange. cancelTimedListener looks the task up, cancels it, and
 * removes the map entry even if cancel throws. When the timer fires, run reports an
 * ESBClientTimeoutException to the listener through exchangeFailed.
 */
package com.bradetec.esb.client.impl.util;

import com.bradetec.esb.client.ESBClientTimeoutException;
import com.bradetec.esb.client.Exchange;
import com.bradetec.esb.client.ExchangeListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that fails an exchange with a timeout exception when it runs.
 */
public class
ExchangeTimeout
    extends TimerTask
{
    /**
     * A daemon timer, so pending timeouts do not keep the JVM alive; every task runs on this
     * timer's single background thread.
     */
    protected static Timer timeoutTimer = new Timer(true);

    private static Map<Object, ExchangeTimeout> listenerForExchange = Collections.synchronizedMap(new HashMap<Object, ExchangeTimeout>());


    private final ExchangeListener listener;
    private final Exchange exchange;
    private boolean hasRun = false;
    
    
    
    public static ExchangeTimeout
    scheduleTimedListener(ExchangeListener listener, Exchange exchange, long delay)
    {
        ExchangeTimeout task = new ExchangeTimeout(listener, exchange);
        
        timeoutTimer.schedule(task, delay);
        listenerForExchange.put(exchange, task);
        
        return task;
    }

    public static void
    cancelTimedListener(Exchange exchange)
    {
        ExchangeTimeout et = listenerForExchange.get(exchange);
        if (et == null)
        {
            return;
        }
        
        try
        {
            et.cancel();
        }
        finally
        {
            listenerForExchange.remove(exchange);
        }
    }
    
    
    public 
    ExchangeTimeout(ExchangeListener listener, Exchange exchange) 
    {
        this.listener = listener;
        this.exchange = exchange;
    }
    
    public void
    run()
    {
        hasRun = true;
        this.listener.exchangeFailed(this.exchange, new ESBClientTimeoutException());
    }

}
