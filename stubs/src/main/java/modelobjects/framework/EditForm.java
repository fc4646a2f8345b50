// Stand-in for the model-objects GUI library (modelobjects.framework): a form component with its descriptor and
// the mediator that binds it to the model being edited.
package modelobjects.framework;

import javax.swing.JComponent;

import modelobjects.framework.model.ModelDescriptor;

public class EditForm
{
    private final ModelDescriptor modelDescriptor;
    private final JComponent formComponent;
    private final ModelEditMediator modelEditMediator;

    public EditForm(ModelDescriptor modelDescriptor, JComponent formComponent, ModelEditMediator modelEditMediator)
    {
        this.modelDescriptor = modelDescriptor;
        this.formComponent = formComponent;
        this.modelEditMediator = modelEditMediator;
    }

    public ModelDescriptor getModelDescriptor()
    {
        return modelDescriptor;
    }

    public JComponent getFormComponent()
    {
        return formComponent;
    }

    public ModelEditMediator getModelEditMediator()
    {
        return modelEditMediator;
    }

    public Object getEditTypeKey()
    {
        return modelDescriptor == null ? null : modelDescriptor.getEditTypeKey();
    }

    public void addModelEditListener(ModelEditListener listener)
    {
        modelEditMediator.addModelEditListener(listener);
    }

    public void addModelEditFailureListener(ModelEditFailureListener listener)
    {
        modelEditMediator.addModelEditFailureListener(listener);
    }
}
