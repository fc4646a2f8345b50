package com.bradetec.xqimpl.gui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.tools.explorer.FilesView;
import com.bradetec.xqimpl.tools.explorer.ResourceUtils;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console's Configure tree on a store seeded from the shipped configuration: its Resources folder
 * lists the domain's files, reads one as its editors do and writes a change back.
 */
public class ResourcesViewTest
{
    static
    {
        System.setProperty("java.awt.headless", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final String m_oldDir = System.getProperty("mf.ds.dir");

    @After
    public void restore()
    {
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void resourcesViewListsReadsAndWritesTheDomainsFiles() throws Exception
    {
        System.setProperty("mf.ds.dir", folder.newFolder("ds").getAbsolutePath());
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.getDefault());
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
            "Domain1", "tcp://localhost:2716/resources", "Administrator", "Administrator", ds));
        XQDomainPlugin domain = new XQDomainPlugin(window.getContext());
        try
        {
            domain.expandIfNeeded();
            assertEquals(5, domain.getChildCount());
            XQDomainFilesPlugin files = (XQDomainFilesPlugin) domain.getFilesNode();
            ((FilesView) files.getPluginContentPane()).refresh();
            FileModel rules = (FileModel) FileModel.getModels(files.getInitialContext()).get("dev.Echo.xcbr");
            assertTrue(((String) rules.getContents()).contains("<routing-rules"));
            assertTrue(ResourceUtils.getResourceContentsAsString("dev.Echo.xcbr", files.getInitialContext())
                .contains("dev.Echo.Routed"));

            rules.setContents("<routing-rules/>");
            files.updateComponent(rules.getConfigModel());
            assertEquals("<routing-rules/>", new String(DirectoryStore.getDefault().getBlob("/Resources/dev.Echo.xcbr"), "UTF-8"));
        }
        finally
        {
            domain.destroy();
        }
    }
}
