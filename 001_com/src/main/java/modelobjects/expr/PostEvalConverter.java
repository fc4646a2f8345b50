package modelobjects.expr;

/**
 * Interface for objects that are called with the result of an evaluation
 * on an expression.  This is useful for implementing error checking
 * or unit conversions on the evaluation results.
 */
public interface PostEvalConverter {
	/**
	 * Return a value to be used in the place of the result of
	 * a previous evaluation.
	 */
	Object postEvalConvert(Object result);
}
