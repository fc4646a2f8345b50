// Stand-in for the management console (com.bradetec.ma.gui.table): the plain content pane of a plug-in: a table
// of its attributes.
package com.bradetec.ma.gui.table;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;

public class PluginContentPane extends JPanel implements IContentPane
{
    private final IPlugin plugin;
    private final DefaultTableModel tableModel = new DefaultTableModel(new Object[] { "Attribute", "Value" }, 0);

    public PluginContentPane(IPlugin plugin)
    {
        super(new BorderLayout());
        this.plugin = plugin;
        add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        refresh();
    }

    public void refresh()
    {
        tableModel.setRowCount(0);
        for (Iterator i = plugin.getAttributes().keySet().iterator(); i.hasNext();)
        {
            Object name = i.next();
            tableModel.addRow(new Object[] { name, plugin.getAttributes().get(name) });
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
        return null;
    }

    public Object[] getSelectedItems()
    {
        return new Object[0];
    }
}
