// Stand-in for the management console (com.bradetec.ma.gui.table): what a plug-in shows on the right of the
// tree when it is selected.
package com.bradetec.ma.gui.table;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;

public interface IContentPane
{
    IPlugin getPlugin();

    JComponent getComponent();

    AbstractButton[] getToolbarItems();

    JComponent[] getMenuItems(int menuType);

    BasicAction getDefaultAction();

    Object getSelectedItem();

    Object[] getSelectedItems();

    void refresh();
}
