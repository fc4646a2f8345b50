// Stand-in for the management console (com.bradetec.ma.gui): the window of one domain connection; its
// "Configure" panel holds the tree of configuration plug-ins, its "Manage" panel the running containers
// with the components that the loaded runtime plug-in factories open. It gives the plug-ins their context.
package com.bradetec.ma.gui;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.swing.JTabbedPane;

import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.gui.runtime.ContainerPlugin;
import com.bradetec.ma.gui.util.JMAInternalFrame;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.IRuntimeContext;
import com.bradetec.ma.plugin.PluginLibrary;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDirElement;

public class WorkspaceWindow extends JMAInternalFrame
{
    private final MgmtConsole console;
    private final DomainConnectionModel connection;
    private final Map panels = new LinkedHashMap();
    private final JTabbedPane tabs = new JTabbedPane();
    private final List factories = new ArrayList();
    private final IPluginContext context = new Context();

    public WorkspaceWindow(MgmtConsole console, DomainConnectionModel connection)
    {
        super(connection == null ? "Workspace" : connection.getDomainName());
        this.console = console;
        this.connection = connection;
        getContentPane().add(tabs);
        getWorkspacePanel("Configure");
        getWorkspacePanel("Manage");
    }

    public IPluginContext getContext()
    {
        return context;
    }

    /** The named panel ("Configure", "Manage"), made on first use. */
    public JWorkspacePanel getWorkspacePanel(String name)
    {
        JWorkspacePanel panel = (JWorkspacePanel)panels.get(name);
        if (panel == null)
        {
            panel = new JWorkspacePanel(name);
            panels.put(name, panel);
            tabs.addTab(name, panel);
        }
        return panel;
    }

    public IPlugin getSelectedPlugin()
    {
        JWorkspacePanel panel = (JWorkspacePanel)tabs.getSelectedComponent();
        return panel == null ? null : panel.getSelectedPlugin();
    }

    /** Factories the runtime plug-ins look up by type. */
    public void addPluginFactory(IPluginFactory factory)
    {
        factories.add(factory);
        IPluginFactory[] children = factory.getChildFactories();
        for (int i = 0; children != null && i < children.length; i++)
        {
            addPluginFactory(children[i]);
        }
    }

    /**
     * Loads a runtime root factory as the console's plug-in library does: its init, if it has one,
     * reads the library element /_MFLibrary/plugins/&lt;its TYPE&gt; (null when there is none); its
     * factories are registered, and the Manage panel shows the domain's containers (the MF_CONTAINER
     * elements of /containers), whose components open through those factories.
     */
    public void openRuntimePlugins(IPluginFactory factory) throws Exception
    {
        try
        {
            Method init = factory.getClass().getMethod("init", new Class[] { IDirElement.class });
            init.invoke(factory, new Object[] { connection.getDirectoryService().getElement(
                "/_MFLibrary/plugins/" + factory.getAttributes().getType(), false) });
        }
        catch (NoSuchMethodException noInit)
        {
        }
        addPluginFactory(factory);
        tabs.setSelectedComponent(getWorkspacePanel("Manage"));
        IElementIdentity[] ids = connection.getDirectoryService().getStore().isDirectory("/containers")
            ? connection.getDirectoryService().listElements("/containers") : new IElementIdentity[0];
        for (int i = 0; i < ids.length; i++)
        {
            if ("MF_CONTAINER".equals(ids[i].getType()))
            {
                getWorkspacePanel("Manage").addPlugin(
                    new ContainerPlugin(context, connection.getDirectoryService().getElement(ids[i].getName(), false)));
            }
        }
    }

    private class Context implements IPluginContext, IRuntimeContext
    {
        public WorkspaceWindow getWorkspace()
        {
            return WorkspaceWindow.this;
        }

        public DomainConnectionModel getConnectionInfo()
        {
            return connection;
        }

        public MgmtConsole getMgmtConsole()
        {
            return console;
        }

        public PluginLibrary getLibrary()
        {
            return console.getLibrary();
        }

        public IRuntimeContext getRuntimeContext()
        {
            return this;
        }

        /** This process's MBean server: the stand-in console manages what runs beside it. */
        public MBeanServerConnection getMBeanServer()
        {
            return ManagementFactory.getPlatformMBeanServer();
        }

        public IPluginFactory getPluginFactory(String type, String configVersion, String productVersion)
        {
            for (Iterator i = factories.iterator(); i.hasNext();)
            {
                IPluginFactory f = (IPluginFactory)i.next();
                if (type != null && type.equals(f.getAttributes().getType()))
                {
                    return f;
                }
            }
            return null;
        }
    }
}
