// Stand-in for the model-objects GUI library (modelobjects.framework): holds one edit form per edit type key and
// shows the right one for the model being edited ("activeEditForm" property); relays the active form's
// apply/reset and edit events.
package modelobjects.framework;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.NoSuchAspectException;

public class EditFormManager implements ModelEditListener, ModelEditFailureListener, PropertyChangeListener
{
    private final ModelObjectFactory modelObjectFactory;
    private final Map editForms = new HashMap();
    private final List editListeners = new ArrayList();
    private final List failureListeners = new ArrayList();
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private EditForm activeEditForm;

    private final Action applyAction = new RelayingAction("Apply")
    {
        Action target(ModelEditMediator m)
        {
            return m.getApplyAction();
        }
    };

    private final Action resetAction = new RelayingAction("Reset")
    {
        Action target(ModelEditMediator m)
        {
            return m.getResetAction();
        }
    };

    private final Action undoAction = new AbstractAction("Undo")
    {
        public void actionPerformed(ActionEvent e)
        {
            ModelEditMediator m = getActiveMediator();
            if (m != null && m.getUndoManager().canUndo())
            {
                m.getUndoManager().undo();
            }
        }
    };

    private final Action redoAction = new AbstractAction("Redo")
    {
        public void actionPerformed(ActionEvent e)
        {
            ModelEditMediator m = getActiveMediator();
            if (m != null && m.getUndoManager().canRedo())
            {
                m.getUndoManager().redo();
            }
        }
    };

    public EditFormManager(ModelObjectFactory modelObjectFactory)
    {
        this.modelObjectFactory = modelObjectFactory;
        updateActions();
    }

    /** The key of the form that edits modelObject; by default its class. */
    public Object getEditTypeKey(Object modelObject)
    {
        return modelObject == null ? null : modelObject.getClass();
    }

    public void addEditForm(EditForm editForm)
    {
        editForms.put(editForm.getEditTypeKey(), editForm);
        ModelEditMediator m = editForm.getModelEditMediator();
        m.addModelEditListener(this);
        m.addModelEditFailureListener(this);
        m.addPropertyChangeListener(this);
    }

    public EditForm getEditForm(Object editTypeKey)
    {
        return (EditForm)editForms.get(editTypeKey);
    }

    public EditForm getActiveEditForm()
    {
        return activeEditForm;
    }

    private ModelEditMediator getActiveMediator()
    {
        return activeEditForm == null ? null : activeEditForm.getModelEditMediator();
    }

    public ModelObjectAdapter getModelObjectAdapter()
    {
        ModelEditMediator m = getActiveMediator();
        return m == null ? null : m.getModel();
    }

    public EditForm editModelObject(Object modelObject, Object editTypeKey)
        throws PropertyVetoException, ViewValueConversionException, NoSuchAspectException
    {
        return edit(modelObject, editTypeKey, false);
    }

    public EditForm editModelAsNewObject(Object modelObject, Object editTypeKey)
        throws PropertyVetoException, ViewValueConversionException, NoSuchAspectException
    {
        return edit(modelObject, editTypeKey, true);
    }

    private EditForm edit(Object modelObject, Object editTypeKey, boolean asNew) throws NoSuchAspectException
    {
        EditForm form = null;
        if (modelObject != null)
        {
            form = getEditForm(editTypeKey);
            if (form == null)
            {
                throw new NoSuchAspectException("no edit form for " + editTypeKey);
            }
        }
        if (activeEditForm != null && activeEditForm != form)
        {
            activeEditForm.getModelEditMediator().editModelObject(null);
        }
        if (form != null)
        {
            ModelObjectAdapter adapter = form.getModelDescriptor().makeModelObjectAdapter(modelObject);
            if (asNew)
            {
                form.getModelEditMediator().editModelAsNewObject(adapter);
            }
            else
            {
                form.getModelEditMediator().editModelObject(adapter);
            }
        }
        setActiveEditForm(form);
        updateActions();
        return form;
    }

    /** Asks the factory for a new model and edits it as new; returns false when none was made. */
    public boolean createAndEditNewInstance()
        throws PropertyVetoException, ViewValueConversionException, NoSuchAspectException
    {
        Object model = modelObjectFactory == null ? null : modelObjectFactory.createNewInstance();
        if (model == null)
        {
            return false;
        }
        editModelAsNewObject(model, getEditTypeKey(model));
        return true;
    }

    /** Stops editing: the active form is emptied and put away. */
    public void stopEditing()
    {
        if (activeEditForm != null)
        {
            activeEditForm.getModelEditMediator().editModelObject(null);
        }
        setActiveEditForm(null);
        updateActions();
    }

    private void setActiveEditForm(EditForm form)
    {
        EditForm old = activeEditForm;
        activeEditForm = form;
        changes.firePropertyChange("activeEditForm", old, form);
    }

    public boolean getEditModelAsNewObject()
    {
        ModelEditMediator m = getActiveMediator();
        return m != null && m.getModel() != null && m.isEditingNewObject();
    }

    public boolean hasUnappliedChanges()
    {
        ModelEditMediator m = getActiveMediator();
        return m != null && m.getModel() != null && m.isModified();
    }

    /** Drops the edits not applied; a new model that was never applied is dropped as a whole. */
    public void discardEdit()
    {
        ModelEditMediator m = getActiveMediator();
        if (m == null)
        {
            return;
        }
        if (m.isEditingNewObject())
        {
            stopEditing();
        }
        else
        {
            m.reset();
        }
    }

    public Object getCurrentViewAspectValue(ModelAspectId aspectId) throws ViewValueConversionException
    {
        ModelEditMediator m = getActiveMediator();
        return m == null ? null : m.getCurrentViewAspectValue(aspectId);
    }

    public Action getApplyAction()
    {
        return applyAction;
    }

    public Action getResetAction()
    {
        return resetAction;
    }

    public Action getUndoAction()
    {
        return undoAction;
    }

    public Action getRedoAction()
    {
        return redoAction;
    }

    private void updateActions()
    {
        ModelEditMediator m = getActiveMediator();
        applyAction.setEnabled(m != null && m.getApplyAction().isEnabled());
        resetAction.setEnabled(m != null && m.getResetAction().isEnabled());
        undoAction.setEnabled(m != null && m.getModel() != null);
        redoAction.setEnabled(m != null && m.getModel() != null);
    }

    // relays from the forms' mediators

    public void propertyChange(PropertyChangeEvent event)
    {
        updateActions();
        changes.firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }

    public void modelEdited(ModelEditEvent event)
    {
        updateActions();
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditListener)listeners[i]).modelEdited(event);
        }
    }

    public void modelCreated(ModelEditEvent event)
    {
        updateActions();
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditListener)listeners[i]).modelCreated(event);
        }
    }

    public void modelDeleted(ModelEditEvent event)
    {
        Object[] listeners = editListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ModelEditListener)listeners[i]).modelDeleted(event);
        }
    }

    public void modelEditFailed(ModelEditFailureEvent event)
    {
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

    private abstract class RelayingAction extends AbstractAction
    {
        RelayingAction(String name)
        {
            super(name);
        }

        abstract Action target(ModelEditMediator m);

        public void actionPerformed(ActionEvent e)
        {
            ModelEditMediator m = getActiveMediator();
            if (m != null)
            {
                target(m).actionPerformed(e);
            }
            updateActions();
        }
    }
}
