package com.bradetec.xq.service.xcbr.context.impl;

import static org.junit.Assert.assertSame;

import com.bradetec.xq.service.xcbr.context.InvocationContext;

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
}
