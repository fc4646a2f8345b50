package com.example.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bradetec.esb.samples.ContainerSide;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQPart;

import org.junit.Test;

public class PrintingServiceTest
{
    @Test
    public void printDispatchesTheTextToTheDestination() throws Exception
    {
        // One print call is expected to send exactly one envelope, holding one part.
        ContainerSide container = new ContainerSide();
        PrintingService printer = new PrintingService();
        printer.init(container.initContext());
        XQAddress printerQueue = ContainerSide.address("Printer", 0);
        printer.setDestination(printerQueue);

        printer.print("Hello, printer");

        assertEquals(1, container.dispatched.size());
        XQEnvelope env = container.dispatched.get(0);
        // assertSame checks that the envelope carries the very address object given to
        // setDestination, not an equal copy.
        assertSame(printerQueue, env.getAddresses().next());
        assertEquals(1, env.getMessage().getPartCount());
        XQPart part = env.getMessage().getPart(0);
        assertEquals("Hello, printer", part.getContent());
        assertEquals("text/plain", part.getContentType());
    }
}
