package com.bradetec.xqimpl.service.accessor;

import static org.junit.Assert.assertEquals;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.service.ServiceHarness;
import com.bradetec.xqimpl.util.xml.SaxonEnumerationHolder;

import java.util.HashMap;

import org.junit.Test;

/**
 * The property and XPath accessors read the message in hand, given as the message itself or as the
 * service context the message came in on.
 */
public class PropertyAccessorTest
{
    /** Reads the header "region" through the accessor with its own service context as the target. */
    public static class ContextReadingService implements XQService
    {
        Object region;
        Object id;

        public void init(XQInitContext context)
        {
        }

        public void service(XQServiceContext context) throws XQServiceException
        {
            HashMap targets = new HashMap();
            targets.put("XQServiceContext", context);
            try
            {
                region = new PropertyAccessor().invoke("region", targets);
                id = new XPathAccessor().invoke("/order/@id", targets);
            }
            catch (Exception e)
            {
                throw new XQServiceException(e);
            }
        }

        public void destroy()
        {
        }
    }

    @Test
    public void readsTheHeaderOfTheIncomingMessageThroughTheServiceContext() throws Throwable
    {
        ServiceHarness svc = new ServiceHarness("dev_Region");
        ContextReadingService service = svc.init(new ContextReadingService());
        XQMessage message = svc.message("<order id='7'/>");
        message.setHeaderValue("region", "north");
        svc.call(message);
        assertEquals("north", service.region);
        assertEquals(1, ((SaxonEnumerationHolder)service.id).getCount());
    }
}
