// Stand-in for the message broker's configuration API (com.bradetec.mq.mgmtapi.config): the broker
// configurations kept in the directory service (the directory-service stand-in's folder store): an element of
// type MQ_BROKER per broker, named by its view name (e.g. /Brokers/Broker1), whose QUEUES attribute set holds
// one attribute set per queue. Saved beans reach the store on commit.
package com.bradetec.mq.mgmtapi.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

public class MQMgmtBeanFactory
{
    public static final String BROKER_TYPE = "MQ_BROKER";
    private static final String QUEUES = "QUEUES";

    private DirectoryStore store;
    private final List saved = new ArrayList();
    /** The beans handed out, by name: a broker's uncommitted changes are seen by whoever asks for it again. */
    private final Map beans = new java.util.HashMap();

    public void connect(IDirectoryFileSystemService ds) throws MgmtException
    {
        if (!(ds instanceof DirectoryServiceProxy))
        {
            throw new MgmtException("Not a directory service of this domain: " + ds);
        }
        store = ((DirectoryServiceProxy)ds).getStore();
    }

    /** The names of the broker configurations, found anywhere in the directory. */
    public List getBrokerBeanNames() throws MgmtException
    {
        List names = new ArrayList();
        try
        {
            collect("/", names);
        }
        catch (Exception e)
        {
            throw new MgmtException(e.getMessage(), e);
        }
        return names;
    }

    private void collect(String folder, List names) throws Exception
    {
        IElementIdentity[] elements = store.listElements(folder);
        for (int i = 0; i < elements.length; i++)
        {
            if (BROKER_TYPE.equals(elements[i].getType()))
            {
                names.add(elements[i].getName());
            }
        }
        IDirIdentity[] folders = store.listDirectories(folder);
        for (int i = 0; i < folders.length; i++)
        {
            collect(folders[i].getName(), names);
        }
    }

    public IBrokerBean getBrokerBean(String name) throws MgmtException
    {
        if (beans.containsKey(name))
        {
            return (IBrokerBean)beans.get(name);
        }
        try
        {
            Element element = store.getElement(name);
            if (element == null || !BROKER_TYPE.equals(element.getIdentity().getType()))
            {
                throw new MgmtException("No broker configuration " + name);
            }
            IBrokerBean bean = new BrokerBean(element);
            beans.put(name, bean);
            return bean;
        }
        catch (MgmtException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new MgmtException(e.getMessage(), e);
        }
    }

    public void saveBean(IBrokerBean bean)
    {
        saved.add(bean);
    }

    public void commit() throws MgmtException
    {
        try
        {
            for (Iterator i = saved.iterator(); i.hasNext();)
            {
                store.setElement(((BrokerBean)i.next()).element);
            }
            saved.clear();
        }
        catch (Exception e)
        {
            throw new MgmtException(e.getMessage(), e);
        }
    }

    private static MgmtException failed(Exception e)
    {
        return e instanceof MgmtException ? (MgmtException)e : new MgmtException(e.getMessage(), e);
    }

    private static class BrokerBean implements IBrokerBean, IQueuesBean, IQueuesBean.IQueuesSetType
    {
        final Element element;

        BrokerBean(Element element)
        {
            this.element = element;
        }

        public String getName()
        {
            return element.getIdentity().getName();
        }

        public IQueuesBean getQueuesBean()
        {
            return this;
        }

        public IQueuesSetType getQueues()
        {
            return this;
        }

        private IAttributeSet queues() throws Exception
        {
            IAttributeSet set = (IAttributeSet)element.getAttributes().getAttribute(QUEUES);
            return set != null ? set : element.getAttributes().createAttributeSet(QUEUES);
        }

        public IQueueAttributes getQueue(String name) throws MgmtException
        {
            try
            {
                Object queue = queues().getAttribute(name);
                if (!(queue instanceof IAttributeSet))
                {
                    throw new MgmtException("No queue " + name);
                }
                return new Queue((IAttributeSet)queue);
            }
            catch (Exception e)
            {
                throw failed(e);
            }
        }

        public IQueueAttributes createQueue()
        {
            return new Queue(null);
        }

        public void addQueue(String name, IQueueAttributes queue) throws MgmtException
        {
            try
            {
                IAttributeSet set = queues().createAttributeSet(name);
                Map values = ((Queue)queue).values;
                for (Iterator i = values.keySet().iterator(); i.hasNext();)
                {
                    String key = (String)i.next();
                    Object value = values.get(key);
                    if (value instanceof Integer)
                    {
                        set.setIntegerAttribute(key, (Integer)value);
                    }
                    else if (value instanceof Boolean)
                    {
                        set.setBooleanAttribute(key, (Boolean)value);
                    }
                    else
                    {
                        set.setStringAttribute(key, (String)value);
                    }
                }
                set.setStringAttribute("QUEUE_NAME", name);
            }
            catch (Exception e)
            {
                throw failed(e);
            }
        }

        public void deleteQueue(String name) throws MgmtException
        {
            try
            {
                if (queues().deleteAttribute(name) == null)
                {
                    throw new MgmtException("No queue " + name);
                }
            }
            catch (Exception e)
            {
                throw failed(e);
            }
        }
    }

    /** A queue's settings: those of a stored queue, or new ones kept until the queue is added. */
    private static class Queue implements IQueuesBean.IQueueAttributes
    {
        final IAttributeSet stored;
        final Map values = new java.util.LinkedHashMap();

        Queue(IAttributeSet stored)
        {
            this.stored = stored;
            values.put("QUEUE_TYPE", "QUEUE");
        }

        private Object get(String name)
        {
            return stored != null ? stored.getAttribute(name) : values.get(name);
        }

        private void set(String name, Object value) throws MgmtException
        {
            if (stored != null)
            {
                throw new MgmtException("Queue " + get("QUEUE_NAME") + " is stored; add a new one to change it");
            }
            values.put(name, value);
        }

        private int intValue(String name)
        {
            Object v = get(name);
            return v instanceof Number ? ((Number)v).intValue() : 0;
        }

        public String getQueueName()
        {
            return (String)get("QUEUE_NAME");
        }

        public void setQueueName(String name) throws MgmtException
        {
            set("QUEUE_NAME", name);
        }

        public String getQueueType()
        {
            return (String)get("QUEUE_TYPE");
        }

        public int getQueueMaxSize()
        {
            return intValue("QUEUE_MAX_SIZE");
        }

        public void setQueueMaxSize(int size) throws MgmtException
        {
            set("QUEUE_MAX_SIZE", Integer.valueOf(size));
        }

        public int getQueueSaveThreshold()
        {
            return intValue("QUEUE_SAVE_THRESHOLD");
        }

        public void setQueueSaveThreshold(int threshold) throws MgmtException
        {
            set("QUEUE_SAVE_THRESHOLD", Integer.valueOf(threshold));
        }

        public boolean getGlobal()
        {
            return Boolean.TRUE.equals(get("GLOBAL"));
        }

        public void setGlobal(boolean global) throws MgmtException
        {
            set("GLOBAL", Boolean.valueOf(global));
        }

        public boolean getReadExclusive()
        {
            return Boolean.TRUE.equals(get("READ_EXCLUSIVE"));
        }

        public void setReadExclusive(boolean readExclusive) throws MgmtException
        {
            set("READ_EXCLUSIVE", Boolean.valueOf(readExclusive));
        }
    }
}
