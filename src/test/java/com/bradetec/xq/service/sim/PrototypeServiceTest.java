package com.bradetec.xq.service.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.service.ServiceHarness;

import java.util.List;

import org.junit.Test;

/**
 * The simulator (prototype) service stands in for a service not yet written: it answers each
 * message with the configured sample message content, sent on to the service's exit.
 */
public class PrototypeServiceTest
{
    @Test
    public void answersWithTheConfiguredSampleContent() throws Throwable
    {
        // The harness runs the service under the name dev_Prototype.
        ServiceHarness svc = new ServiceHarness("dev_Prototype");
        // The answer is sent to this output address, and call returns the envelopes sent there.
        svc.envelopeFactory.addOutputAddress(new XQAddressImpl("orders.next", 0));
        svc.params.setParameter(PrototypeService.URL, 2, "<quote><price>42</price></quote>");
        svc.params.setParameter(PrototypeService.CONTENT_ID, 1, "quote");
        svc.params.setParameter(PrototypeService.MERGE_MESSAGE, 1, "true");
        svc.init(new PrototypeService());

        List<XQEnvelope> out = svc.call(svc.message("<request/>"));
        assertEquals(1, out.size());
        XQMessage answer = out.get(0).getMessage();
        // With merging on, the answer keeps the request part and adds the sample as a second part
        // with content id quote.
        assertEquals("the sample is merged into the message", 2, answer.getPartCount());
        String sample = String.valueOf(answer.getPart("quote").getContent());
        assertTrue(sample, sample.contains("<price>42</price>"));
    }

    @Test
    public void unreadableReferencedContentFailsTheCall() throws Throwable
    {
        ServiceHarness svc = new ServiceHarness("dev_Prototype");
        svc.envelopeFactory.addOutputAddress(new XQAddressImpl("orders.next", 0));
        // The sample's body must be read from a file that does not exist.
        svc.params.setParameter(PrototypeService.URL, 2, "<m:esbmsg xmlns:m='http://bradetec.com/tools/esbmsg/namespace'"
            + " type='Text-Message'><body content-type='text/plain' use-file-ref='true' file-ref='file:/no/such/file.txt'/></m:esbmsg>");
        svc.params.setParameter(PrototypeService.MERGE_MESSAGE, 1, "true");
        svc.init(new PrototypeService());
        try
        {
            // The call must throw XQServiceException rather than send the message on without the
            // body.
            svc.call(svc.message("<request/>"));
            fail("the message went on without the referenced content");
        }
        catch (XQServiceException expected)
        {
        }
    }
}
