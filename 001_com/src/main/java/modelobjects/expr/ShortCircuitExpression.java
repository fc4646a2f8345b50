package modelobjects.expr;

import modelobjects.util.LexerTokenTypes;

/**
 * Expression with short-circuit evaluation semantics; used for ||, &&.
 */

class ShortCircuitExpression extends BinaryExpression implements LexerTokenTypes {
	ShortCircuitExpression(int op, Expression o1, Expression o2) {
		super(op, o1, o2);
	}
	
	protected Object eval1(Object rootObject, PostEvalConverter cvt, int rule) throws Exception {
		Boolean left = canonicalBoolean(operand1.eval(rootObject, cvt, rule), rule);
		switch (operator) {
		case -63:	// ||
			// Tests identity with Boolean.FALSE, which is safe only because canonicalBoolean
			// returns the shared constants, never a new Boolean. The right operand is evaluated
			// only when needed.
			return (left == Boolean.FALSE)
				? canonicalBoolean(operand2.eval(rootObject, cvt, rule), rule) : left;
			
		case -62:	// &&
			return (left == Boolean.FALSE) 
				? left : canonicalBoolean(operand2.eval(rootObject, cvt, rule), rule);

		default:
			throw new RuntimeException("unexpected operator in short-circuit expression: "
				+ opName(operator));
		}
	}

	/**
	 * If rule is JAVA_EVAL, only Boolean values are accepted; anything
	 * else throws an error.  If rule is SCRIPT_EVAL (or anything else, 
	 * actually), null, empty-string, and Boolean.FALSE are false; 
	 * everything else is true.
	 */
	static Boolean canonicalBoolean(Object val, int rule) {
		if (rule == JAVA_EVAL) {
			if (val instanceof Boolean)
				return (Boolean) val;
			else
				throw new RuntimeException("non-boolean value: " + val);
		}
		
		// In script mode, a value such as 0 or an empty collection counts as true; only null,
		// false and "" are false.
		return (val == null || val.equals(Boolean.FALSE) || "".equals(val)) ? Boolean.FALSE
				: Boolean.TRUE;
	}
}
