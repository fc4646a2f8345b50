/*
 * Applies unary plus, minus or logical not to the value of one operand, with the operator held as
 * a lexer token code. A null operand, or a value of the wrong type for the operator, raises a
 * runtime exception instead of being converted.
 */
package modelobjects.expr;

import modelobjects.util.LexerTokenTypes;

/**
 * Unary expression (operator and single operand).
 */

class UnaryExpression extends Expression implements LexerTokenTypes {
	protected int operator;
	protected Expression operand;
	
	UnaryExpression(int op, Expression o) {
		operator = op;
		operand = o;
	}
	
	protected Object eval1(Object rootObject, PostEvalConverter converter, int rule) throws Exception {
		Object val = operand.eval(rootObject, converter, rule);
		if (val == null)
			throw new NullPointerException("Null operand for " + opName(operator));

		switch (operator) {
		case -30:	// +
			if (val instanceof Number)
				return val;
			break;

		case -31:	// -
			// Negation goes through double and canonicalize, so Integer 3 gives Integer -3 while
			// Double 2.5 gives Double -2.5.
			if (val instanceof Number)
				return LiteralExpression.canonicalize(-((Number)val).doubleValue());
			break;

		case -64:	// !
			if (val instanceof Boolean)
				return val.equals(Boolean.FALSE) ? Boolean.TRUE : Boolean.FALSE;
			break;
		}
		
		throw new RuntimeException("Illegal operand for " 
			+ opName(operator) + ": " + val);
	}
	
	public String toString() {
		return "(" + opName(operator) + " " + operand.toString() + ")";
	}
}
