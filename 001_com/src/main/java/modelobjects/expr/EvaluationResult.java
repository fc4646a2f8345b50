package modelobjects.expr;

import java.lang.reflect.InvocationTargetException;

/**
 * The result of evaluating (or attempting to evaluate) an expression in the
 * context of a given object. If an exception was thrown during evaluation,
 * the exception is saved and returned as well.
 * 
**/

public class EvaluationResult 
{
	private Object value;
	private Throwable exception;
	
	/**
	 * Evaluate an expression without throwing; any exception is kept
	 * instead.
	 * @param expr
	 * @param rootObject
	 * @param rule
	 */
	EvaluationResult (Expression expr, Object rootObject, int rule)
	{
		this(expr, rootObject, null, rule);
	}
	
	/**
	 * A null expression or a root reference yields the root object itself without evaluating
	 * anything.
	 */
	EvaluationResult (Expression expr, Object rootObject, PostEvalConverter converter, int rule)
	{
		// Up to three attempts, retrying only after an OutOfMemoryError.
		for (int tryNum = 1 ; tryNum <= 3 ; tryNum++)
		{
			try
			{
				if (expr == null || expr instanceof RootObjectReference)
				{
					value = rootObject;
				}
				else
				{
					// The converter may be null when the three-argument constructor is used.
					value = expr.eval(rootObject, converter, rule);
				}
				break;
			}
			catch (Exception ex)
			{
				value = null;
				
				// Unwrap an InvocationTargetException to keep the real cause.
				if (ex instanceof InvocationTargetException)
					exception = ((InvocationTargetException)ex).getTargetException();
				else
					exception = ex;

				// Only the OutOfMemoryError case retries, after a garbage collection; on the third
				// failure the error is kept as the result.
				if (exception instanceof OutOfMemoryError)
					System.gc();
				else
					break;
			}
		}
	}
	
	public Object getValue ()
	{
		return value;
	}
	
	public Throwable getException ()
	{
		return exception;
	}
}
