package com.bradetec.ma.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.esb.itinerary.engine.RunningEsbContainer;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.gui.runtime.AbstractRuntimePlugin;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.gui.runtime.XQContainerPlugin;
import com.bradetec.xqimpl.gui.runtime.XQESBComponentPlugin;
import com.bradetec.xqimpl.gui.runtime.XQPluginFactory;

import java.io.File;
import java.net.ServerSocket;

import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The console loads the ESB runtime plug-in factory as the launcher does, in the JVM of the shipped container
 * begun behind its licence check on its tcp broker: the Manage tab shows the management-framework container,
 * the ESB container in it under the runtime name its MBean has, and the ESB container's running services.
 */
public class ManageTabTest
{
    static
    {
        // Set in a static initializer so it holds before any AWT class is loaded.
        System.setProperty("java.awt.headless", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void manageTabOpensTheServicesOfTheRunningContainer() throws Exception
    {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed so the container can bind
        // that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            port = s.getLocalPort();
        }
        RunningEsbContainer running = new RunningEsbContainer(folder.newFolder("ds"), new File(Container.DEFAULT_CONFIG), null, port);
        try
        {
            WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
                "Domain1", running.brokerUrl, "Administrator", "Administrator", new DirectoryServiceProxy(DirectoryStore.getDefault())));

            window.openRuntimePlugins(new XQPluginFactory());

            TreeNode root = (TreeNode) window.getWorkspacePanel("Manage").getTree().getModel().getRoot();
            // The root has one child, the management-framework container.
            assertEquals(1, root.getChildCount());
            AbstractGUIPlugin container = (AbstractGUIPlugin) root.getChildAt(0);
            assertEquals("dev_ESBTest", container.getPluginName());
            // Expanded before its children are read.
            container.expandIfNeeded();
            XQContainerPlugin esb = (XQContainerPlugin) container.getChildAt(0);
            assertEquals("Domain1.dev_ESBTest:ID=dev_ESBTest", ((AbstractRuntimePlugin) esb).getRuntimeName().toString());
            esb.expandIfNeeded();
            XQESBComponentPlugin echo = null;
            // Services are found by name, since their order is not assumed.
            for (int i = 0; i < esb.getChildCount(); i++)
                if ("dev.Echo".equals(((AbstractGUIPlugin) esb.getChildAt(i)).getPluginName()))
                    echo = (XQESBComponentPlugin) esb.getChildAt(i);
            assertNotNull("dev.Echo is shown", echo);
            assertEquals("XQ_SERVICE", echo.getAttributes().getType());
            assertEquals("ESB_CBR", echo.getAttributes().get("ESB_TYPE_INFO"));
        }
        finally
        {
            running.close();
        }
    }
}
