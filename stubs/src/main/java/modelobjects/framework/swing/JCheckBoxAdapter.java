// Stand-in for the model-objects GUI library (modelobjects.framework.swing): binds a JCheckBox to a Boolean aspect.
package modelobjects.framework.swing;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class JCheckBoxAdapter extends ViewAspectAdapter implements ItemListener
{
    private final JCheckBox checkBox;

    public JCheckBoxAdapter(ModelAspectId modelAspectId, JCheckBox checkBox, EditRule editRule,
                            ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator)
    {
        super(modelAspectId, editRule, viewValueConverter, null);
        this.checkBox = checkBox;
        checkBox.setName(modelAspectId.toString());
        checkBox.addItemListener(this);
        if (modelEditMediator != null)
        {
            modelEditMediator.addViewAspectAdapter(this);
        }
    }

    public Component getViewComponent()
    {
        return checkBox;
    }

    public boolean isEditable()
    {
        return checkBox.isEnabled();
    }

    public void setEditable(boolean editable)
    {
        checkBox.setEnabled(editable);
    }

    public Object getViewAspectValue()
    {
        return Boolean.valueOf(checkBox.isSelected());
    }

    public String getViewAspectStringValue()
    {
        return String.valueOf(checkBox.isSelected());
    }

    protected void setViewAspectValue(Object viewAspectValue)
    {
        checkBox.setSelected(Boolean.TRUE.equals(viewAspectValue));
    }

    protected void setViewAspectStringValue(String viewStringValue)
    {
        checkBox.setSelected(Boolean.valueOf(viewStringValue).booleanValue());
    }

    public void itemStateChanged(ItemEvent e)
    {
        fireChangeEvent();
    }
}
