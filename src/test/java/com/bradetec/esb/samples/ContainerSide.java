package com.bradetec.esb.samples;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQDispatch;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.Envelope;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the ESB container hands a service, for the sample services' tests: the contexts, the
 * factories, the dispatcher, messages and parts are proxies of the ESB API that answer the calls the
 * samples make; envelopes are the container's own Envelope.
 */
public final class ContainerSide
{
    /** Init and runtime parameters of the service. */
    public final Map<String, String> params = new HashMap<String, String>();
    /** Lines logged through the service's XQLog. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** Envelopes the service dispatched. */
    public final List<XQEnvelope> dispatched = Collections.synchronizedList(new ArrayList<XQEnvelope>());
    /** Envelopes the service added to its outgoing list. */
    public final List<XQEnvelope> outgoing = new ArrayList<XQEnvelope>();

    /**
     * Answers one proxied call by method name. The arguments are never null.
     */
    private interface Calls
    {
        Object call(String method, Object[] args) throws Throwable;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final Calls calls)
    {
        return (T) Proxy.newProxyInstance(ContainerSide.class.getClassLoader(), new Class[] { type },
            new InvocationHandler()
            {
                public Object invoke(Object self, Method m, Object[] args) throws Throwable
                {
                    // hashCode and equals go by identity, so proxies behave as distinct objects in
                    // lists and maps. toString and every other call go to calls.
                    if (m.getName().equals("hashCode") && args == null)
                        return System.identityHashCode(self);
                    if (m.getName().equals("equals") && args != null && args.length == 1)
                        return self == args[0];
                    // A method without arguments gets args null. It becomes an empty array so the
                    // answers can test args.length.
                    return calls.call(m.getName(), args == null ? new Object[0] : args);
                }
            });
    }

    /**
     * Every call a sample is not expected to make throws, so a sample that uses another call fails
     * at once.
     */
    private static UnsupportedOperationException notUsed(String method)
    {
        return new UnsupportedOperationException(method);
    }

    public XQParameters parameters()
    {
        return proxy(XQParameters.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getParameter"))
                {
                    String value = params.get(args[0]);
                    // With a third argument, that argument is the default for a missing parameter.
                    // The two-argument form gives null.
                    return (value == null && args.length > 2) ? args[2] : value;
                }
                throw notUsed(method);
            }
        });
    }

    public XQLog xqLog()
    {
        return proxy(XQLog.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getPrintWriter"))
                {
                    // Autoflush is on, so each println flushes: the buffered text becomes one
                    // trimmed log line, and an empty buffer adds none.
                    return new PrintWriter(new StringWriter()
                    {
                        public void flush()
                        {
                            if (getBuffer().length() > 0)
                                log.add(getBuffer().toString().trim());
                            getBuffer().setLength(0);
                        }
                    }, true);
                }
                // Every method whose name starts with "log" is recorded with its name and first
                // argument.
                if (method.startsWith("log"))
                {
                    log.add(method + ": " + args[0]);
                    return null;
                }
                if (method.equals("isDebugLoggingEnabled"))
                    return Boolean.FALSE;
                throw notUsed(method);
            }
        });
    }

    public XQInitContext initContext()
    {
        // The parameters and the log are made once per context, so repeated getters return the
        // same proxy. The factories and the dispatcher are new on each call.
        final XQParameters parameters = parameters();
        final XQLog xqLog = xqLog();
        return proxy(XQInitContext.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getParameters"))
                    return parameters;
                if (method.equals("getLog"))
                    return xqLog;
                if (method.equals("getMessageFactory"))
                    return messageFactory();
                if (method.equals("getEnvelopeFactory"))
                    return envelopeFactory();
                if (method.equals("getAddressFactory"))
                    return addressFactory();
                if (method.equals("getDispatcher"))
                    return dispatcher();
                throw notUsed(method);
            }
        });
    }

    public XQServiceContext serviceContext(XQEnvelope... incoming)
    {
        final XQParameters parameters = parameters();
        // The incoming envelopes are handed out in order. getNextIncoming gives null once they run
        // out.
        final Iterator<XQEnvelope> in = Arrays.asList(incoming).iterator();
        return proxy(XQServiceContext.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getParameters"))
                    return parameters;
                if (method.equals("hasNextIncoming"))
                    return in.hasNext();
                if (method.equals("getNextIncoming"))
                    return in.hasNext() ? in.next() : null;
                // Only the envelope form of addOutgoing is answered.
                if (method.equals("addOutgoing") && args[0] instanceof XQEnvelope)
                {
                    outgoing.add((XQEnvelope) args[0]);
                    return null;
                }
                throw notUsed(method);
            }
        });
    }

    XQDispatch dispatcher()
    {
        return proxy(XQDispatch.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("dispatch"))
                {
                    dispatched.add((XQEnvelope) args[0]);
                    return null;
                }
                throw notUsed(method);
            }
        });
    }

    static XQEnvelopeFactory envelopeFactory()
    {
        return proxy(XQEnvelopeFactory.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                // Each call makes a new Envelope, so envelopes never share addresses.
                Envelope env = new Envelope();
                if (method.equals("createDefaultEnvelope") && args.length == 0)
                    return env;
                if (method.equals("createTargetedEnvelope") && args.length == 1)
                {
                    env.addAddress((XQAddress) args[0]);
                    return env;
                }
                throw notUsed(method);
            }
        });
    }

    static XQAddressFactory addressFactory()
    {
        return proxy(XQAddressFactory.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                // Only the form with an Integer type is answered. The type is numbered as in
                // address().
                if (method.equals("createAddress") && args[1] instanceof Integer)
                    return address((String) args[0], (Integer) args[1]);
                throw notUsed(method);
            }
        });
    }

    static XQMessageFactory messageFactory()
    {
        return proxy(XQMessageFactory.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("createMessage") && args.length == 0)
                    return message();
                throw notUsed(method);
            }
        });
    }

    /** An address of the given name and type (0 endpoint, 1 service, 2 process). */
    public static XQAddress address(final String name, final int type)
    {
        return proxy(XQAddress.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getName"))
                    return name;
                if (method.equals("getType"))
                    return type;
                if (method.equals("toString"))
                    return name;
                throw notUsed(method);
            }
        });
    }

    /** A message holding parts given as content, content type, content, content type... */
    public static XQMessage message(Object... contentsAndTypes)
    {
        final List<XQPart> parts = new ArrayList<XQPart>();
        // Arguments come in pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < contentsAndTypes.length; i += 2)
            parts.add(part(contentsAndTypes[i], (String) contentsAndTypes[i + 1]));
        return proxy(XQMessage.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getPartCount"))
                    return parts.size();
                if (method.equals("getPart") && args[0] instanceof Integer)
                    return parts.get((Integer) args[0]);
                // addPart appends the part and always returns null.
                if (method.equals("addPart"))
                    return parts.add((XQPart) args[0]) ? null : null;
                // createPart does not add the part to the message; only addPart does.
                if (method.equals("createPart"))
                    return args.length == 0 ? part(null, null) : part(args[0], (String) args[1]);
                throw notUsed(method);
            }
        });
    }

    static XQPart part(Object content, String contentType)
    {
        // The content and type live in one array so setContent changes what the getters return.
        // Only the two-argument setContent is answered.
        final Object[] state = { content, contentType };
        return proxy(XQPart.class, new Calls()
        {
            public Object call(String method, Object[] args)
            {
                if (method.equals("getContent"))
                    return state[0];
                if (method.equals("getContentType"))
                    return state[1];
                if (method.equals("setContent") && args.length == 2)
                {
                    state[0] = args[0];
                    state[1] = args[1];
                    return null;
                }
                throw notUsed(method);
            }
        });
    }
}
