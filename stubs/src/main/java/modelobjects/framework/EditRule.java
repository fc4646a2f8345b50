// Stand-in for the model-objects GUI library (modelobjects.framework): decides whether a field may be edited.
package modelobjects.framework;

public class EditRule
{
    /** Always editable. */
    public static final EditRule ALWAYS = new EditRule();

    /** Never editable. */
    public static final EditRule NEVER = new EditRule()
    {
        public boolean isEditableInEditor(ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator)
        {
            return false;
        }
    };

    /** Editable only while a new model is being initialized. */
    public static final EditRule FOR_INIT = new EditRule()
    {
        public boolean isEditableInEditor(ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator)
        {
            return modelEditMediator.getModel() != null && modelEditMediator.isEditingNewObject();
        }
    };

    public boolean isEditableInEditor(ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator)
    {
        return modelEditMediator.getModel() != null;
    }
}
