// Stand-in for the management console's start (com.bradetec.ma.gui): opens the console window and shows one
// plug-in or tool in it.
//   java com.bradetec.ma.gui.ConsoleLauncher <class> [domain [url [user [password]]]]
// <class> is a tool (IConfigurableWorkspaceTool: its window opens on the desktop), a runtime plug-in factory
// (IPluginFactory: loaded into a workspace window whose Manage tree shows the domain's containers) or a
// plug-in with a constructor taking the IPluginContext (it becomes the root of the Configure tree of a
// workspace window connected to the domain). The domain's directory service is the directory-service stand-in's folder store
// (system property mf.ds.dir).
package com.bradetec.ma.gui;

import java.lang.reflect.Constructor;

import javax.swing.SwingUtilities;

import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;

public final class ConsoleLauncher
{
    private ConsoleLauncher()
    {
    }

    public static void main(final String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: ConsoleLauncher <plug-in or tool class> [domain [url [user [password]]]]");
            System.exit(1);
        }
        final Class cls = Class.forName(args[0]);
        final DomainConnectionModel connection = new DomainConnectionModel(
            arg(args, 1, "Domain1"), arg(args, 2, "tcp://localhost:2506"),
            arg(args, 3, "Administrator"), arg(args, 4, "Administrator"),
            new DirectoryServiceProxy(DirectoryStore.getDefault()));
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                MgmtConsole console = new MgmtConsole();
                console.setVisible(true);
                try
                {
                    if (IConfigurableWorkspaceTool.class.isAssignableFrom(cls))
                    {
                        console.openWorkspace(connection);
                        console.addInternalFrame(((IConfigurableWorkspaceTool)cls.newInstance()).create());
                    }
                    else if (IPluginFactory.class.isAssignableFrom(cls))
                    {
                        console.openWorkspace(connection).openRuntimePlugins((IPluginFactory)cls.newInstance());
                    }
                    else
                    {
                        WorkspaceWindow window = console.openWorkspace(connection);
                        Constructor ctor = cls.getConstructor(new Class[] { IPluginContext.class });
                        IPlugin plugin = (IPlugin)ctor.newInstance(new Object[] { window.getContext() });
                        window.getWorkspacePanel("Configure").addPlugin(plugin);
                    }
                }
                catch (Throwable t)
                {
                    if (t instanceof java.lang.reflect.InvocationTargetException)
                    {
                        t = ((java.lang.reflect.InvocationTargetException)t).getTargetException();
                    }
                    console.notifyMessage(4, "Failed to load " + cls.getName(), t, true);
                }
            }
        });
    }

    private static String arg(String[] args, int i, String dflt)
    {
        return args.length > i ? args[i] : dflt;
    }
}
