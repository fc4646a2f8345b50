// Stand-in for the model-objects GUI library (modelobjects.framework): converts through a java.beans.PropertyEditor
// (model value <-> its text).
package modelobjects.framework;

import java.beans.PropertyEditor;

public class PropertyEditorViewValueConverter implements ViewValueConverter
{
    private final Class modelClass;
    private final PropertyEditor propertyEditor;

    public PropertyEditorViewValueConverter(Class modelClass, PropertyEditor propertyEditor)
    {
        this.modelClass = modelClass;
        this.propertyEditor = propertyEditor;
    }

    public String[] getViewStringValues()
    {
        return propertyEditor.getTags();
    }

    public Class getModelClass()
    {
        return modelClass;
    }

    public Class getViewClass()
    {
        return String.class;
    }

    public boolean isViewValueToModelSupported()
    {
        return true;
    }

    public Object viewValueToModel(Object viewValue) throws ViewValueConversionException
    {
        try
        {
            propertyEditor.setAsText(viewValue == null ? null : viewValue.toString());
            return propertyEditor.getValue();
        }
        catch (IllegalArgumentException e)
        {
            throw new ViewValueConversionException(e.getMessage(), e);
        }
    }

    public Object modelValueToView(Object modelValue) throws ViewValueConversionException
    {
        propertyEditor.setValue(modelValue);
        return propertyEditor.getAsText();
    }
}
