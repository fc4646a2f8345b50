// Stand-in for the management framework's container (this project does not hold it), and the start of the
// program. It imports the configuration folder (XML elements, see ElementXML; the files under its folder
// sonicfs as directory-service files) into the directory service
// (the local folder store, system property mf.ds.dir), starts the embedded message broker on the
// container's BROKER_URL (with its HTTP routing node, HttpRoutingNode), loads each component of the
// container's COMPONENTS by class name, hands it its context and configuration, and calls init and start;
// on shutdown it calls stop and destroy. Its components read sonicfs: URLs from the directory service's
// files. A vm:// broker URL names the embedded broker.
//   java com.bradetec.mf.container.Container [configuration folder]   (default: config/esb-container)
// The container element is the MF_CONTAINER element named by the system property mf.container, or else
// the one under /containers. A component that does not come online is reported with its error
// conditions, and the container then shuts down with exit status 1. Every mf.container.pollSeconds
// seconds (default 5) the components are told of changes to the configuration elements they follow and
// the directory-service files they registered interest in.
// On the management node (this JVM's, see ManagementNode) the running container has its agent
// "<domain>.<container>:ID=AGENT" (shutdown) and each component "<domain>.<container>:ID=<component>", with the
// framework's operations (start, stop, reload, enableMetrics, disableMetrics, getMetricsData) and the
// component's own; the domain's agent manager knows the container's state. The start ends when the container is
// shut down, by Ctrl-C or through its agent.
package com.bradetec.mf.container;

import com.bradetec.mf.common.AbstractApplicationComponent;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.runtime.IComponentState;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.ManagementNode;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;

import progress.message.broker.HttpRoutingNode;

public class Container
{
    public static final String DEFAULT_CONFIG = "config/esb-container";
    /** The folder of the configuration folder whose files go into the directory service's file system. */
    public static final String FILES_FOLDER = "sonicfs";
    public static final String CONTAINERS_FOLDER = "/containers";

    private final DirectoryServiceProxy m_ds;
    private final IDirElement m_config;
    private final Map<String, AbstractApplicationComponent> m_components = new LinkedHashMap<String, AbstractApplicationComponent>();
    private final Map<String, ComponentContext> m_contexts = new LinkedHashMap<String, ComponentContext>();
    private BrokerService m_broker;
    private Timer m_poller;
    private String m_canonicalName;
    private boolean m_shutdown;

    public Container(DirectoryServiceProxy ds, IDirElement config)
    {
        m_ds = ds;
        m_config = config;
    }

    /**
     * Imports the XML elements of the configuration folder into the directory service; the files under
     * its folder sonicfs go into the directory service's file system at the same path (sonicfs:///path).
     * Answers the name of the MF_CONTAINER element imported, if any.
     */
    public static String importConfiguration(DirectoryServiceProxy ds, File folder) throws Exception
    {
        String container = null;
        File[] files = folder.listFiles();
        if (files == null)
            throw new IllegalArgumentException("No configuration folder " + folder.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files)
        {
            if (f.isDirectory() && f.getName().equals(FILES_FOLDER))
            {
                importFiles(new SonicFSFileSystem(ds, null), f, "");
            }
            else if (f.isDirectory())
            {
                String imported = importConfiguration(ds, f);
                if (imported != null)
                    container = imported;
            }
            else if (f.getName().endsWith(".xml"))
            {
                InputStream in = new FileInputStream(f);
                try
                {
                    ds.importFromXML(new String(DirectoryStore.readAll(in), "UTF-8"));
                }
                finally
                {
                    in.close();
                }
                org.w3c.dom.Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
                if ("MF_CONTAINER".equals(root.getAttribute("type")))
                    container = root.getAttribute("name");
            }
        }
        return container;
    }

    private static void importFiles(SonicFSFileSystem fs, File folder, String path) throws Exception
    {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File f : files)
        {
            if (f.isDirectory())
                importFiles(fs, f, path + "/" + f.getName());
            else
            {
                fs.createDirectoryPath(path.length() == 0 ? "/" : path);
                fs.updateFile(path + "/" + f.getName(), f, true);
            }
        }
    }

    /** The container element named by mf.container, or the one under /containers. */
    public static IDirElement findContainer(DirectoryServiceProxy ds) throws DirectoryServiceException
    {
        String name = System.getProperty("mf.container");
        if (name != null)
            return ds.getElement(name, false);
        for (IElementIdentity id : ds.listElements(CONTAINERS_FOLDER))
        {
            if ("MF_CONTAINER".equals(id.getType()))
                return ds.getElement(id.getName(), false);
        }
        throw new DirectoryServiceException("No MF_CONTAINER element under " + CONTAINERS_FOLDER);
    }

    public synchronized void start() throws Exception
    {
        IAttributeSet attrs = m_config.getAttributes();
        String containerName = (String) attrs.getAttribute("CONTAINER_NAME");
        String domain = (String) attrs.getAttribute("DOMAIN_NAME");
        m_canonicalName = domain + "." + containerName;
        String brokerUrl = (String) attrs.getAttribute("BROKER_URL");
        if (brokerUrl != null)
        {
            m_broker = new BrokerService();
            // a vm:// URL reaches the broker of its name
            m_broker.setBrokerName(brokerUrl.startsWith("vm://") ? brokerUrl.substring(5).split("\\?")[0] : containerName);
            m_broker.setPersistent(false);
            m_broker.setUseJmx(false);
            m_broker.setPlugins(new BrokerPlugin[] {new HttpRoutingNode()});
            if (!brokerUrl.startsWith("vm:"))
                m_broker.addConnector(brokerUrl);
            m_broker.start();
            m_broker.waitUntilStarted();
        }
        // the components read sonicfs: URLs from this directory service's files
        Handler.registerSonicFSHandler();
        Handler.setDirectoryService(m_ds);
        ManagementNode.register(new ObjectName(m_canonicalName + ":ID=AGENT"), AGENT_INFO, this);
        AgentManager.started(m_canonicalName, this);
        IAttributeSet components = (IAttributeSet) attrs.getAttribute("COMPONENTS");
        if (components == null)
            return;
        for (Object key : components.getAttributes().keySet())
            load((String) key);
        long period = Long.getLong("mf.container.pollSeconds", 5L).longValue() * 1000L;
        m_poller = new Timer("mf-container-changes", true);
        m_poller.schedule(new TimerTask()
        {
            public void run()
            {
                checkChanges();
            }
        }, period, period);
    }

    /** Loads the component of the COMPONENTS entry, calls its init and start, and registers it for management. */
    private void load(String id) throws Exception
    {
        IAttributeSet attrs = m_config.getAttributes();
        IAttributeSet entry = (IAttributeSet) ((IAttributeSet) attrs.getAttribute("COMPONENTS")).getAttribute(id);
        String className = (String) entry.getAttribute("CLASSNAME");
        Reference configRef = (Reference) entry.getAttribute("CONFIG_REF");
        IAttributeSet params = (IAttributeSet) entry.getAttribute("DEPLOYMENT_PARAMETERS");
        if (params == null)
            params = ElementFactory.createElement(id, "DEPLOYMENT_PARAMETERS", "1.0").getAttributes();
        ComponentContext context = new ComponentContext(m_ds, m_config.getIdentity().getName(), configRef.getElementName(), params,
            new CanonicalName((String) attrs.getAttribute("DOMAIN_NAME"), (String) attrs.getAttribute("CONTAINER_NAME"), id));
        AbstractApplicationComponent component = (AbstractApplicationComponent) Class.forName(className).newInstance();
        m_components.put(id, component);
        m_contexts.put(id, context);
        context.logMessage("Loading " + className, 3);
        component.init(context);
        component.start();
        List<MBeanAttributeInfo> attributes = new ArrayList<MBeanAttributeInfo>(Arrays.asList(component.getAttributeInfos()));
        attributes.add(new MBeanAttributeInfo("State", Short.class.getName(), "1 offline, 3 online", true, false, false));
        List<MBeanOperationInfo> operations = new ArrayList<MBeanOperationInfo>(Arrays.asList(FRAMEWORK_OPERATIONS));
        operations.addAll(Arrays.asList(component.getOperationInfos()));
        ManagementNode.register(new ObjectName(m_canonicalName + ":ID=" + id), new MBeanInfo(className, id,
            attributes.toArray(new MBeanAttributeInfo[0]), null, operations.toArray(new MBeanOperationInfo[0]),
            component.getNotificationInfos()), new Framework(id), component);
    }

    private static final MBeanInfo AGENT_INFO = new MBeanInfo(Container.class.getName(), "container agent", null, null,
        new MBeanOperationInfo[] { operation("shutdown", "void") }, null);

    private static final MBeanOperationInfo[] FRAMEWORK_OPERATIONS = {
        operation("start", "void"), operation("stop", "void"), operation("reload", "void"),
        operation("enableMetrics", "void", IMetricIdentity[].class), operation("disableMetrics", "void", IMetricIdentity[].class),
        operation("getMetricsData", Long[].class.getName(), IMetricIdentity[].class) };

    private static MBeanOperationInfo operation(String name, String returnType, Class<?>... params)
    {
        MBeanParameterInfo[] signature = new MBeanParameterInfo[params.length];
        for (int i = 0; i < params.length; i++)
            signature[i] = new MBeanParameterInfo("p" + i, params[i].getName(), "");
        return new MBeanOperationInfo(name, name, signature, returnType, MBeanOperationInfo.ACTION);
    }

    /** The framework's operations on a component. */
    public class Framework
    {
        private final String m_id;

        Framework(String id)
        {
            m_id = id;
        }

        /** Stops and destroys the component, and loads it anew from its configuration. */
        public void reload() throws Exception
        {
            synchronized (Container.this)
            {
                AbstractApplicationComponent component = m_components.get(m_id);
                try
                {
                    component.stop();
                }
                finally
                {
                    component.destroy();
                }
                load(m_id);
            }
        }

        /** Enables the metrics, and the instances of instance metrics that the ids name. */
        public void enableMetrics(IMetricIdentity[] ids) throws Exception
        {
            metrics("enableMetrics", m_contexts.get(m_id).setMetricsEnabled(ids, true));
        }

        public void disableMetrics(IMetricIdentity[] ids) throws Exception
        {
            metrics("disableMetrics", m_contexts.get(m_id).setMetricsEnabled(ids, false));
        }

        private void metrics(String operation, IMetricIdentity[] metrics) throws Exception
        {
            AbstractApplicationComponent component = m_components.get(m_id);
            Method m = component.getClass().getMethod(operation, IMetricIdentity[].class);
            m.invoke(component, (Object) metrics);
        }

        /** The values of the metrics that flow (null for those that don't). */
        public Long[] getMetricsData(IMetricIdentity[] ids)
        {
            return m_contexts.get(m_id).getMetricsData(ids);
        }
    }

    /** The state of the container with its components', for the agent manager. */
    synchronized IState getState(String canonicalName)
    {
        List<IComponentState> states = new ArrayList<IComponentState>();
        for (Map.Entry<String, AbstractApplicationComponent> e : m_components.entrySet())
        {
            IElement config = m_contexts.get(e.getKey()).getConfiguration(false);
            states.add(new AgentManager.ComponentState(e.getValue(), AgentManager.identity(canonicalName + ":ID=" + e.getKey(),
                config == null ? null : config.getIdentity())));
        }
        return new AgentManager.ContainerState(AgentManager.identity(canonicalName, m_config.getIdentity()),
            states.toArray(new IComponentState[0]));
    }

    /** Tells each component of the changes to what it follows. */
    public synchronized void checkChanges()
    {
        for (Map.Entry<String, AbstractApplicationComponent> e : m_components.entrySet())
        {
            try
            {
                m_contexts.get(e.getKey()).checkChanges(e.getValue());
            }
            catch (Exception ex)
            {
                m_contexts.get(e.getKey()).logMessage(ex, 2);
            }
        }
    }

    /** The error conditions of the components that are not online, by component. */
    public Map<String, List<String>> getFailures()
    {
        Map<String, List<String>> failures = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, AbstractApplicationComponent> e : m_components.entrySet())
        {
            if (e.getValue().getState().shortValue() != AbstractApplicationComponent.ONLINE)
                failures.put(e.getKey(), m_contexts.get(e.getKey()).getErrorConditions());
        }
        return failures;
    }

    public synchronized void shutdown()
    {
        if (m_poller != null)
            m_poller.cancel();
        m_shutdown = true;
        notifyAll();
        AgentManager.stopped(m_canonicalName);
        List<String> ids = new ArrayList<String>(m_components.keySet());
        for (int i = ids.size() - 1; i >= 0; i--)
        {
            AbstractApplicationComponent component = m_components.remove(ids.get(i));
            unregister(ids.get(i));
            try
            {
                component.stop();
            }
            finally
            {
                component.destroy();
            }
        }
        unregister("AGENT");
        ManagementNode.notifyAgents("system.state.shutdown", (String) m_config.getAttributes().getAttribute("CONTAINER_NAME"));
        if (m_broker != null)
        {
            try
            {
                m_broker.stop();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            m_broker = null;
        }
    }

    private void unregister(String id)
    {
        try
        {
            if (m_canonicalName != null)
                ManagementNode.unregister(new ObjectName(m_canonicalName + ":ID=" + id));
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        String imported = importConfiguration(ds, new File(args.length > 0 ? args[0] : DEFAULT_CONFIG));
        // the container of the folder given, unless mf.container names another
        final Container container = new Container(ds, imported != null && System.getProperty("mf.container") == null
            ? ds.getElement(imported, false) : findContainer(ds));
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run()
            {
                container.shutdown();
            }
        });
        try
        {
            container.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        Map<String, List<String>> failures;
        synchronized (container)
        {
            // a Ctrl-C during the start has shut the container down already
            if (container.m_shutdown)
                return;
            failures = container.getFailures();
            if (failures.isEmpty())
                System.out.println("Container online; stop it with Ctrl-C.");
        }
        if (!failures.isEmpty())
        {
            for (Map.Entry<String, List<String>> e : failures.entrySet())
                System.out.println("Component " + e.getKey() + " is offline: " + e.getValue());
            System.exit(1);
        }
        synchronized (container)
        {
            while (!container.m_shutdown)
                container.wait();
        }
        System.exit(0);
    }
}
