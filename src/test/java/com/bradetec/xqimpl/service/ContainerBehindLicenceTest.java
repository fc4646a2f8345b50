package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.util.SonicFsFileChangeManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The shipped configuration's ESB container, begun behind its licence check: the program's start ends at
 * the check; the test then does what XQContainer.init does after the check and starts the container, and a
 * content-based routing service dev.Echo takes the orders put on its entry endpoint and routes the one its
 * rules pick to the endpoint they name.
 */
public class ContainerBehindLicenceTest
{
    private static final String BROKER = "vm://ContainerBehindLicenceTest";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String m_oldDir = System.getProperty("mf.ds.dir");

    @After
    public void restoreStore()
    {
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void echoRoutesAMessageBehindTheLicenceCheck() throws Exception
    {
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        IDirElement config = Container.findContainer(ds);
        config.getAttributes().setStringAttribute("BROKER_URL", BROKER);
        ds.setElement(config.doneUpdate(), null);
        IDirElement connection = ds.getElement("/xqConnections/Connection1", true);
        IAttributeSet params = (IAttributeSet) connection.getAttributes().getAttribute("params");
        ((IAttributeSet) params.getAttribute("url")).setStringAttribute("value", BROKER);
        ds.setElement(connection.doneUpdate(), null);

        Container container = new Container(ds, Container.findContainer(ds));
        try
        {
            container.start();
            List<String> conditions = container.getFailures().get("dev_ESBTest");
            assertTrue(String.valueOf(conditions), conditions != null && conditions.size() == 1
                && conditions.get(0).startsWith("Error Validating License Key"));

            XQContainer xq = (XQContainer) ((Map<?, ?>) get(container, "m_components")).get("dev_ESBTest");
            ComponentContext context = (ComponentContext) ((Map<?, ?>) get(container, "m_contexts")).get("dev_ESBTest");
            beginBehindTheCheck(xq, context);
            xq.start();
            assertEquals(AbstractApplicationComponent.ONLINE, xq.getState().shortValue());

            Connection jms = new ActiveMQConnectionFactory(BROKER).createConnection();
            try
            {
                jms.start();
                Session session = jms.createSession(false, Session.AUTO_ACKNOWLEDGE);
                MessageConsumer routed = session.createConsumer(session.createQueue("dev.Echo.Routed"));
                MessageProducer producer = session.createProducer(session.createQueue("dev.Echo"));
                producer.send(session.createTextMessage("<order><total>50</total></order>"));
                producer.send(session.createTextMessage("<order><total>150</total></order>"));
                TextMessage out = (TextMessage) routed.receive(5000);
                assertNotNull("routed message", out);
                assertEquals("only the large order is routed", "<order><total>150</total></order>", out.getText());
                assertNull(routed.receive(200));
            }
            finally
            {
                jms.close();
            }
        }
        finally
        {
            container.shutdown();
        }
    }

    /**
     * What XQContainer.init does after licenseHelper.validate(), in its order; the global-configuration
     * switches it reads there keep their defaults (this configuration has no global element).
     */
    private static void beginBehindTheCheck(XQContainer xq, ComponentContext context) throws Exception
    {
        XQConfigManager xqConfigMgr = XQConfigManager.getInstance(null);
        XQContainerConfig config = (XQContainerConfig) call(xq, "lookupContainerConfig", xqConfigMgr);
        ICanonicalName name = context.getComponentName();
        set(xq, "s_domainName", name.getDomainName());
        set(xq, "m_mfContainerName", name.getContainerName());
        set(xq, "m_mfComponentName", name.getComponentName());
        set(xq, "m_mfFailoverIdentity", call(xq, "getMfFailoverIdentity", context));
        set(xq, "s_fileChangeMgr", new SonicFsFileChangeManager(context, xq.getLog()));
        set(xq, "m_instance", xq);
        call(xq, "initLog4j", config);
        call(xq, "initializeApplicationContext", config);
        ConfigurableApplicationContext rootAppContext = (ConfigurableApplicationContext) get(xq, "m_rootAppContext");
        xq.processEngine = PEConfigUtil.setupForProcessEngineInitialization(rootAppContext);
        XQAppManager appManager = new XQAppManager();
        set(xq, "m_appManager", appManager);
        call(xq, "initializeContainerLifecycleManager");
        int initialized = appManager.init(config, name, (String) get(xq, "m_mfFailoverIdentity"),
            (XQAccessorFactory) get(xq, "m_accessorFactory"), (XQMessageFactory) get(xq, "m_messageFactory"),
            (ContainerLifeCycleManager) get(xq, "m_lifecycleMgr"), rootAppContext);
        assertEquals(config.getServiceApplications().size(), initialized);
        call(xq, "registerDefaultMetrics");
        call(xq, "registerDefaultNotifications");
        call(xq, "initMetrics", context);
        call(xq, "initializeVisitorFactoryChain");
        call(xq, "initializeActionalVisitor", Boolean.FALSE);
        call(xq, "initializeMitigationContextFactory");
        set(xq, "m_addrFactory", new XQAddressFactoryImpl(null, -1));
        PEConfigUtil.validateProcessEngineConfig(xq.processEngine);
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
                catch (java.lang.reflect.InvocationTargetException e)
                {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }
}
