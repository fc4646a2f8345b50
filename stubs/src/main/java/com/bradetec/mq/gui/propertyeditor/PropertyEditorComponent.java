// Stand-in for the message broker's console tools (com.bradetec.mq.gui.propertyeditor): a table of the
// name / value pairs of a properties file.
package com.bradetec.mq.gui.propertyeditor;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import com.bradetec.ma.plugin.IPluginContext;

public class PropertyEditorComponent extends JPanel
{
    protected final IPluginContext pluginContext;
    protected final JTable propTable = new JTable();
    protected DefaultTableModel propEditorTableModel;

    public PropertyEditorComponent(IPluginContext pluginContext)
    {
        super(new BorderLayout());
        this.pluginContext = pluginContext;
    }

    /** Fills the table model with the properties, sorted by name. */
    protected void buildTableModel(Properties properties)
    {
        propEditorTableModel = new DefaultTableModel(new Object[] { "Name", "Value" }, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return column == 1;
            }
        };
        for (Iterator i = new TreeSet(properties.keySet()).iterator(); i.hasNext();)
        {
            Object name = i.next();
            propEditorTableModel.addRow(new Object[] { name, properties.get(name) });
        }
    }

    /** Shows the properties in the table. */
    public void makeExpressionTable(Properties properties)
    {
        buildTableModel(properties);
        propTable.setModel(propEditorTableModel);
        add(new JScrollPane(propTable), BorderLayout.CENTER);
    }

    /** The properties as edited in the table. */
    public Properties getProperties()
    {
        if (propTable.isEditing())
        {
            propTable.getCellEditor().stopCellEditing();
        }
        Properties properties = new Properties();
        for (int i = 0; propEditorTableModel != null && i < propEditorTableModel.getRowCount(); i++)
        {
            Object value = propEditorTableModel.getValueAt(i, 1);
            properties.put(propEditorTableModel.getValueAt(i, 0), value == null ? "" : value.toString());
        }
        return properties;
    }
}
