/*
 * Lays out a property table for the given properties. The base class builds the table model, value
 * column 1 gets a cell editor tied to the plugin context, and the table sits in a scroll pane
 * filling the center.
 */
package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mq.gui.propertyeditor.PropertyEditorComponent;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ELExpressionPropertyEditorComponent extends PropertyEditorComponent
{
    public ELExpressionPropertyEditorComponent(IPluginContext pluginContext)
    {
        super(pluginContext);
    }
    
   public void makeExpressionTable(Properties properties) 
   {
        setLayout(new BorderLayout());

        buildTableModel(properties);

        propTable.setModel(propEditorTableModel);

        propTable.getColumnModel().getColumn(1).setCellEditor(new PropertyEditorCellEditor(pluginContext));
        propTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      
        // Row height is the font size plus 8 pixels; for example, a 12-point font gives 20-pixel
        // rows.
        int minimumRowHeight = propTable.getFont().getSize() + 8;
        propTable.setRowHeight(minimumRowHeight);

        JScrollPane tableScrollPane = new JScrollPane(propTable);
        add(tableScrollPane, BorderLayout.CENTER);
    
    }

    
    
}
