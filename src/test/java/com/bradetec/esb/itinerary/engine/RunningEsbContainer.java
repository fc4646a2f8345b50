package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.caching.CacheManager;
import com.bradetec.esb.process.engine.bootstrap.PEConfigUtil;
import com.bradetec.mf.common.AbstractApplicationComponent;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.runtime.ICanonicalName;
import com.bradetec.mf.container.ComponentContext;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQAccessorFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.SonicFsFileChangeManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * The shipped ESB container with a test's configuration folder (if any) imported over it, brought up as the
 * program's start brings it up (the management-container stand-in, an embedded broker on a vm:// URL or a
 * given tcp:// one),
 * then begun behind its licence check: the start ends at the check, and this class does what
 * XQContainer.init does after it, in its order, and starts the container.
 */
public final class RunningEsbContainer
{
    public final String brokerUrl;
    public final XQContainer xq;
    private final Container m_container;
    private final String m_oldDir;

    public RunningEsbContainer(File storeFolder, File configFolder) throws Exception
    {
        this(storeFolder, new File(Container.DEFAULT_CONFIG), configFolder, 0);
    }

    /**
     * The shipped configuration folder given (with a test's folder over it, if any); with a brokerPort, the
     * broker on tcp://localhost:brokerPort as the start runs it, instead of a vm:// URL.
     */
    public RunningEsbContainer(File storeFolder, File shipped, File configFolder, int brokerPort) throws Exception
    {
        m_oldDir = System.getProperty("mf.ds.dir");
        System.setProperty("mf.ds.dir", storeFolder.getAbsolutePath());
        // a client context made earlier in this JVM marks it as a client's (its sonicfs handler
        // sets this); a container's JVM is none
        System.clearProperty("com.bradetec.xqimpl.config.isExtraContainer");
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, shipped);
        if (configFolder != null)
            Container.importConfiguration(ds, configFolder);
        IDirElement config = Container.findContainer(ds);
        String name = (String) config.getAttributes().getAttribute("CONTAINER_NAME");
        // the broker is named after the container and runs inside this JVM only, or on the port given
        brokerUrl = brokerPort == 0 ? "vm://" + name : "tcp://localhost:" + brokerPort;
        config.getAttributes().setStringAttribute("BROKER_URL", brokerUrl);
        ds.setElement(config.doneUpdate(), null);
        // the container's connection and its HTTP routing connection (web-service calls) reach that broker
        for (String connectionName : new String[] {"Connection1", "http_defaultConnection"})
        {
            IDirElement connection = ds.getElement("/xqConnections/" + connectionName, true);
            IAttributeSet params = (IAttributeSet) connection.getAttributes().getAttribute("params");
            ((IAttributeSet) params.getAttribute("url")).setStringAttribute("value", brokerPort == 0 ? brokerUrl + "?create=false" : brokerUrl);
            ds.setElement(connection.doneUpdate(), null);
        }

        m_container = new Container(ds, Container.findContainer(ds));
        m_container.start();
        List<String> conditions = m_container.getFailures().get(name);
        if (conditions == null || conditions.size() != 1 || !conditions.get(0).startsWith("Error Validating License Key"))
            throw new IllegalStateException("The start did not end at the licence check: " + conditions);
        xq = (XQContainer) ((Map<?, ?>) get(m_container, "m_components")).get(name);
        beginBehindTheCheck(xq, (ComponentContext) ((Map<?, ?>) get(m_container, "m_contexts")).get(name));
        xq.start();
        if (xq.getState().shortValue() != AbstractApplicationComponent.ONLINE)
            throw new IllegalStateException("The ESB container did not come online");
    }

    public void close()
    {
        try
        {
            m_container.shutdown();
        }
        finally
        {
            if (m_oldDir == null)
                System.clearProperty("mf.ds.dir");
            else
                System.setProperty("mf.ds.dir", m_oldDir);
        }
    }

    /** What XQContainer.init does after licenseHelper.validate(), in its order. */
    private static void beginBehindTheCheck(XQContainer xq, ComponentContext context) throws Exception
    {
        XQConfigManager xqConfigMgr = XQConfigManager.getInstance(null);
        XQContainerConfig config = (XQContainerConfig) call(xq, "lookupContainerConfig", xqConfigMgr);
        ICanonicalName name = context.getComponentName();
        set(xq, "s_domainName", name.getDomainName());
        set(xq, "m_mfContainerName", name.getContainerName());
        set(xq, "m_mfComponentName", name.getComponentName());
        set(xq, "m_mfFailoverIdentity", call(xq, "getMfFailoverIdentity", context));
        set(xq, "s_fileChangeMgr", new SonicFsFileChangeManager(context, (XQLog) call(xq, "getLog")));
        set(xq, "m_instance", xq);
        call(xq, "initLog4j", config);
        call(xq, "initializeApplicationContext", config);
        ConfigurableApplicationContext rootAppContext = (ConfigurableApplicationContext) get(xq, "m_rootAppContext");
        set(xq, "processEngine", PEConfigUtil.setupForProcessEngineInitialization(rootAppContext));
        java.lang.reflect.Constructor<?> make = Class.forName("com.bradetec.xqimpl.service.XQAppManager").getDeclaredConstructor();
        make.setAccessible(true);
        Object appManager = make.newInstance();
        set(xq, "m_appManager", appManager);
        call(xq, "initializeContainerLifecycleManager");
        if (XQContainer.isTestContainer())
            ClassLoaderManager.getInstance().configureRunDebugClasspaths();
        int initialized = (Integer) call(appManager, "init", config, name, get(xq, "m_mfFailoverIdentity"),
            (XQAccessorFactory) get(xq, "m_accessorFactory"), (XQMessageFactory) get(xq, "m_messageFactory"),
            get(xq, "m_lifecycleMgr"), rootAppContext);
        if (initialized < config.getServiceApplications().size())
            throw new IllegalStateException("Failed to start one or more service applications");
        call(xq, "registerDefaultMetrics");
        call(xq, "registerDefaultNotifications");
        call(xq, "initMetrics", context);
        call(xq, "initializeVisitorFactoryChain");
        call(xq, "initializeActionalVisitor", Boolean.FALSE);
        call(xq, "initializeMitigationContextFactory");
        set(xq, "m_addrFactory", new XQAddressFactoryImpl(null, -1));
        PEConfigUtil.validateProcessEngineConfig(XQContainer.getProcessEngine());
        set(xq, "m_cacheManager", new CacheManager());
        set(xq, "m_initSuccess", Boolean.TRUE);
        context.clearErrorCondition();
    }

    private static Field field(Object target, String name) throws NoSuchFieldException
    {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object get(Object target, String name) throws Exception
    {
        return field(target, name).get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception
    {
        field(target, name).set(target, value);
    }

    private static Object call(Object target, String name, Object... args) throws Exception
    {
        for (Method m : target.getClass().getDeclaredMethods())
        {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length)
            {
                m.setAccessible(true);
                try
                {
                    return m.invoke(target, args);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
