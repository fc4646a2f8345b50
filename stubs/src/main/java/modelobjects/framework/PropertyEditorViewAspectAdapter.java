// Stand-in for the model-objects GUI library (modelobjects.framework): binds a model aspect through a
// java.beans.PropertyEditor: its custom editor component when it has one, else a combo box of its tags, else a
// text field of its text.
package modelobjects.framework;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JComboBoxAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;

public class PropertyEditorViewAspectAdapter extends ViewAspectAdapter implements PropertyChangeListener
{
    private final PropertyEditor propertyEditor;
    private final Component component;
    private boolean editable = true;

    public static ViewAspectAdapter makeViewAspectAdapter(ModelAspectId modelAspectId, EditRule editRule,
                                                          PropertyEditor propertyEditor,
                                                          ModelEditMediator mediator)
    {
        if (propertyEditor.supportsCustomEditor() && propertyEditor.getCustomEditor() != null)
        {
            return new PropertyEditorViewAspectAdapter(modelAspectId, editRule, propertyEditor, mediator);
        }
        ViewValueConverter converter = new PropertyEditorViewValueConverter(Object.class, propertyEditor);
        String[] tags = propertyEditor.getTags();
        if (tags != null)
        {
            return new JComboBoxAdapter(modelAspectId, new JComboBox(tags), editRule, converter, mediator);
        }
        return new JTextFieldAdapter(modelAspectId, new JTextField(20), editRule, converter, mediator);
    }

    private PropertyEditorViewAspectAdapter(ModelAspectId modelAspectId, EditRule editRule,
                                            PropertyEditor propertyEditor, ModelEditMediator mediator)
    {
        super(modelAspectId, editRule, null, null);
        this.propertyEditor = propertyEditor;
        this.component = propertyEditor.getCustomEditor();
        propertyEditor.addPropertyChangeListener(this);
        if (mediator != null)
        {
            mediator.addViewAspectAdapter(this);
        }
    }

    public Component getViewComponent()
    {
        return component;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    {
        this.editable = editable;
        component.setEnabled(editable);
    }

    public Object getViewAspectValue()
    {
        return propertyEditor.getValue();
    }

    public String getViewAspectStringValue()
    {
        return propertyEditor.getAsText();
    }

    protected void setViewAspectValue(Object viewAspectValue)
    {
        propertyEditor.setValue(viewAspectValue);
    }

    protected void setViewAspectStringValue(String viewStringValue)
    {
        propertyEditor.setValue(viewStringValue);
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        fireChangeEvent();
    }
}
