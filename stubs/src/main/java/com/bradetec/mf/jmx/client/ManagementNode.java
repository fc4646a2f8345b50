// Part of the stand-in for the management framework (this project does not hold it): the management node
// that connectors reach. It is this JVM's platform MBean server; the directory service of a domain,
// "<domain>.DIRECTORY SERVICE:ID=DIRECTORY SERVICE", is registered there on first use over the local
// folder store (the one mf.ds.dir names at each call), with the agent "<domain>.DIRECTORY SERVICE:ID=AGENT" that sends the framework's
// notifications, and the agent manager "<domain>.DIRECTORY SERVICE:ID=AGENT MANAGER" of the containers running in this JVM.
// Operations are called by name on the objects behind the MBean; an MBean registered with its MBeanInfo has only
// the operations and attributes that the info names.
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.AgentManager;

import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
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
                server.registerMBean(new Operations(null, null), name);
                ObjectName agent = new ObjectName(name.getDomain() + ":ID=AGENT");
                if (!server.isRegistered(agent))
                    server.registerMBean(new Agent(), agent);
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Cannot register " + name + ": " + e, e);
            }
        }
        else if (name.getDomain().endsWith("." + DS_ID) && "AGENT MANAGER".equals(name.getKeyProperty("ID")))
        {
            try
            {
                register(name, AgentManager.INFO, new AgentManager());
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Cannot register " + name + ": " + e, e);
            }
        }
    }

    /**
     * Registers the operations and attributes that the info names, each called on the first of the objects that
     * has its method (an attribute A is the method getA or isA).
     */
    public static synchronized void register(ObjectName name, MBeanInfo info, Object... targets) throws Exception
    {
        unregister(name);
        getServer().registerMBean(new Operations(targets, info), name);
    }

    public static synchronized void unregister(ObjectName name) throws Exception
    {
        if (getServer().isRegistered(name))
            getServer().unregisterMBean(name);
    }

    /** Sends a notification from the agent of every domain registered here. */
    public static void notifyAgents(String type, String source)
    {
        try
        {
            for (ObjectName name : getServer().queryNames(new ObjectName("*." + DS_ID + ":ID=AGENT"), null))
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

    /** The operations of objects; with none, those of the directory service over the current store. */
    static class Operations implements DynamicMBean
    {
        private final Object[] m_fixedTargets;
        private final MBeanInfo m_info;

        Operations(Object[] targets, MBeanInfo info)
        {
            m_fixedTargets = targets;
            m_info = info;
        }

        private Object[] targets()
        {
            return m_fixedTargets != null ? m_fixedTargets : new Object[] { new DirectoryServiceProxy(DirectoryStore.getDefault()) };
        }

        public Object getAttribute(String attribute) throws AttributeNotFoundException, MBeanException, ReflectionException
        {
            boolean named = m_info == null;
            for (MBeanAttributeInfo a : named ? new MBeanAttributeInfo[0] : m_info.getAttributes())
                named |= a.getName().equals(attribute);
            for (String prefix : new String[] { "get", "is" })
            {
                Object[] m = named ? find(prefix + attribute, 0, null) : null;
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
            boolean named = m_info == null;
            for (MBeanOperationInfo o : named ? new MBeanOperationInfo[0] : m_info.getOperations())
                named |= o.getName().equals(actionName) && o.getSignature().length == args.length;
            Object[] m = named ? find(actionName, args.length, args) : null;
            if (m == null)
                throw new ReflectionException(new NoSuchMethodException(actionName), "No operation " + actionName);
            return call(m, args);
        }

        /** Calls the method (m[1]) on its object (m[0]). */
        private Object call(Object[] m, Object[] args) throws MBeanException, ReflectionException
        {
            try
            {
                return ((Method) m[1]).invoke(m[0], args);
            }
            catch (InvocationTargetException e)
            {
                Throwable t = e.getTargetException();
                if (t instanceof Exception)
                    throw new MBeanException((Exception) t, t.toString());
                throw new MBeanException(new Exception(t), t.toString());
            }
            catch (IllegalAccessException e)
            {
                throw new ReflectionException(e);
            }
        }

        private Object[] find(String name, int count, Object[] args)
        {
            for (Object target : targets())
            {
                for (Method m : target.getClass().getMethods())
                {
                    if (!m.getName().equals(name) || m.getParameterTypes().length != count)
                        continue;
                    if (args == null || accepts(m.getParameterTypes(), args))
                        return new Object[] { target, m };
                }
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
            if (m_info != null)
                return m_info;
            String type = targets()[0].getClass().getName();
            return new MBeanInfo(type, "operations of " + type, null, null, null, null);
        }
    }
}
