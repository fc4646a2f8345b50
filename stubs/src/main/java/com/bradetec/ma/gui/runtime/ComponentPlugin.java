// Stand-in for the management console (com.bradetec.ma.gui.runtime): the plug-in of a running component; its
// content pane lists its attributes.
package com.bradetec.ma.gui.runtime;

import java.util.Map;

import javax.swing.JComponent;

import javax.management.MBeanServerConnection;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.plugin.ComponentState;
import com.bradetec.ma.plugin.IPluginContext;

public class ComponentPlugin extends AbstractRuntimePlugin
{
    public ComponentPlugin(IPluginContext pluginContext, String name, Map attributes)
    {
        super(pluginContext, name, attributes);
    }

    public ComponentState getState()
    {
        return getAttributes().getState();
    }

    /** Reads the component's State and LastError from its MBean, then rebuilds the children. */
    public void refresh()
    {
        try
        {
            MBeanServerConnection server = getPluginContext().getRuntimeContext().getMBeanServer();
            getAttributes().set("STATE", server.getAttribute(getRuntimeName(), "State"));
            getAttributes().set("LastError", server.getAttribute(getRuntimeName(), "LastError"));
        }
        catch (Exception e)
        {
            MgmtConsole.displayMessage(4, "Failed to read the state of " + getPluginName(), e, false);
        }
        super.refresh();
    }

    public boolean expand()
    {
        return false;
    }

    protected IContentPane createPluginContentPane()
    {
        return new PluginContentPane(this);
    }

    public JPropSheetDialog getPropSheetDialog()
    {
        return null;
    }

    protected JComponent[] getOperationsMenuItems()
    {
        return new JComponent[0];
    }
}
