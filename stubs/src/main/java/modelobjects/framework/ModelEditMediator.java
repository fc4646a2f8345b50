// Stand-in for the model-objects GUI library (modelobjects.framework): moves values between one model object and
// the view adapters of a form; apply writes the edited values back and validates the model.
package modelobjects.framework;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;

public class ModelEditMediator
{
    private final List viewAdapters = new ArrayList();
    private final List editListeners = new ArrayList();
    private final List failureListeners = new ArrayList();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final UndoManager undoManager = new UndoManager();
    private ModelObjectAdapter model;
    /** Whether the model is edited as a new object (not yet created). */
    protected boolean editModelAsNewObject;
    /** Ids of the aspects changed in the view since the model was shown. */
    protected final Set aspectChanges = new HashSet();
    private boolean modified;
    private boolean loading;

    private final Action applyAction = new AbstractAction("Apply")
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                apply();
            }
            catch (Exception ex)
            {
                fireModelEditFailed(ex);
            }
        }
    };

    private final Action resetAction = new AbstractAction("Reset")
    {
        public void actionPerformed(ActionEvent e)
        {
            reset();
        }
    };

    public ModelEditMediator()
    {
        updateActions();
    }

    public void addViewAspectAdapter(ViewAspectAdapter viewAdapter)
    {
        viewAdapters.add(viewAdapter);
        viewAdapter.setModelEditMediator(this);
        if (model != null)
        {
            showAspect(viewAdapter);
        }
        else
        {
            viewAdapter.setEditable(false);
        }
    }

    /**
     * Adds an adapter that is still being made (the constructor of a subclass has not set its view
     * component yet): it shows the model from the next edit or reset on.
     */
    void joinViewAspectAdapter(ViewAspectAdapter viewAdapter)
    {
        viewAdapters.add(viewAdapter);
        viewAdapter.setModelEditMediator(this);
    }

    public ViewAspectAdapter getViewAspectAdapter(ModelAspectId aspectId)
    {
        for (Iterator i = viewAdapters.iterator(); i.hasNext();)
        {
            ViewAspectAdapter a = (ViewAspectAdapter)i.next();
            if (a.getModelAspectId() == aspectId)
            {
                return a;
            }
        }
        return null;
    }

    public ModelObjectAdapter getModel()
    {
        return model;
    }

    public boolean isEditingNewObject()
    {
        return editModelAsNewObject;
    }

    public boolean isModified()
    {
        return modified;
    }

    public boolean getEditModelAsNewObject()
    {
        return model != null && editModelAsNewObject;
    }

    /** A new model always counts as unapplied. */
    public boolean hasUnappliedChanges()
    {
        return model != null && (modified || editModelAsNewObject);
    }

    /** Drops the edits not applied. */
    public void discardEdit()
    {
        reset();
    }

    public void editModelObject(ModelObjectAdapter modelObjectAdapter)
    {
        edit(modelObjectAdapter, false);
    }

    public void editModelAsNewObject(ModelObjectAdapter modelObjectAdapter)
    {
        edit(modelObjectAdapter, true);
    }

    private void edit(ModelObjectAdapter modelObjectAdapter, boolean asNew)
    {
        model = modelObjectAdapter;
        editModelAsNewObject = asNew && modelObjectAdapter != null;
        undoManager.discardAllEdits();
        reset();
    }

    /** Shows the model's values again, dropping the edits not applied. */
    public void reset()
    {
        loading = true;
        try
        {
            for (Iterator i = new ArrayList(viewAdapters).iterator(); i.hasNext();)
            {
                ViewAspectAdapter a = (ViewAspectAdapter)i.next();
                if (model == null)
                {
                    try
                    {
                        a.handleUpdate(null);
                    }
                    catch (Exception ignore)
                    {
                    }
                    a.setEditable(false);
                }
                else
                {
                    showAspect(a);
                }
            }
        }
        finally
        {
            loading = false;
        }
        aspectChanges.clear();
        setModified(false);
    }

    private void showAspect(ViewAspectAdapter a)
    {
        boolean wasLoading = loading;
        loading = true;
        try
        {
            a.handleUpdate(model.getAspectValue(a.getModelAspectId()));
        }
        catch (Exception e)
        {
            // an aspect the model lacks is left as the view shows it
        }
        finally
        {
            loading = wasLoading;
        }
        a.setEditable(a.getEditRule().isEditableInEditor(a, this));
    }

    /** The value a view shows now, converted for the model (null when there is no such view). */
    public Object getCurrentViewAspectValue(ModelAspectId aspectId) throws ViewValueConversionException
    {
        ViewAspectAdapter a = getViewAspectAdapter(aspectId);
        return a == null ? null : a.getModelAspectValue();
    }

    /**
     * Writes the values of the editable views, and of the views changed since the model was
     * shown, into the model, then validates it. A new model
     * counts as created once this returns.
     */
    public void apply() throws ModelEditException, ModelValidationException
    {
        if (model == null)
        {
            return;
        }
        for (Iterator i = viewAdapters.iterator(); i.hasNext();)
        {
            ViewAspectAdapter a = (ViewAspectAdapter)i.next();
            // a read-only view still carries a value that was set into it (an import, an editor)
            if (!a.isEditable() && !aspectChanges.contains(a.getModelAspectId()))
            {
                continue;
            }
            try
            {
                Object value = a.getModelAspectValue();
                Object old = model.getAspectValue(a.getModelAspectId());
                if (value == null ? old != null : !value.equals(old))
                {
                    model.setAspectValue(a.getModelAspectId(), value);
                }
            }
            catch (ModelEditException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                throw new ModelEditException(a.getModelAspectId() + ": " + e.getMessage(), e);
            }
        }
        boolean created = editModelAsNewObject;
        if (created)
        {
            model.validateNewModel();
        }
        else
        {
            model.validateModel();
        }
        editModelAsNewObject = false;
        reset();
        ModelEditEvent event = new ModelEditEvent(this, model.getModelObject());
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            if (created)
            {
                ((ModelEditListener)listeners[i]).modelCreated(event);
            }
            else
            {
                ((ModelEditListener)listeners[i]).modelEdited(event);
            }
        }
    }

    void viewAspectChanged(ViewAspectAdapter viewAdapter)
    {
        if (!loading && model != null)
        {
            aspectChanges.add(viewAdapter.getModelAspectId());
            setModified(true);
        }
    }

    void undoableEditHappened(UndoableEditEvent event)
    {
        if (!loading)
        {
            undoManager.addEdit(event.getEdit());
        }
    }

    public UndoManager getUndoManager()
    {
        return undoManager;
    }

    private void setModified(boolean value)
    {
        boolean old = modified;
        modified = value;
        updateActions();
        changes.firePropertyChange("modified", old, value);
    }

    private void updateActions()
    {
        applyAction.setEnabled(model != null && (modified || editModelAsNewObject));
        resetAction.setEnabled(model != null && modified);
    }

    public Action getApplyAction()
    {
        return applyAction;
    }

    public Action getResetAction()
    {
        return resetAction;
    }

    void fireModelEditFailed(Exception e)
    {
        ModelEditFailureEvent event = new ModelEditFailureEvent(this, model == null ? null : model.getModelObject(), e);
        Object[] listeners = failureListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditFailureListener)listeners[i]).modelEditFailed(event);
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

    public void addModelEditFailureListener(ModelEditFailureListener listener)
    {
        failureListeners.add(listener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changes.removePropertyChangeListener(listener);
    }
}
