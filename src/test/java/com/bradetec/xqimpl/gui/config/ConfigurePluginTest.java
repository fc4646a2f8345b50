package com.bradetec.xqimpl.gui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The configure tree's ESB container plug-in, as the console opens it: the container node shows the
 * container's services (name and listeners) read from its configuration in the directory service.
 */
public class ConfigurePluginTest
{
    static
    {
        // Set in a static block so it is in place before any AWT toolkit starts, letting the
        // window and table be built without a display.
        System.setProperty("java.awt.headless", "true");
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void containerNodeListsTheContainersServices() throws Exception
    {
        DirectoryStore store = DirectoryStore.get(folder.newFolder("ds"));
        store.createDirectories("/Containers");
        IDirElement container = ElementFactory.createElement("/Containers/dev_ESBTest", "XQ_CONTAINER", "5.0");
        IAttributeSet services = container.getAttributes().createAttributeSet("services");
        IAttributeSet routing = services.createAttributeSet("dev.Routing");
        routing.setStringAttribute("name", "dev.Routing");
        // The pane's Listeners column shows this Instances value, giving the "dev.Routing=3" entry
        // checked below.
        routing.setStringAttribute("Instances", "3");
        IAttributeSet transform = services.createAttributeSet("dev.Transform");
        transform.setStringAttribute("name", "dev.Transform");
        transform.setStringAttribute("Instances", "1");
        store.setElement(container);

        WorkspaceWindow window = new WorkspaceWindow(null, new DomainConnectionModel(
            "Domain1", "tcp://localhost:2506", "Administrator", "Administrator", new DirectoryServiceProxy(store)));

        // Index 0 is taken as the container factory; the next line checks its type, so a change in
        // the child order fails here rather than deeper in.
        IPluginFactory containers = new XQPluginFactory().getChildFactories()[0];
        assertEquals(XQContainerPluginFactory.PLUGIN_TYPE, containers.getAttributes().getType());
        IPlugin plugin = containers.newInstance(window.getContext(), "/Containers/dev_ESBTest", new HashMap());
        IContentPane pane = plugin.getPluginContentPane();

        JTable table = findTable(pane.getComponent());
        assertNotNull(table);
        assertEquals("Name", table.getColumnName(0));
        assertEquals("Listeners", table.getColumnName(1));
        // A TreeSet sorts the "name=listeners" strings, so the check does not depend on the order
        // the pane lists services; toString then gives "[dev.Routing=3, dev.Transform=1]".
        Set rows = new TreeSet();
        for (int i = 0; i < table.getRowCount(); i++)
        {
            rows.add(table.getValueAt(i, 0) + "=" + table.getValueAt(i, 1));
        }
        assertEquals("[dev.Routing=3, dev.Transform=1]", rows.toString());
    }

    /**
     * Depth-first search for the first JTable in the component tree; null when there is none,
     * which the assertNotNull then reports.
     */
    private static JTable findTable(Component c)
    {
        if (c instanceof JTable)
        {
            return (JTable)c;
        }
        if (c instanceof Container)
        {
            Component[] children = ((Container)c).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                JTable t = findTable(children[i]);
                if (t != null)
                {
                    return t;
                }
            }
        }
        return null;
    }
}
