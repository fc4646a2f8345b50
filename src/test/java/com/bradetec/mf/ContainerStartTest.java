package com.bradetec.mf;

import static org.junit.Assert.assertTrue;

import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the program as its start command does, from the configuration folder shipped with it: the
 * ESB container comes up to its licence check, which accepts no control code, and stays offline.
 */
public class ContainerStartTest
{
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
    public void startEndsAtTheLicenceCheck() throws Exception
    {
        System.setProperty("mf.ds.dir", tmp.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        // the broker runs inside this JVM only, so that no port is taken
        IDirElement config = Container.findContainer(ds);
        config.getAttributes().setStringAttribute("BROKER_URL", "vm://ContainerStartTest");
        ds.setElement(config.doneUpdate(), null);

        Container container = new Container(ds, Container.findContainer(ds));
        try
        {
            container.start();
            Map<String, List<String>> failures = container.getFailures();
            List<String> conditions = failures.get("dev_ESBTest");
            assertTrue(String.valueOf(failures), conditions != null && conditions.size() == 1
                && conditions.get(0).startsWith("Error Validating License Key"));
        }
        finally
        {
            container.shutdown();
        }
    }
}
