package com.bradetec.ma.gui;

import static org.junit.Assert.assertEquals;

import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.gui.runtime.AbstractRuntimePlugin;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.gui.runtime.XQContainerPlugin;
import com.bradetec.xqimpl.gui.runtime.XQPluginFactory;

import java.io.File;

import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console loads the ESB runtime plug-in factory as the launcher does: the Manage tab shows the
 * shipped management-framework container and, made by the factory of its configuration's type, the ESB
 * container in it under the runtime name its MBean has.
 */
public class ManageTabTest
{
    static
    {
        System.setProperty("java.awt.headless", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void manageTabOpensTheEsbContainerOfTheShippedContainer() throws Exception
    {
        DirectoryServiceProxy ds = new DirectoryServiceProxy(DirectoryStore.get(folder.newFolder("ds")));
        Container.importConfiguration(ds, new File(Container.DEFAULT_CONFIG));
        WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
            "Domain1", "tcp://localhost:2506", "Administrator", "Administrator", ds));

        window.openRuntimePlugins(new XQPluginFactory());

        TreeNode root = (TreeNode) window.getWorkspacePanel("Manage").getTree().getModel().getRoot();
        assertEquals(1, root.getChildCount());
        AbstractGUIPlugin container = (AbstractGUIPlugin) root.getChildAt(0);
        assertEquals("dev_ESBTest", container.getPluginName());
        container.expandIfNeeded();
        assertEquals(1, container.getChildCount());
        XQContainerPlugin esb = (XQContainerPlugin) container.getChildAt(0);
        assertEquals("Domain1.dev_ESBTest:ID=dev_ESBTest", ((AbstractRuntimePlugin) esb).getRuntimeName().toString());
    }
}
