package com.bradetec.deploy.tools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mx.config.util.SonicFSFileSystem;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Export from a domain, kept in a folder store, to a folder.
 */
public class DSToFSExportHandlerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rebuildAfterAFailedConnectConnects() throws Exception
    {
        File ds = tmp.newFolder("ds");
        new SonicFSFileSystem(new DirectoryServiceProxy(DirectoryStore.get(ds)), null).updateFile("/a.txt", "one", true);
        String old = System.setProperty(DirectoryStore.DIR_PROPERTY, ds.getPath());
        try
        {
            DSToFSExportHandler handler = new DSToFSExportHandler();
            File out = tmp.newFolder("out");
            handler.open(out.getPath(), true);
            handler.getExportProperties().setDomain("");
            try
            {
                handler.connectToDS();
                fail("connected without a domain");
            }
            catch (Exception expected)
            {
            }
            handler.getExportProperties().setDomain("Domain1");
            handler.getExportProperties().addRoot(new SonicFSArtifact("/a.txt"));
            handler.rebuild();
            assertFalse(handler.hasBuildErrors());
            assertEquals("one", new String(FileUtils.readFile(new File(out, "SonicFS/a.txt")), "UTF-8"));
        }
        finally
        {
            if (old == null) System.clearProperty(DirectoryStore.DIR_PROPERTY);
            else System.setProperty(DirectoryStore.DIR_PROPERTY, old);
        }
    }
}
