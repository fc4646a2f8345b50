// Stand-in for the management console (com.bradetec.ma.gui.action): asks to bring a plug-in's configuration up to
// the plug-in's CONFIG_VERSION; the stand-in console holds no older configurations, so it tells so.
package com.bradetec.ma.gui.action;

import java.awt.event.ActionEvent;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;

public class UpgradePluginAction extends BasicAction
{
    private final IPlugin plugin;

    public UpgradePluginAction(IPlugin plugin)
    {
        super("action.upgrade");
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e)
    {
        MgmtConsole.displayMessage(2, plugin.getPluginName() + " is at configuration version "
                                      + plugin.getAttributes().getConfigVersion(), true);
    }
}
