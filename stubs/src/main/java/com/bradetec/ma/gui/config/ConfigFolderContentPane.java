// Stand-in for the management console (com.bradetec.ma.gui.config): content pane of a folder plug-in: a table
// of its children (name and display type).
package com.bradetec.ma.gui.config;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;

import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;

public class ConfigFolderContentPane extends JPanel implements IContentPane
{
    private final IPlugin plugin;
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Name", "Type" }, 0);
    private final JTable table = new JTable(tableModel);

    public ConfigFolderContentPane(IPlugin plugin)
    {
        super(new BorderLayout());
        this.plugin = plugin;
        add(new JScrollPane(table), BorderLayout.CENTER);
        refresh();
    }

    public void refresh()
    {
        tableModel.setRowCount(0);
        TreeNode node = (TreeNode)plugin;
        for (int i = 0; i < node.getChildCount(); i++)
        {
            if (node.getChildAt(i) instanceof IPlugin)
            {
                IPlugin child = (IPlugin)node.getChildAt(i);
                tableModel.addRow(new Object[] { child.getPluginName(), child.getAttributes().getDisplayType() });
            }
        }
    }

    public IPlugin getPlugin()
    {
        return plugin;
    }

    public JComponent getComponent()
    {
        return this;
    }

    public AbstractButton[] getToolbarItems()
    {
        return new AbstractButton[0];
    }

    public JComponent[] getMenuItems(int menuType)
    {
        return new JComponent[0];
    }

    public BasicAction getDefaultAction()
    {
        return null;
    }

    public Object getSelectedItem()
    {
        int row = table.getSelectedRow();
        return row < 0 ? null : ((TreeNode)plugin).getChildAt(row);
    }

    public Object[] getSelectedItems()
    {
        int[] rows = table.getSelectedRows();
        Object[] items = new Object[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            items[i] = ((TreeNode)plugin).getChildAt(rows[i]);
        }
        return items;
    }
}
