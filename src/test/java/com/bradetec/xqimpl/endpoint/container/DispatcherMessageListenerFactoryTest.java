package com.bradetec.xqimpl.endpoint.container;

import static org.junit.Assert.assertEquals;

import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.adapter.XQAdapterContext;
import com.bradetec.xq.adapter.XQMessageAdapter;
import com.bradetec.xqimpl.envelope.XQMessageImpl;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * A message that a resource adapter hands in as a plain XQMessage reaches the listener wrapped, and
 * its parts can be read as node trees as those of the container's own messages can.
 */
public class DispatcherMessageListenerFactoryTest
{
    @Test
    public void aWrappedMessageGivesItsPartAsANodeTree() throws Exception
    {
        final XQMessageImpl own = new XQMessageImpl(true);
        own.addPart(own.createPart("<order><no>A-17</no></order>", "text/xml"));
        // the adapter's own message kind: an XQMessage and nothing more
        final XQMessage plain = (XQMessage) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {XQMessage.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                {
                    try
                    {
                        return method.invoke(own, args);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                }
            });
        XQMessageAdapter adapter = new XQMessageAdapter() {
            public void init(XQAdapterContext context) {}
            public void destroy() {}
            public void send(XQMessage msg) {}
            public XQMessage call(XQMessage msg, long timeout) { return null; }
            public XQMessage createMessage() { return null; }
            public XQMessage createMessage(Object msg) throws XQEndpointException { return plain; }
        };
        final String[] found = new String[1];
        IXQMessageListener listener = new IXQMessageListener() {
            public void onMessage(XQMessageInternal message, QOSCallback callback)
            {
                try
                {
                    found[0] = new XMLUtils().computeXPath(message.getPartAsNodeInfo(0, false), "/order/no").getStringValue();
                    callback.acknowledge();
                }
                catch (Exception e)
                {
                    found[0] = e.toString();
                }
            }
            public String getQoS() { return "BEST_EFFORT"; }
        };

        new DispatcherMessageListenerFactory(listener, adapter).createListener().onMessage("received", null);

        assertEquals("A-17", found[0]);
    }
}
