package modelobjects.expr;

/**
 * Abstract superclass of the expressions with an operator and two operands:
 * arithmetic, comparison and short-circuit (|| and &amp;&amp;) expressions.
 */
abstract class BinaryExpression extends Expression {
	protected int operator;
	protected Expression operand1;
	protected Expression operand2;

	BinaryExpression(int op, Expression o1, Expression o2) {
		operator = op;
		operand1 = o1;
		operand2 = o2;
	}

	public String toString() {
		// Always parenthesised, so nested expressions print without ambiguity, e.g. "(a + (b *
		// c))".
		return "(" + operand1.toString() + " " + opName(operator) + " " + operand2.toString() + ")";
	}
}
