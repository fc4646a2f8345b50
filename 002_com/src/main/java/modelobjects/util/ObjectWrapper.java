package modelobjects.util;

/**
 * An object that stands for another one; method calls in expressions are
 * made on the wrapped object.
 */
public interface ObjectWrapper
{
	/**
	 * Returns the object this wrapper stands for.
	 */
	Object getWrappedObject();
}
