package com.bradetec.xqimpl.tools.explorer;

import modelobjects.framework.EditFormManager;

/**
 * used by certain actions to have a context for the selected list/table
 */
public interface IViewWithAnnotationsAction
{
    public abstract int getSelectedRowsCount(); // Retrieves the number of currently selected rows. 
    /**
     * Models behind the selected rows, one per selected row.
     */
    public abstract Object[] getSelectedRowModels();
    /**
     * Form manager the action uses to edit the selected models.
     */
    public abstract EditFormManager getFormManager();
}
