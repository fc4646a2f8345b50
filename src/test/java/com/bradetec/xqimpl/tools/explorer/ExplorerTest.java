package com.bradetec.xqimpl.tools.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.container.Container;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The explorer as the console opens it, connected to a store seeded from the shipped configuration:
 * the domain's folders carry their names, expanding the containers folder lists the shipped container
 * and selecting the Resources folder the domain's files.
 */
public class ExplorerTest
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
        // bradetec.home is cleared, not restored, since only this test sets it.
        System.clearProperty("bradetec.home");
        if (m_oldDir == null)
            System.clearProperty("mf.ds.dir");
        else
            System.setProperty("mf.ds.dir", m_oldDir);
    }

    @Test
    public void explorerExpandsTheDomainsFolders() throws Exception
    {
        System.setProperty("mf.ds.dir", folder.newFolder("ds").getAbsolutePath());
        File home = folder.newFolder("home");
        new File(home, "ESB10.0/bin").mkdirs();
        System.setProperty("bradetec.home", home.getPath());
        Container.importConfiguration(new DirectoryServiceProxy(DirectoryStore.getDefault()), new File(Container.DEFAULT_CONFIG));
        final HashMap params = new HashMap();
        params.put("DOMAIN", "Domain1");
        params.put("URL", "tcp://localhost:2506");
        params.put("USER", "Administrator");
        params.put("PASSWORD", "Administrator");
        final List<String> seen = new ArrayList<String>();
        final Object[] files = new Object[1];
        final ExplorerClientFactory factory = new ExplorerClientFactory();
        // The tree is built and walked on the event thread. Results leave through the final list
        // and array, as the anonymous class can only use final locals.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                ExplorerClient client = (ExplorerClient) factory.create(params);
                // The domain is the root's first child.
                DefaultMutableTreeNode domain = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) client.m_root).getChildAt(0);
                expand(client, domain);
                for (int i = 0; i < domain.getChildCount(); i++)
                    seen.add(domain.getChildAt(i).toString());
                // By the order asserted below, child 0 is ESB Containers and child 4 is Resources.
                DefaultMutableTreeNode containers = (DefaultMutableTreeNode) domain.getChildAt(0);
                expand(client, containers);
                seen.add(containers.getChildAt(0).toString());
                XQDomainFilesNode resources = (XQDomainFilesNode) domain.getChildAt(4);
                select(client, resources);
                // After Resources is selected, the domain's files must be listed in the node's
                // models.
                files[0] = FileModel.getModels(resources.getInitialContext()).get("dev.Echo.xcbr");
            }
        });
        // The factory is destroyed only after the event-thread work has finished.
        factory.destroy();
        assertEquals("[ESB Containers, Endpoints, Services, Processes, Resources, dev_ESBTest]", seen.toString());
        assertTrue(files[0] instanceof FileModel);
    }

    @Test
    public void itineraryWithDecisionStepWithoutEndpointBuilds() throws Exception
    {
        ItineraryEditor.ItineraryNode root = new ItineraryEditor.ItineraryNode("entry", null);
        ItineraryEditor.ItineraryNode decision = new ItineraryEditor.ItineraryNode("Decide", null);
        decision.setStepType(ItineraryEditor.DecisionStepType.SINGLETON_INSTANCE);
        root.add(decision);
        org.w3c.dom.Element step = (org.w3c.dom.Element) new ItineraryEditor.DomTreeBuilder().buildDomTree(root).getFirstChild();
        assertEquals("Decide", step.getAttribute("name"));
        // DOM getAttribute returns "" for an absent attribute, so this accepts a step built with
        // no endpoint_ref as well as an empty one.
        assertEquals("", step.getAttribute("endpoint_ref"));
    }

    private static void expand(ExplorerClient client, DefaultMutableTreeNode node)
    {
        client.treePanel.explorerTree.expandPath(new TreePath(node.getPath()));
    }

    private static void select(ExplorerClient client, DefaultMutableTreeNode node)
    {
        client.treePanel.explorerTree.setSelectionPath(new TreePath(node.getPath()));
    }
}
