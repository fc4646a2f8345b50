// Stand-in for the model-objects GUI library (modelobjects.framework.swing): binds a JTextArea to a model aspect.
package modelobjects.framework.swing;

import java.awt.Component;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class JTextAreaAdapter extends ViewAspectAdapter implements DocumentListener
{
    private final JTextArea textArea;

    public JTextAreaAdapter(ModelAspectId modelAspectId, JTextArea textArea, EditRule editRule,
                            ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator)
    {
        super(modelAspectId, editRule, viewValueConverter, null);
        this.textArea = textArea;
        textArea.setName(modelAspectId.toString());
        textArea.getDocument().addDocumentListener(this);
        if (modelEditMediator != null)
        {
            modelEditMediator.addViewAspectAdapter(this);
        }
    }

    public Component getViewComponent()
    {
        return textArea;
    }

    public boolean isEditable()
    {
        return textArea.isEditable();
    }

    public void setEditable(boolean editable)
    {
        textArea.setEditable(editable);
    }

    public Object getViewAspectValue()
    {
        return textArea.getText();
    }

    public String getViewAspectStringValue()
    {
        return textArea.getText();
    }

    protected void setViewAspectValue(Object viewAspectValue)
    {
        textArea.setText(viewAspectValue == null ? "" : viewAspectValue.toString());
        textArea.setCaretPosition(0);
    }

    protected void setViewAspectStringValue(String viewStringValue)
    {
        setViewAspectValue(viewStringValue);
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
