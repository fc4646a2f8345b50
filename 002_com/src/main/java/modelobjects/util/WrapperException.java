package modelobjects.util;

/**
 * A checked exception that carries the exception it was raised for.
 */
public class WrapperException extends Exception
{
	public WrapperException(String message, Throwable wrapped)
	{
		// The wrapped exception becomes the cause, so stack traces show it.
		super(message, wrapped);
	}
}
