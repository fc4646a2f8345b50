package com.bradetec.xqimpl.tools.explorer;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.TableFormMediator;

/**
 * This mediator asks the user to confirm before a model object is deleted.
 */
public class ExplorerTableFormMediator extends TableFormMediator {

    /**
     * Pass-through constructor.
     *
     * @param table the JTable for which this mediator is mediating the edit forms
     * @param formManager the EditFormManager containing the edit forms
     */
    public ExplorerTableFormMediator(JTable table, EditFormManager formManager) {
        super(table, formManager);

        // This keeps the table reference so that the confirm dialog can be parented to it.
        this.table = table;
    }


    public boolean confirmDelete(Object modelObject) {
        int proceed = JOptionPane.showConfirmDialog(
                table, "OK to Delete?", "Confirm Delete",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        return proceed == JOptionPane.YES_OPTION;
    }

    JTable table;
}
