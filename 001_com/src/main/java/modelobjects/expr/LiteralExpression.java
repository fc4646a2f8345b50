package modelobjects.expr;

/**
 * Represents a single literal value (such as a constant) in 
 * the expression tree.
 */

class LiteralExpression extends Expression {
	protected Object literalValue;
	
	LiteralExpression(Object obj) {
		literalValue = obj;
	}
	
	protected Object eval1(Object rootObject, PostEvalConverter converter, int rule) throws Exception {
		return literalValue;
	}

	/**
	 * Take a double value and return it as either a Double or 
	 * an Integer, depending on whether or not it has a zero
	 * fraction part.
	 */
	static Number canonicalize(double value) {
		// For example 3.0 becomes Integer 3, while 2.5 stays a Double; values outside the int
		// range stay Doubles, because intValue saturates and the comparison fails.
		Number result = new Double(value);
		int iVal = result.intValue();
		if (iVal == value)
			result = new Integer(iVal);
		return result;
	}
	
	public String toString() {
		return (literalValue == null) ? "null" : literalValue.toString();
	}
}
