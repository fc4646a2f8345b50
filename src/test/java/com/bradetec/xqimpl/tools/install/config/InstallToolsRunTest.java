package com.bradetec.xqimpl.tools.install.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.Version;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The install tools run as their main runs them (the constructor with the command-line arguments), against a
 * directory service kept in a temporary folder.
 */
public class InstallToolsRunTest
{
    /**
     * Each test gets its own folder, so stores and files from one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String m_oldDir;
    private DirectoryServiceProxy m_ds;

    @Before
    public void store() throws IOException
    {
        // The store's location is a JVM-wide system property. The old value is kept so restore can
        // put it back for later tests in the same JVM.
        m_oldDir = System.getProperty(DirectoryStore.DIR_PROPERTY);
        System.setProperty(DirectoryStore.DIR_PROPERTY, tmp.newFolder("ds").getPath());
        // getDefault is called only after the property points at the temporary folder, so the
        // proxy works on that store.
        m_ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
    }

    @After
    public void restore()
    {
        // The property is cleared rather than set, because System.setProperty throws on a null
        // value.
        if (m_oldDir == null)
            System.clearProperty(DirectoryStore.DIR_PROPERTY);
        else
            System.setProperty(DirectoryStore.DIR_PROPERTY, m_oldDir);
    }

    /**
     * FileWriter writes in the platform's default charset. The tests only write ASCII text, so
     * reading the blobs back as UTF-8 still matches.
     */
    private File file(String name, String content) throws IOException
    {
        File f = new File(tmp.getRoot(), name);
        Writer w = new FileWriter(f);
        w.write(content);
        w.close();
        return f;
    }

    /**
     * Runs the seeder as its main would, importing the XML from seed.xml. Each call overwrites
     * that file.
     */
    private void seed(String xml) throws Exception
    {
        XQDSSeeder.main(new String[] { "-importFiles", file("seed.xml", xml).getPath() });
    }

    @Test
    public void seederInstallsTheEsbFoldersSeedsAndArchivesThenUninstalls() throws Exception
    {
        // The contents are plain text so the blobs read back from the store can be compared as
        // strings.
        File jar = file("xq_admin.jar", "archive");
        File car = file("ESBcontainer.car", "car");
        // The archive lands under a path that carries the major.minor version. Uninstall must
        // remove exactly this path.
        String lib = "/System/SonicESB/" + Version.getMajorMinorVersion() + "/lib/xq_admin.jar";

        XQDSSeeder.main(new String[] { "-importFiles", "config/esb-container/servicetype.xml",
            "-archives", jar.getPath(), "-car", car.getPath(), "-password", "Administrator" });
        assertTrue(m_ds.getStore().isDirectory("/xqContainers"));
        assertTrue(m_ds.getStore().isDirectory("/licenses/sonicxq/container"));
        // The root's STORAGE_HINT.XQ_CONTAINER meta attribute must name the folder the seeder
        // created.
        assertEquals("/xqContainers", m_ds.getMetaAttributes("/").get("STORAGE_HINT.XQ_CONTAINER"));
        assertNotNull(m_ds.getElement("/xqServiceTypes/ESB_CBR", false));
        assertEquals("archive", new String(m_ds.getStore().getBlob(lib), "UTF-8"));
        assertEquals("car", new String(m_ds.getStore().getBlob("/Archives/ESB/" + Version.getMajorMinorVersion()
            + "/ESBcontainer.car"), "UTF-8"));

        // Uninstall gets the same -archives list as the install. Afterwards the seeded folders and
        // the archive blob must all be gone.
        XQDSSeeder.main(new String[] { "-mode", "uninstall", "-archives", jar.getPath() });
        assertFalse(m_ds.getStore().isDirectory("/xqServiceTypes"));
        assertFalse(m_ds.getStore().isDirectory("/licenses"));
        assertFalse(m_ds.getStore().exists(lib));
    }

    @Test
    public void seederWithoutForceSeedsAStoreMadeByEachShippedStart() throws Exception
    {
        // Each shipped configuration gets a fresh folder and a fresh default store. The seed then
        // runs, without -force, over exactly what that configuration imported, and its element
        // must still land.
        for (String config : new String[] { Container.DEFAULT_CONFIG, "config/samples" })
        {
            // m_oldDir was captured in store(), so restore still puts back the value from before
            // the test.
            System.setProperty(DirectoryStore.DIR_PROPERTY, tmp.newFolder().getPath());
            m_ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
            Container.importConfiguration(m_ds, new File(config));
            seed("<directory name=\"/\"><element name=\"/_MFLibrary/plugins/ESB\" type=\"MF_PLUGIN\" release=\"1.0\"/></directory>");
            assertNotNull(config, m_ds.getElement("/_MFLibrary/plugins/ESB", false));
        }
    }

    @Test
    public void pluginConfigAppendsAServiceToThePlugin() throws Exception
    {
        // The seeded plugin element has no SERVICES list, so a count of one means exactly one
        // service was appended.
        seed("<directory name=\"/\"><element name=\"/_MFLibrary/plugins/ESB\" type=\"plugin\" release=\"1.0\"/></directory>");

        // The constructor does all the work, as it does when the tool runs from its main.
        new XQPluginConfig(new String[] { "-plugin", "ESB", "-class", "com.example.AuditFactory", "-type", "Audit" });

        IAttributeList services = (IAttributeList)m_ds.getElement("/_MFLibrary/plugins/ESB", false).getAttributes().getAttribute("SERVICES");
        assertEquals(1, services.getCount());
        IAttributeSet service = (IAttributeSet)services.getItem(0);
        assertEquals("com.example.AuditFactory", service.getAttribute("CLASS"));
        assertEquals("Audit", service.getAttribute("TYPE"));
    }

    @Test
    public void sampleConfigAddsAndRemovesTheSampleQueuesOfTheBroker() throws Exception
    {
        seed("<directory name=\"/\"><element name=\"/Brokers/Broker1\" type=\"MQ_BROKER\" release=\"1.0\"/></directory>");

        new XQSampleConfig(new String[] { "-broker", "/Brokers/Broker1" });
        IAttributeSet queues = (IAttributeSet)m_ds.getElement("/Brokers/Broker1", false).getAttributes().getAttribute("QUEUES");
        // Nine queues are added. Sample.Q9 is checked after uninstall, so the uninstall must reach
        // the last of them.
        assertEquals(9, queues.getAttributes().size());
        IAttributeSet q1 = (IAttributeSet)queues.getAttribute("Sample.Q1");
        assertEquals(Integer.valueOf(1000), q1.getAttribute("QUEUE_MAX_SIZE"));
        assertEquals(Boolean.TRUE, q1.getAttribute("GLOBAL"));

        // Uninstall is given no -broker, yet it must clear the queues it added to Broker1.
        new XQSampleConfig(new String[] { "-mode", "uninstall" });
        queues = (IAttributeSet)m_ds.getElement("/Brokers/Broker1", false).getAttributes().getAttribute("QUEUES");
        assertNull(queues.getAttribute("Sample.Q9"));
    }

    @Test
    public void storeObjectBindsAQueueInTheDomainsJndiContext() throws Exception
    {
        // in a JVM that hosts the ESB container another provider is the default one
        String oldFactory = System.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory");
        try
        {
            // Each step uses a new StoreObject. The binding must therefore be kept by the naming
            // service, not by the first object.
            StoreObject store = new StoreObject(null, null, "Administrator", "Administrator", null);
            store.storeDestination("SC.POApprovalRPC");
            assertTrue(store.listAll("").contains("SC.POApprovalRPC"));

            Object found = new StoreObject(null, null, "Administrator", "Administrator", null).lookup("SC.POApprovalRPC");
            assertEquals("SC.POApprovalRPC", ((javax.jms.Queue)found).getQueueName());
        }
        finally
        {
            // setProperty returned the previous value. A null result means none was set, and null
            // cannot be set back, so the property is cleared.
            if (oldFactory == null)
                System.clearProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY);
            else
                System.setProperty(javax.naming.Context.INITIAL_CONTEXT_FACTORY, oldFactory);
        }
    }
}
