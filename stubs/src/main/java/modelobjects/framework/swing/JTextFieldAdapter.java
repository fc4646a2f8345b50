// Stand-in for the model-objects GUI library (modelobjects.framework.swing): binds a JTextField to a model aspect.
package modelobjects.framework.swing;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class JTextFieldAdapter extends ViewAspectAdapter implements DocumentListener
{
    private final JTextField textField;

    public JTextFieldAdapter(ModelAspectId modelAspectId, JTextField textField, EditRule editRule,
                             ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator)
    {
        super(modelAspectId, editRule, viewValueConverter, null);
        this.textField = textField;
        textField.setName(modelAspectId.toString());
        textField.getDocument().addDocumentListener(this);
        if (modelEditMediator != null)
        {
            modelEditMediator.addViewAspectAdapter(this);
        }
    }

    public Component getViewComponent()
    {
        return textField;
    }

    public boolean isEditable()
    {
        return textField.isEditable();
    }

    public void setEditable(boolean editable)
    {
        textField.setEditable(editable);
    }

    public Object getViewAspectValue()
    {
        return textField.getText();
    }

    public String getViewAspectStringValue()
    {
        return textField.getText();
    }

    protected void setViewAspectValue(Object viewAspectValue)
    {
        textField.setText(viewAspectValue == null ? "" : viewAspectValue.toString());
    }

    protected void setViewAspectStringValue(String viewStringValue)
    {
        textField.setText(viewStringValue == null ? "" : viewStringValue);
    }

    public void insertUpdate(DocumentEvent e)
    {
        fireChangeEvent();
    }

    public void removeUpdate(DocumentEvent e)
    {
        fireChangeEvent();
    }

    public void changedUpdate(DocumentEvent e)
    {
        fireChangeEvent();
    }
}
