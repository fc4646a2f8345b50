// Stand-in for the management console (com.bradetec.ma.gui.runtime): the plug-in of a running component; its
// content pane lists its attributes.
package com.bradetec.ma.gui.runtime;

import java.util.Map;

import javax.swing.JComponent;

import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.plugin.IPluginContext;

public class ComponentPlugin extends AbstractRuntimePlugin
{
    public ComponentPlugin(IPluginContext pluginContext, String name, Map attributes)
    {
        super(pluginContext, name, attributes);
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
