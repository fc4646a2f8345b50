// Stand-in for the model-objects GUI library (modelobjects.util.swing): cell editor base that keeps the listener
// list and fires stopped/cancelled events.
package modelobjects.util.swing;

import java.util.EventObject;

import javax.swing.CellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public abstract class AbstractCellEditor implements CellEditor
{
    protected EventListenerList listenerList = new EventListenerList();

    public boolean isCellEditable(EventObject e)
    {
        return true;
    }

    public boolean shouldSelectCell(EventObject e)
    {
        return true;
    }

    public boolean stopCellEditing()
    {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing()
    {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l)
    {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingStopped()
    {
        CellEditorListener[] ls = listenerList.getListeners(CellEditorListener.class);
        for (int i = ls.length - 1; i >= 0; i--)
        {
            ls[i].editingStopped(new ChangeEvent(this));
        }
    }

    protected void fireEditingCanceled()
    {
        CellEditorListener[] ls = listenerList.getListeners(CellEditorListener.class);
        for (int i = ls.length - 1; i >= 0; i--)
        {
            ls[i].editingCanceled(new ChangeEvent(this));
        }
    }
}
