// Stand-in for the model-objects GUI library (modelobjects.framework): converts between model and view values.
package modelobjects.framework;

public interface ViewValueConverter
{
    String[] getViewStringValues();

    Class getModelClass();

    Class getViewClass();

    boolean isViewValueToModelSupported();

    Object viewValueToModel(Object viewValue) throws ViewValueConversionException;

    Object modelValueToView(Object modelValue) throws ViewValueConversionException;
}
