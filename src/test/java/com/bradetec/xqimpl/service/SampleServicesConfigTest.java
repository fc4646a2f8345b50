package com.bradetec.xqimpl.service;

import static org.junit.Assert.assertEquals;

import com.bradetec.esb.samples.audit.AuditServiceType;
import com.bradetec.esb.samples.filepolling.FilePollingService;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.executor.POJOExecutor;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.sonicfs.Handler;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.example.print.PrintingService;

/**
 * The sample services as a user configures them (config/samples: service types naming the samples'
 * classes, services with their parameters, an ESB container hosting them) are set up by the
 * container's service applications as XQContainer's application manager does behind the licence
 * check: each service is made from its type's class and initialized with its parameters.
 */
public class SampleServicesConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String m_oldDir = System.getProperty("mf.ds.dir");
    private final List<XQServiceApplication> m_apps = new ArrayList<XQServiceApplication>();

    @After
    public void restore() throws Exception
    {
        for (XQServiceApplication app : m_apps)
            app.destroy();
        XQConfigManager.getInstance(null).close();
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void eachSampleServiceIsMadeFromItsTypeAndInitialized() throws Exception
    {
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File("config/samples"));
        // as the framework container does for its components: sonicfs: URLs read this store's files
        Handler.setDirectoryService(ds);
        XQConfigManager mgr = XQConfigManager.getInstance(null);
        mgr.setDirectoryProxy("tcp://localhost:2506", null, null, "Domain1");

        // the ESB container's configuration, as the framework hands it to XQContainer
        XQContainerConfig container = new XQContainerConfig(mgr);
        container.initFromDS(ds.getElement("/xqContainers/dev_Samples", false));
        ClassLoaderManager.init(XQContainer.class.getClassLoader());
        XQMessageFactoryImpl messages = new XQMessageFactoryImpl(true);
        AccessorFactory accessors = AccessorFactory.getInstance();
        accessors.init(new XQEndpointManagerImpl(null, null));
        ContainerLifeCycleManager lifeCycle = new ContainerLifeCycleManager(null, XQLogImpl.getInstance());
        Field service = XQServiceApplication.class.getDeclaredField("m_baseService");
        service.setAccessible(true);
        List<String> made = new ArrayList<String>();
        Object printer = null;
        for (String name : container.getServiceApplications())
        {
            XQServiceApplication app = new XQServiceApplication();
            app.preInit(container.getServiceApplication(name), null, null, container.getXQContainerName());
            app.instantiateService(messages);
            m_apps.add(app);
            app.postInit(messages, accessors, lifeCycle);
            made.add(name + "=" + service.get(app).getClass().getName());
            if (name.equals("dev.Print"))
                printer = service.get(app);
        }
        Collections.sort(made);
        assertEquals(Arrays.asList("dev.Audit=" + AuditServiceType.class.getName(),
            "dev.FilePolling=" + FilePollingService.class.getName(), "dev.Print=" + POJOExecutor.class.getName()), made);

        // the printing sample's delegate got the destination configured for it
        Field delegate = POJOExecutor.class.getDeclaredField("m_delegate");
        delegate.setAccessible(true);
        XQAddress destination = ((PrintingService) delegate.get(printer)).getDestination();
        assertEquals("dev.Printer", destination.getName());
        assertEquals("ENDPOINT", destination.getTypeAsString());
    }
}
