// Stand-in for the model-objects GUI library (modelobjects.framework.model): a model failed validation.
package modelobjects.framework.model;

public class ModelValidationException extends Exception
{
    public ModelValidationException(String message)
    {
        super(message);
    }

    public ModelValidationException(Throwable cause)
    {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public ModelValidationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
