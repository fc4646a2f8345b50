// Stand-in for the model-objects GUI library (modelobjects.framework.swing): shows a model aspect in a JLabel.
package modelobjects.framework.swing;

import java.awt.Component;

import javax.swing.JLabel;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class JLabelAdapter extends ViewAspectAdapter
{
    private final JLabel label;

    public JLabelAdapter(ModelAspectId modelAspectId, JLabel label,
                         ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator)
    {
        super(modelAspectId, EditRule.NEVER, viewValueConverter, null);
        this.label = label;
        if (modelEditMediator != null)
        {
            modelEditMediator.addViewAspectAdapter(this);
        }
    }

    public Component getViewComponent()
    {
        return label;
    }

    public boolean isEditable()
    {
        return false;
    }

    public void setEditable(boolean editable)
    {
    }

    public Object getViewAspectValue()
    {
        return label.getText();
    }

    public String getViewAspectStringValue()
    {
        return label.getText();
    }

    protected void setViewAspectValue(Object viewAspectValue)
    {
        label.setText(viewAspectValue == null ? "" : viewAspectValue.toString());
    }

    protected void setViewAspectStringValue(String viewStringValue)
    {
        label.setText(viewStringValue == null ? "" : viewStringValue);
    }
}
