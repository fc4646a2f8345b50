package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.ma.plugin.IPluginContext;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import modelobjects.util.swing.AbstractCellEditor;

/**
 *  This class used as a cellEditor(useful in a JTable) for editing the property value cell.
 */
public class PropertyEditorCellEditor extends AbstractCellEditor implements TableCellEditor{

	private ExpressionEditorComponent expEditorComp;
	
    /**
     * Construct a PropertyEditorCellEditor for editing property value
     */
	public PropertyEditorCellEditor(IPluginContext pluginContext){
		super();
		
		//create ExpEditorComponnent for editing a property value which is an expression.
		expEditorComp = new ELExpressionEditorComponent(pluginContext);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return expEditorComp.getValue();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Assumes value is non-null; a null cell value throws NullPointerException here.
		expEditorComp.setValue(value.toString());
		expEditorComp.setFocus();
        return expEditorComp;
	}

	/* (non-Javadoc)
	 * @see modelobjects.util.swing.AbstractCellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject e) {
        // Editing starts only on an exact double click; keyboard and other events never start
        // editing.
        if (e instanceof MouseEvent && ((MouseEvent)e).getClickCount() == 2) {
            // This is always true inside this branch, because the count is already known to be 2.
            return  ((MouseEvent)e).getClickCount() >= 2;
        }
        return false;
    }
}
