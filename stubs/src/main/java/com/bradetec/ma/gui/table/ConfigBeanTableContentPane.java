// Stand-in for the management console (com.bradetec.ma.gui.table): a content pane showing the entries of a
// configuration bean's attribute set as table rows; each column shows one attribute of the entry.
package com.bradetec.ma.gui.table;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IPlugin;

public abstract class ConfigBeanTableContentPane extends JPanel implements IContentPane
{
    private final IPlugin plugin;
    private final List rows = new ArrayList();
    private final TableColumn[] columns;
    private final JTable table;

    public ConfigBeanTableContentPane(IPlugin plugin)
    {
        super(new BorderLayout());
        this.plugin = plugin;
        columns = getColumns();
        DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
        for (int i = 0; i < columns.length; i++)
        {
            columnModel.addColumn(columns[i]);
        }
        table = new JTable(new RowsModel(), columnModel);
        add(new JScrollPane(table), BorderLayout.CENTER);
        refresh();
    }

    public abstract TableColumn[] getColumns();

    protected abstract ConfigBeanModel getRowModel(IPlugin plugin);

    public void refresh()
    {
        rows.clear();
        ConfigBeanModel model = getRowModel(plugin);
        if (model != null)
        {
            for (Iterator i = model.getData().values().iterator(); i.hasNext();)
            {
                rows.add(i.next());
            }
        }
        ((AbstractTableModel)table.getModel()).fireTableDataChanged();
    }

    private class RowsModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public String getColumnName(int column)
        {
            return String.valueOf(columns[column].getHeaderValue());
        }

        public Object getValueAt(int row, int column)
        {
            Object entry = rows.get(row);
            if (!(entry instanceof Map))
            {
                return column == 0 ? entry : null;
            }
            Object path = columns[column] instanceof ConfigBeanTableColumn
                ? ((ConfigBeanTableColumn)columns[column]).getPath() : columns[column].getIdentifier();
            return ((Map)entry).get(String.valueOf(path));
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
        return row < 0 ? null : rows.get(row);
    }

    public Object[] getSelectedItems()
    {
        int[] selected = table.getSelectedRows();
        Object[] items = new Object[selected.length];
        for (int i = 0; i < selected.length; i++)
        {
            items[i] = rows.get(selected[i]);
        }
        return items;
    }
}
