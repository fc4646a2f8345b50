// Part of the stand-in for the management framework's container (this project does not hold it): the
// context it hands an application component. Configuration comes from the directory service (the local
// folder store), logging goes to standard output, error conditions are kept for the container to report.
// The elements asked for with notifyChanges and the files registered for change interest are watched:
// checkChanges() tells the component of what changed since the last check. The metrics registrar keeps the
// enabled instances of instance metrics (the framework enables them, see Container.Framework) and the
// statistics of the metrics that flow. The initial context is the domain's JNDI context over the directory
// service (/_MFContext).
package com.bradetec.mf.container;

import com.bradetec.mf.common.AbstractApplicationComponent;
import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.MFException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementChange;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IFSElementChange;
import com.bradetec.mf.common.dirconfig.DeltaElement;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.IMetricInfo;
import com.bradetec.mf.common.metrics.manager.IMetricsRegistrar;
import com.bradetec.mf.common.metrics.manager.IStatistic;
import com.bradetec.mf.common.metrics.manager.StatisticsFactory;
import com.bradetec.mf.common.runtime.ICanonicalName;
import com.bradetec.mf.common.runtime.INotification;
import com.bradetec.mf.common.runtime.Level;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ComponentContext implements IComponentContext
{
    private final DirectoryServiceProxy m_ds;
    private final String m_containerPath;
    private final String m_componentPath;
    private final IAttributeSet m_deploymentParameters;
    private final CanonicalName m_name;
    private final List<String> m_errorConditions = new ArrayList<String>();
    /** The files of interest, with the time each was last seen changed (0: not there). */
    private final Map<String, Long> m_fileInterests = new HashMap<String, Long>();
    /** The elements the component follows, as it last saw them (null: not there). */
    private final Map<String, Element> m_watched = new HashMap<String, Element>();
    private final Map<IMetricIdentity, IStatistic> m_metrics = new HashMap<IMetricIdentity, IStatistic>();
    private final Set<IMetricIdentity> m_enabledInstances = new HashSet<IMetricIdentity>();
    private IMetricInfo[] m_metricInfos = new IMetricInfo[0];

    ComponentContext(DirectoryServiceProxy ds, String containerPath, String componentPath,
        IAttributeSet deploymentParameters, CanonicalName name)
    {
        m_ds = ds;
        m_containerPath = containerPath;
        m_componentPath = componentPath;
        m_deploymentParameters = deploymentParameters;
        m_name = name;
    }

    public synchronized List<String> getErrorConditions()
    {
        return new ArrayList<String>(m_errorConditions);
    }

    public ICanonicalName getComponentName()
    {
        return m_name;
    }

    private IElement element(String name)
    {
        try
        {
            return m_ds.getElement(name, false);
        }
        catch (DirectoryServiceException e)
        {
            logMessage(e, Level.WARNING);
            return null;
        }
    }

    private IElement element(String name, boolean notifyChanges)
    {
        IElement e = element(name);
        if (notifyChanges)
        {
            synchronized (this)
            {
                m_watched.put(DirectoryStore.normalize(name), e == null ? null : (Element) element(name));
            }
        }
        return e;
    }

    private long lastModified(String path)
    {
        try
        {
            Element e = m_ds.getStore().getElement(path);
            Object time = e == null ? null : e.getAttributes().getAttribute("LAST_MODIFIED_TIME");
            return e == null ? 0 : time instanceof Long ? ((Long) time).longValue() : e.getVersion();
        }
        catch (DirectoryServiceException e)
        {
            logMessage(e, Level.WARNING);
            return 0;
        }
    }

    public IElement getConfiguration(boolean notifyChanges)
    {
        return element(m_componentPath, notifyChanges);
    }

    public IElement getConfiguration(String name, boolean notifyChanges)
    {
        return element(name, notifyChanges);
    }

    public IElement getConfiguration(String name, boolean notifyChanges, boolean bypassCache)
    {
        return element(name, notifyChanges);
    }

    public IElement[] getConfigurations(String folder, boolean notifyChanges)
    {
        try
        {
            if (!m_ds.getStore().isDirectory(folder))
                return null;
            IElementIdentity[] ids = m_ds.listElements(folder);
            IElement[] elements = new IElement[ids.length];
            for (int i = 0; i < ids.length; i++)
                elements[i] = element(ids[i].getName(), notifyChanges);
            return elements;
        }
        catch (DirectoryServiceException e)
        {
            logMessage(e, Level.WARNING);
            return null;
        }
    }

    public IElement getContainerConfiguration(boolean notifyChanges)
    {
        return element(m_containerPath, notifyChanges);
    }

    public IAttributeSet getDeploymentParameters()
    {
        return m_deploymentParameters;
    }

    public Context getInitialContext() throws NamingException
    {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.jndi.mfcontext.MFContextFactory");
        env.put("com.bradetec.jndi.mfcontext.domain", m_name.getDomainName());
        return new InitialContext(env);
    }

    public int checkFSConfiguration(String path)
    {
        return element(path) != null ? 1 : 0;
    }

    /** The file's content, copied from the directory service into the store's cache folder. */
    public File getLocalFile(String url) throws MFException
    {
        String path = url.startsWith("sonicfs://") ? url.substring("sonicfs://".length()) : url;
        try
        {
            byte[] content = m_ds.getStore().getBlob(path);
            if (content == null)
                return null;
            File cached = new File(m_ds.getStore().getRoot().getParentFile(), "mf-cache" + DirectoryStore.normalize(path));
            cached.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(cached);
            try
            {
                out.write(content);
            }
            finally
            {
                out.close();
            }
            return cached;
        }
        catch (IOException e)
        {
            throw new MFException("Cannot cache " + url + ": " + e);
        }
        catch (DirectoryServiceException e)
        {
            throw new MFException("Cannot cache " + url + ": " + e.getMessage());
        }
    }

    public synchronized void registerFileChangeInterest(String path)
    {
        m_fileInterests.put(path, Long.valueOf(lastModified(path)));
    }

    public synchronized void unregisterFileChangeInterest(String path)
    {
        m_fileInterests.remove(path);
    }

    /** Tells the component of the followed elements and files of interest that changed since the last check. */
    public void checkChanges(AbstractApplicationComponent component) throws DirectoryServiceException
    {
        List<IElementChange> elementChanges = new ArrayList<IElementChange>();
        List<IFSElementChange> fileChanges = new ArrayList<IFSElementChange>();
        synchronized (this)
        {
            for (Map.Entry<String, Element> e : m_watched.entrySet())
            {
                Element before = e.getValue();
                Element now = m_ds.getStore().getElement(e.getKey());
                if (before == null && now != null)
                    elementChanges.add(new ElementChange(now));
                else if (before != null && now == null)
                    elementChanges.add(new ElementChange(before));
                else if (before != null && now.getVersion() != before.getVersion())
                    elementChanges.add(new ElementChange(DeltaElement.between(before, now)));
                e.setValue(now);
            }
            for (Map.Entry<String, Long> e : m_fileInterests.entrySet())
            {
                long now = lastModified(e.getKey());
                if (now != e.getValue().longValue())
                    fileChanges.add(new FileChange(e.getKey(), now == 0 ? 2 : 1));
                e.setValue(Long.valueOf(now));
            }
        }
        for (IElementChange c : elementChanges)
            component.handleElementChange(c);
        for (IFSElementChange c : fileChanges)
            component.handleFileChange(c);
    }

    static class ElementChange implements IElementChange
    {
        private final IBasicElement m_element;

        ElementChange(IBasicElement element)
        {
            m_element = element;
        }

        public IBasicElement getElement()
        {
            return m_element;
        }
    }

    /** A file change: 1 the file was changed or created, 2 it was deleted. */
    static class FileChange implements IFSElementChange
    {
        private final String m_path;
        private final int m_type;

        FileChange(String path, int type)
        {
            m_path = path;
            m_type = type;
        }

        public int getChangeType()
        {
            return m_type;
        }

        public String getLogicalPath()
        {
            return m_path;
        }
    }

    public void logMessage(String message, int level)
    {
        String text = level >= 0 && level < Level.LEVEL_TEXT.length ? Level.LEVEL_TEXT[level] : "";
        System.out.println("[" + new SimpleDateFormat("yy/MM/dd HH:mm:ss").format(new Date()) + "] ID="
            + m_name.getComponentName() + " " + text + message);
    }

    public void logMessage(Throwable throwable, int level)
    {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        logMessage(trace.toString(), level);
    }

    public synchronized void registerErrorCondition(String message, int level)
    {
        m_errorConditions.add(message);
        logMessage("Error condition: " + message, Level.SEVERE);
    }

    public synchronized void clearErrorCondition()
    {
        m_errorConditions.clear();
    }

    public INotification createNotification(short domain, String category, String event, int severity)
    {
        return new Notification(category + "." + event, severity);
    }

    public void sendNotification(INotification notification)
    {
        logMessage("Notification: " + notification, Level.INFO);
    }

    /**
     * Keeps the ids that name an instance of an instance metric ("<metric>.<instance>") as enabled (or no
     * longer enabled).
     * @return the metrics the ids name or whose instances they name
     */
    synchronized IMetricIdentity[] setMetricsEnabled(IMetricIdentity[] ids, boolean enabled)
    {
        IMetricIdentity[] metrics = new IMetricIdentity[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            metrics[i] = ids[i];
            for (IMetricInfo info : m_metricInfos)
            {
                if (info.isInstanceMetric() && ids[i].getName().startsWith(info.getMetricIdentity().getName() + "."))
                {
                    metrics[i] = info.getMetricIdentity();
                    if (enabled)
                        m_enabledInstances.add(ids[i]);
                    else
                        m_enabledInstances.remove(ids[i]);
                }
            }
        }
        return metrics;
    }

    /** The current values of the metrics that flow, null for the others. */
    synchronized Long[] getMetricsData(IMetricIdentity[] ids)
    {
        Long[] values = new Long[ids.length];
        for (int i = 0; i < ids.length; i++)
        {
            IStatistic s = m_metrics.get(ids[i]);
            values[i] = s instanceof StatisticsFactory.Statistic ? Long.valueOf(((StatisticsFactory.Statistic) s).getValue()) : null;
        }
        return values;
    }

    public synchronized IMetricsRegistrar initMetricsManagement(IMetricInfo[] infos)
    {
        m_metricInfos = infos.clone();
        return new IMetricsRegistrar()
        {
            public void registerMetric(IMetricIdentity id, IStatistic statistic)
            {
                synchronized (ComponentContext.this)
                {
                    m_metrics.put(id, statistic);
                }
            }

            public void unregisterMetric(IMetricIdentity id)
            {
                synchronized (ComponentContext.this)
                {
                    m_metrics.remove(id);
                }
            }

            public boolean isInstanceEnabled(IMetricIdentity id)
            {
                synchronized (ComponentContext.this)
                {
                    return m_enabledInstances.contains(id);
                }
            }

            public void registerAlertNotificationProperties(short domain, String[] properties)
            {
            }
        };
    }

    static class Notification implements INotification
    {
        private final String m_type;
        private final int m_severity;
        private final Map<String, Object> m_attributes = new HashMap<String, Object>();

        Notification(String type, int severity)
        {
            m_type = type;
            m_severity = severity;
        }

        public void setAttribute(String name, Object value)
        {
            m_attributes.put(name, value);
        }

        public String toString()
        {
            return m_type + " (severity " + m_severity + ") " + m_attributes;
        }
    }
}
