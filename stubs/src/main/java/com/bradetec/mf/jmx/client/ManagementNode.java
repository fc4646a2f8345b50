// Part of the stand-in for the management framework (this project does not hold it): the management node
// that connectors reach. It is this JVM's platform MBean server; the directory service of a domain,
// "<domain>.DIRECTORY SERVICE:ID=DIRECTORY SERVICE", is registered there on first use over the local
// folder store (the one mf.ds.dir names at each call), with the agent "<domain>.DIRECTORY SERVICE:ID=AGENT" that sends the framework's
// notifications. Operations are called by name on the object behind the MBean.
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.common.dirconfig.DirectoryStore;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class ManagementNode
{
    private static final String DS_ID = "DIRECTORY SERVICE";

    public static MBeanServer getServer()
    {
        return ManagementFactory.getPlatformMBeanServer();
    }

    /** Registers the domain's directory service and agent if the name is the directory service's. */
    static synchronized void resolve(ObjectName name)
    {
        MBeanServer server = getServer();
        if (name == null || server.isRegistered(name))
            return;
        if (name.getDomain().endsWith("." + DS_ID) && DS_ID.equals(name.getKeyProperty("ID")))
        {
            try
            {
                server.registerMBean(new Operations(null), name);
                ObjectName agent = new ObjectName(name.getDomain() + ":ID=AGENT");
                if (!server.isRegistered(agent))
                    server.registerMBean(new Agent(), agent);
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Cannot register " + name + ": " + e, e);
            }
        }
    }

    /** Registers an object whose public methods are the MBean's operations and get-methods its attributes. */
    public static synchronized void register(ObjectName name, Object target) throws Exception
    {
        if (getServer().isRegistered(name))
            getServer().unregisterMBean(name);
        getServer().registerMBean(new Operations(target), name);
    }

    /** Sends a notification from the agent of every domain registered here. */
    public static void notifyAgents(String type, String source)
    {
        try
        {
            for (ObjectName name : getServer().queryNames(new ObjectName("*:ID=AGENT"), null))
                getServer().invoke(name, "send", new Object[] { type, source }, new String[] { "java.lang.String", "java.lang.String" });
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public interface AgentMBean
    {
        void send(String type, String source);
    }

    public static class Agent extends NotificationBroadcasterSupport implements AgentMBean
    {
        private long m_sequence;

        public synchronized void send(String type, String source)
        {
            sendNotification(new Notification(type, source, ++m_sequence));
        }
    }

    /** The operations of an object; with no object, those of the directory service over the current store. */
    static class Operations implements DynamicMBean
    {
        private final Object m_fixedTarget;

        Operations(Object target)
        {
            m_fixedTarget = target;
        }

        private Object target()
        {
            return m_fixedTarget != null ? m_fixedTarget : new DirectoryServiceProxy(DirectoryStore.getDefault());
        }

        public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
        {
            for (String prefix : new String[] { "get", "is" })
            {
                Method m = find(prefix + attribute, 0, null);
                if (m != null)
                    return call(m, new Object[0]);
            }
            throw new AttributeNotFoundException(attribute);
        }

        public void setAttribute(Attribute attribute) throws AttributeNotFoundException
        {
            throw new AttributeNotFoundException(attribute.getName() + " is read-only");
        }

        public AttributeList getAttributes(String[] attributes)
        {
            AttributeList list = new AttributeList();
            for (String a : attributes)
            {
                try
                {
                    list.add(new Attribute(a, getAttribute(a)));
                }
                catch (Exception ignore)
                {
                }
            }
            return list;
        }

        public AttributeList setAttributes(AttributeList attributes)
        {
            return new AttributeList();
        }

        public Object invoke(String actionName, Object[] params, String[] signature) throws MBeanException, ReflectionException
        {
            Object[] args = params == null ? new Object[0] : params;
            Method m = find(actionName, args.length, args);
            if (m == null)
                throw new ReflectionException(new NoSuchMethodException(actionName), "No operation " + actionName);
            return call(m, args);
        }

        private Object call(Method m, Object[] args) throws MBeanException, ReflectionException
        {
            try
            {
                return m.invoke(target(), args);
            }
            catch (InvocationTargetException e)
            {
                Throwable t = e.getTargetException();
                if (t instanceof Exception)
                    throw new MBeanException((Exception) t);
                throw new MBeanException(new Exception(t));
            }
            catch (IllegalAccessException e)
            {
                throw new ReflectionException(e);
            }
        }

        private Method find(String name, int count, Object[] args)
        {
            for (Method m : target().getClass().getMethods())
            {
                if (!m.getName().equals(name) || m.getParameterTypes().length != count)
                    continue;
                if (args == null || accepts(m.getParameterTypes(), args))
                    return m;
            }
            return null;
        }

        private static boolean accepts(Class<?>[] types, Object[] args)
        {
            for (int i = 0; i < types.length; i++)
            {
                if (args[i] == null)
                {
                    if (types[i].isPrimitive())
                        return false;
                    continue;
                }
                Class<?> t = types[i].isPrimitive() ? box(types[i]) : types[i];
                if (!t.isInstance(args[i]))
                    return false;
            }
            return true;
        }

        private static Class<?> box(Class<?> c)
        {
            return c == boolean.class ? Boolean.class : c == int.class ? Integer.class : c == long.class ? Long.class
                : c == short.class ? Short.class : c == byte.class ? Byte.class : c == char.class ? Character.class
                : c == float.class ? Float.class : Double.class;
        }

        public MBeanInfo getMBeanInfo()
        {
            String type = target().getClass().getName();
            return new MBeanInfo(type, "operations of " + type, null, null, null, null);
        }
    }
}
