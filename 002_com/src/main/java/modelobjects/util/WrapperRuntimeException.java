package modelobjects.util;

/**
 * An unchecked exception that carries the exception it was raised for, or only a message.
 */
public class WrapperRuntimeException extends RuntimeException
{
	public WrapperRuntimeException(Throwable wrapped)
	{
		// Takes the wrapped exception's message; wrapped must not be null.
		super(wrapped.getMessage(), wrapped);
	}

	public WrapperRuntimeException(String message)
	{
		super(message);
	}
}
