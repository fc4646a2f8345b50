// Stand-in for the model-objects GUI library (modelobjects.framework): binds one view component to one model
// aspect; its mediator moves values between them.
package modelobjects.framework;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import modelobjects.framework.model.ModelAspectId;

public abstract class ViewAspectAdapter
{
    private final ModelAspectId modelAspectId;
    private EditRule editRule = EditRule.ALWAYS;
    private ViewValueConverter viewValueConverter;
    private ModelEditMediator modelEditMediator;
    private final List changeListeners = new ArrayList();
    private final List undoableEditListeners = new ArrayList();

    public ViewAspectAdapter(ModelAspectId modelAspectId)
    {
        this.modelAspectId = modelAspectId;
    }

    public ViewAspectAdapter(ModelAspectId modelAspectId, EditRule editRule,
                             ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator)
    {
        this.modelAspectId = modelAspectId;
        this.editRule = editRule == null ? EditRule.ALWAYS : editRule;
        this.viewValueConverter = viewValueConverter;
        if (modelEditMediator != null)
        {
            modelEditMediator.joinViewAspectAdapter(this);
        }
    }

    public ModelAspectId getModelAspectId()
    {
        return modelAspectId;
    }

    public EditRule getEditRule()
    {
        return editRule;
    }

    public void setEditRule(EditRule editRule)
    {
        this.editRule = editRule == null ? EditRule.ALWAYS : editRule;
        if (modelEditMediator != null)
        {
            setEditable(this.editRule.isEditableInEditor(this, modelEditMediator));
        }
    }

    public ViewValueConverter getViewValueConverter()
    {
        return viewValueConverter;
    }

    public ModelEditMediator getModelEditMediator()
    {
        return modelEditMediator;
    }

    void setModelEditMediator(ModelEditMediator modelEditMediator)
    {
        this.modelEditMediator = modelEditMediator;
    }

    public abstract Component getViewComponent();

    public abstract boolean isEditable();

    public abstract void setEditable(boolean editable);

    public abstract Object getViewAspectValue();

    public abstract String getViewAspectStringValue();

    protected abstract void setViewAspectValue(Object viewAspectValue) throws IllegalArgumentException;

    protected abstract void setViewAspectStringValue(String viewStringValue) throws IllegalArgumentException;

    /** Called by the mediator to show the model's value; by default setModelAspectValue. */
    public void handleUpdate(Object modelValue) throws ViewValueConversionException
    {
        setModelAspectValue(modelValue);
    }

    /** Shows a model value, converted for the view. */
    public void setModelAspectValue(Object modelValue) throws ViewValueConversionException
    {
        Object viewValue = viewValueConverter == null ? modelValue : viewValueConverter.modelValueToView(modelValue);
        if (viewValue instanceof String || viewValue == null)
        {
            setViewAspectStringValue((String)viewValue);
        }
        else
        {
            setViewAspectValue(viewValue);
        }
    }

    /** The view's current value, converted for the model. */
    public Object getModelAspectValue() throws ViewValueConversionException
    {
        Object viewValue = getViewAspectValue();
        if (viewValueConverter == null)
        {
            return viewValue;
        }
        if (!viewValueConverter.isViewValueToModelSupported())
        {
            throw new ViewValueConversionException("no conversion to the model for " + modelAspectId);
        }
        return viewValueConverter.viewValueToModel(viewValue);
    }

    public void addChangeListener(ChangeListener listener)
    {
        changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        changeListeners.remove(listener);
    }

    public void addUndoableEditListener(UndoableEditListener listener)
    {
        undoableEditListeners.add(listener);
    }

    /** Views call this when the user changed the value. */
    protected void fireChangeEvent()
    {
        ChangeEvent event = new ChangeEvent(this);
        Object[] listeners = changeListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((ChangeListener)listeners[i]).stateChanged(event);
        }
        if (modelEditMediator != null)
        {
            modelEditMediator.viewAspectChanged(this);
        }
    }

    protected void fireUndoableEditEvent(UndoableEdit edit)
    {
        UndoableEditEvent event = new UndoableEditEvent(this, edit);
        Object[] listeners = undoableEditListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
        {
            ((UndoableEditListener)listeners[i]).undoableEditHappened(event);
        }
        if (modelEditMediator != null)
        {
            modelEditMediator.undoableEditHappened(event);
        }
    }
}
