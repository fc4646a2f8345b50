package com.bradetec.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bradetec.xqimpl.envelope.EnvelopeFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

/**
 * A service hands its results on through the envelope factory the container sets up for it (as
 * XQServiceApplication does): the service's exits are the output addresses, its fault endpoint the
 * fault address.
 */
public class ServiceOutputAddressingTest
{
    /**
     * By getTypeAsString, type 1 reads as SERVICE and 0 as ENDPOINT.
     */
    private static final XQAddress AUDIT = address("Audit", 1);
    private static final XQAddress ORDERS_OUT = address("orders.out", 0);
    private static final XQAddress ERRORS = address("errors", 0);

    @Test
    public void resultsGoToEveryExitAndFaultsToTheFaultEndpoint()
    {
        EnvelopeFactory factory = new EnvelopeFactory();
        factory.addOutputAddress(AUDIT);
        factory.addOutputAddress(ORDERS_OUT);
        factory.setFaultAddress(ERRORS);
        // Holding the factory as the interface type checks that the calls below work through
        // XQEnvelopeFactory alone.
        XQEnvelopeFactory envelopes = factory;
        XQMessage result = message();

        XQEnvelope out = envelopes.createDefaultEnvelope(result);
        assertSame(result, out.getMessage());
        // A default envelope carries every output address. The order is not compared.
        assertEquals(set(AUDIT, ORDERS_OUT), addresses(out));

        XQEnvelope fault = envelopes.createFaultEnvelope(result);
        assertSame(result, fault.getMessage());
        assertEquals(set(ERRORS), addresses(fault));

        // A targeted envelope carries only the address it is given, even though that address is
        // also an exit.
        XQEnvelope direct = envelopes.createTargetedEnvelope(AUDIT, result);
        assertEquals(set(AUDIT), addresses(direct));
    }

    @Test
    public void envelopesHandedOutAreCopies()
    {
        EnvelopeFactory factory = new EnvelopeFactory();
        factory.addOutputAddress(AUDIT);
        XQEnvelope first = factory.createDefaultEnvelope();
        // The address is added only to this envelope. The factory's own list must stay unchanged.
        first.addAddress(ERRORS);
        factory.addOutputAddress(ORDERS_OUT);

        assertEquals(set(AUDIT, ERRORS), addresses(first));
        // The exit added after the first envelope was handed out reaches new envelopes only.
        assertEquals(set(AUDIT, ORDERS_OUT), addresses(factory.createDefaultEnvelope()));
        assertNull("without an address factory there is no self address", factory.createSelfAddressedEnvelope());
    }

    /**
     * Addresses are collected into a set because their order is not part of the contract. The
     * anonymous XQAddress objects compare by identity, so the same constants must be used on both
     * sides.
     */
    private static Set<XQAddress> addresses(XQEnvelope envelope)
    {
        Set<XQAddress> result = new HashSet<XQAddress>();
        for (Iterator<XQAddress> it = envelope.getAddresses(); it.hasNext();)
        {
            result.add(it.next());
        }
        return result;
    }

    private static Set<XQAddress> set(XQAddress... addresses)
    {
        return new HashSet<XQAddress>(Arrays.asList(addresses));
    }

    /** An exit of the service as its configuration names it. */
    private static XQAddress address(final String name, final int type)
    {
        return new XQAddress()
        {
            public String getName()
            {
                return name;
            }

            public int getType()
            {
                return type;
            }

            public String getTypeAsString()
            {
                return type == 0 ? "ENDPOINT" : "SERVICE";
            }
        };
    }

    /** A message as the service produced it; only its identity matters here. */
    private static XQMessage message()
    {
        // The proxy answers hashCode and equals by identity, so assertSame and HashSet treat it
        // like any object. Every other method returns null, because only the message's identity is
        // checked.
        return (XQMessage) Proxy.newProxyInstance(XQMessage.class.getClassLoader(), new Class<?>[] { XQMessage.class },
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    if (method.getName().equals("hashCode"))
                        return System.identityHashCode(proxy);
                    if (method.getName().equals("equals"))
                        return proxy == args[0];
                    return null;
                }
            });
    }
}
