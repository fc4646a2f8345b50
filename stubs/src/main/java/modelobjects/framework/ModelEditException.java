// Stand-in for the model-objects GUI library (modelobjects.framework): an edit could not be applied.
package modelobjects.framework;

public class ModelEditException extends RuntimeException
{
    public ModelEditException(String message)
    {
        super(message);
    }

    public ModelEditException(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public ModelEditException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
