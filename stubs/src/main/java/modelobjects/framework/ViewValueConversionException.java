// Stand-in for the model-objects GUI library (modelobjects.framework): a view value has no model value or back.
package modelobjects.framework;

public class ViewValueConversionException extends Exception
{
    public ViewValueConversionException(String message)
    {
        super(message);
    }

    public ViewValueConversionException(Throwable cause, Object aspectId)
    {
        super(aspectId + ": " + (cause == null ? null : cause.getMessage()), cause);
    }

    public ViewValueConversionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
