package com.bradetec.xq.service.xcbr.context.impl;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

/**
 * The XCBR invocation contexts: the per-listener list and the wrapper over one service call.
 */
public class InvocationContextTest
{
    @Test
    public void listenerIdGivesAContext() throws Exception
    {
        InvocationContext initial = new InvocationContextImpl(null);

        assertSame(initial, new InvocationContextsImpl(initial).getInvocationContext(2));
    }

    @Test
    public void incomingLoopEndsWhileTheServiceContextHasMore() throws Exception
    {
        InvocationContext context = new InvocationContextImpl(null);
        context.initialize(stub(XQServiceContext.class), stub(XQEnvelope.class));

        int rounds = 0;
        while (context.hasNextIncoming() && rounds < 5)
        {
            context.getNextIncoming();
            rounds++;
        }
        assertTrue("rounds " + rounds, rounds < 5);
    }

    /** A service context that always reports more envelopes, and envelopes with no addresses. */
    private static <T> T stub(Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
            switch (method.getName())
            {
                case "hasNextIncoming": return Boolean.TRUE;
                case "getNextIncoming": return stub(XQEnvelope.class);
                case "getAddresses": return Collections.emptyIterator();
                default: return null;
            }
        }));
    }
}
