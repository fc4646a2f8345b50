// Stand-in for the model-objects GUI library (modelobjects.framework.model): a descriptor has no aspect of that id.
package modelobjects.framework.model;

public class NoSuchAspectException extends RuntimeException
{
    public NoSuchAspectException(String message)
    {
        super(message);
    }
}
