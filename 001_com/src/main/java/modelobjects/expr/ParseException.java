package modelobjects.expr;

/**
 * Signals a parsing error for expressions.
 */
public class ParseException extends RuntimeException {
	/**
	 * Unchecked, so grammar methods declared to throw only IOException can still raise it.
	 */
	public ParseException(String message) {
		super(message);
	}
}
