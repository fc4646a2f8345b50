// Stand-in for the model-objects GUI library (modelobjects.framework.swing): binds a JComboBox to a model aspect.
package modelobjects.framework.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class JComboBoxAdapter extends ViewAspectAdapter implements ActionListener
{
    private final JComboBox comboBox;

    public JComboBoxAdapter(ModelAspectId modelAspectId, JComboBox comboBox, EditRule editRule,
                            ViewValueConverter viewValueConverter, ModelEditMediator modelEditMediator)
    {
        super(modelAspectId, editRule, viewValueConverter, null);
        this.comboBox = comboBox;
        comboBox.setName(modelAspectId.toString());
        comboBox.addActionListener(this);
        if (modelEditMediator != null)
        {
            modelEditMediator.addViewAspectAdapter(this);
        }
    }

    public Component getViewComponent()
    {
        return comboBox;
    }

    public boolean isEditable()
    {
        return comboBox.isEnabled();
    }

    public void setEditable(boolean editable)
    {
        comboBox.setEnabled(editable);
    }

    public Object getViewAspectValue()
    {
        return comboBox.getSelectedItem();
    }

    public String getViewAspectStringValue()
    {
        Object item = comboBox.getSelectedItem();
        return item == null ? null : item.toString();
    }

    protected void setViewAspectValue(Object viewAspectValue)
    {
        comboBox.setSelectedItem(viewAspectValue);
    }

    protected void setViewAspectStringValue(String viewStringValue)
    {
        comboBox.setSelectedItem(viewStringValue);
    }

    public void actionPerformed(ActionEvent e)
    {
        fireChangeEvent();
    }
}
