// Stand-in for the model-objects GUI library (modelobjects.framework): ties a table of models (a
// ModelListTableModel) to an EditFormManager: the selected row is edited in the form, new models are added as
// rows once applied, and the delete action removes the selected rows.
package modelobjects.framework;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import modelobjects.framework.model.ModelDescriptor;
import modelobjects.util.swing.ModelListTableModel;

public class TableFormMediator implements ListSelectionListener, ModelEditListener, PropertyChangeListener
{
    private final JTable table;
    private final EditFormManager formManager;
    private final List editListeners = new ArrayList();
    private boolean adjusting;
    private int lastRow = -1;

    private final Action newInstanceAction = new AbstractAction("New")
    {
        public void actionPerformed(ActionEvent e)
        {
            if (!handleUnappliedChanges())
            {
                return;
            }
            try
            {
                adjusting = true;
                table.clearSelection();
                lastRow = -1;
                formManager.createAndEditNewInstance();
            }
            catch (Exception ex)
            {
                formManager.modelEditFailed(new ModelEditFailureEvent(TableFormMediator.this, null, ex));
            }
            finally
            {
                adjusting = false;
            }
        }
    };

    private final Action deleteRowAction = new AbstractAction("Delete")
    {
        public void actionPerformed(ActionEvent e)
        {
            deleteSelectedRows();
        }
    };

    public TableFormMediator(JTable table, EditFormManager formManager)
    {
        this.table = table;
        this.formManager = formManager;
        table.getSelectionModel().addListSelectionListener(this);
        formManager.addModelEditListener(this);
        formManager.addPropertyChangeListener(this);
        deleteRowAction.setEnabled(false);
    }

    private ModelListTableModel getTableModel()
    {
        return (ModelListTableModel)table.getModel();
    }

    public Action getNewInstanceAction()
    {
        return newInstanceAction;
    }

    public Action getDeleteRowAction()
    {
        return deleteRowAction;
    }

    /** Asked before the form leaves a model with edits not applied; true lets it go. */
    protected boolean handleUnappliedChanges()
    {
        return true;
    }

    /** Asked before a row is deleted; true deletes it. */
    public boolean confirmDelete(Object modelObject)
    {
        return true;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting() || adjusting)
        {
            return;
        }
        int row = table.getSelectedRowCount() == 1 ? table.getSelectedRow() : -1;
        deleteRowAction.setEnabled(table.getSelectedRowCount() > 0);
        if (row == lastRow)
        {
            return;
        }
        if (!handleUnappliedChanges())
        {
            adjusting = true;
            try
            {
                if (lastRow >= 0 && lastRow < table.getRowCount())
                {
                    table.setRowSelectionInterval(lastRow, lastRow);
                }
                else
                {
                    table.clearSelection();
                }
            }
            finally
            {
                adjusting = false;
            }
            return;
        }
        lastRow = row;
        try
        {
            if (row < 0)
            {
                formManager.stopEditing();
            }
            else
            {
                Object model = getTableModel().getRowModel(row);
                formManager.editModelObject(model, formManager.getEditTypeKey(model));
            }
        }
        catch (Exception ex)
        {
            formManager.modelEditFailed(new ModelEditFailureEvent(this, null, ex));
        }
    }

    private void deleteSelectedRows()
    {
        int[] rows = table.getSelectedRows();
        List models = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            models.add(getTableModel().getRowModel(rows[i]));
        }
        for (int i = 0; i < models.size(); i++)
        {
            Object model = models.get(i);
            if (!confirmDelete(model))
            {
                continue;
            }
            try
            {
                ModelDescriptor descriptor = ModelDescriptor.forEditTypeKey(formManager.getEditTypeKey(model));
                if (descriptor != null)
                {
                    descriptor.makeModelObjectAdapter(model).validateModelDeletion();
                }
            }
            catch (Exception ex)
            {
                formManager.modelEditFailed(new ModelEditFailureEvent(this, model, ex));
                continue;
            }
            adjusting = true;
            try
            {
                formManager.stopEditing();
                getTableModel().removeRowModel(model);
                table.clearSelection();
                lastRow = -1;
            }
            finally
            {
                adjusting = false;
            }
            fireModelDeleted(new ModelEditEvent(this, model));
        }
        deleteRowAction.setEnabled(table.getSelectedRowCount() > 0);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    }

    public void modelCreated(ModelEditEvent event)
    {
        ModelListTableModel tableModel = getTableModel();
        int row = tableModel.indexOf(event.getModelObject());
        if (row < 0)
        {
            tableModel.addRowModel(event.getModelObject());
            row = tableModel.indexOf(event.getModelObject());
        }
        adjusting = true;
        try
        {
            table.setRowSelectionInterval(row, row);
            lastRow = row;
        }
        finally
        {
            adjusting = false;
        }
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditListener)listeners[i]).modelCreated(event);
        }
    }

    public void modelEdited(ModelEditEvent event)
    {
        getTableModel().rowModelChanged(event.getModelObject());
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditListener)listeners[i]).modelEdited(event);
        }
    }

    public void modelDeleted(ModelEditEvent event)
    {
        fireModelDeleted(event);
    }

    private void fireModelDeleted(ModelEditEvent event)
    {
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditListener)listeners[i]).modelDeleted(event);
        }
    }

    public void addModelEditListener(ModelEditListener listener)
    {
        editListeners.add(listener);
    }

    public void removeModelEditListener(ModelEditListener listener)
    {
        editListeners.remove(listener);
    }
}
