package com.bradetec.esb.mgmtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.esb.mgmtapi.config.IContainerConfig;
import com.bradetec.esb.mgmtapi.config.IContainerConfigAPI;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An ESB container configuration created, changed and deleted through the management API of a
 * domain, against the directory service over a local folder store, and read back each time through
 * a second connection.
 */
public class ESBAPIContainerConfigTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this holds the value from before that test's
     * own change and disconnect() can put it back.
     */
    private String oldDir = System.getProperty("mf.ds.dir");
    private ESBAPI api;
    private ESBAPI reader;

    @Before
    public void connect() throws Exception
    {
        // The store folder is set before the factory and both connections are made, so each test
        // works on a fresh, empty store.
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
        ESBAPIFactory factory = ESBAPIFactory.createESBAPIFactory();
        api = factory.createAPI("Domain1", "tcp://localhost:2506", "Administrator", "Administrator");
        // A second connection reads everything back, so the checks see what was saved rather than
        // objects the writing connection still holds.
        reader = factory.createAPI("Domain1", "tcp://localhost:2506", "Administrator", "Administrator");
    }

    @After
    public void disconnect()
    {
        api.dispose();
        reader.dispose();
        // Clears the property when it had no value before, so a later test does not inherit this
        // test's folder.
        if (oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", oldDir);
    }

    @Test
    public void createModifyDeleteContainer()
    {
        IContainerConfigAPI containers = api.getContainerConfigAPI();
        IContainerConfig created = containers.createESBContainer("apiContainer");
        created.setJMSDefaultConnection("Connection1");
        created.addService("dev.Echo", 2);
        containers.saveESBContainer(created);

        IContainerConfig read = reader.getContainerConfigAPI().getESBContainer("apiContainer");
        assertEquals("Connection1", read.getJMSDefaultConnection());
        assertEquals("dev.Echo", read.getService("dev.Echo").getServiceName());
        assertTrue(Arrays.asList(reader.getContainerConfigAPI().listESBContainers()).contains("apiContainer"));

        IContainerConfig changed = containers.getESBContainer("apiContainer");
        changed.setJMSDefaultConnection("Connection2");
        assertTrue(changed.removeService("dev.Echo"));
        containers.saveESBContainer(changed);

        read = reader.getContainerConfigAPI().getESBContainer("apiContainer");
        assertEquals("Connection2", read.getJMSDefaultConnection());
        assertNull(read.getService("dev.Echo"));

        containers.deleteESBContainer("apiContainer");
        assertFalse(Arrays.asList(reader.getContainerConfigAPI().listESBContainers()).contains("apiContainer"));
    }

    @Test
    public void containerNameTakenIsRefused()
    {
        IContainerConfigAPI containers = api.getContainerConfigAPI();
        containers.saveESBContainer(containers.createESBContainer("apiContainer"));
        try
        {
            // The name is asked for through the other connection, so the refusal comes from the
            // saved container and not from state held by api.
            reader.getContainerConfigAPI().createESBContainer("apiContainer");
            fail("a second container of a name must be refused");
        }
        catch (ESBAPIException e)
        {
            // the name is taken
        }
    }
}
