package modelobjects.expr;

import modelobjects.util.LexerTokenTypes;

/**
 * Class ArithmeticExpression represents all operations that result in a numeric
 * result.
 *
**/

class ArithmeticExpression extends BinaryExpression implements LexerTokenTypes
{
	ArithmeticExpression (int operator, Expression operand1, Expression operand2)
	{
		super(operator, operand1, operand2);
	}

	/**
	 * Operators -30 to -33 and -57 are handled; only -30 accepts non-numeric operands.
	 */
	protected Object eval1 (Object rootObject, PostEvalConverter cvtr, int rule) throws Exception
	{
		Object left = operand1.eval(rootObject, cvtr, rule);
		Object right = operand2.eval(rootObject, cvtr, rule);

		// If both operands are numbers, act like a calculator.
		if (left instanceof Number && right instanceof Number)
		{
			// Both sides become doubles, so integer operands follow floating-point rules, e.g. 7 /
			// 2 gives 3.5 before canonicalize and division by zero gives infinity rather than an
			// exception.
			double valA = ((Number) left).doubleValue();
			double valB = ((Number) right).doubleValue();

			switch (operator)
			{
			case -30:
				return LiteralExpression.canonicalize(valA + valB);
			case -31:
				return LiteralExpression.canonicalize(valA - valB);
			case -32:
				return LiteralExpression.canonicalize(valA * valB);
			case -33:
				return LiteralExpression.canonicalize(valA / valB);
			case -57:
				return LiteralExpression.canonicalize(valA % valB);
			}
		}
		else if (operator == -30)
		{
			// If either operand is a string, do string concatenation.
			if (left instanceof String || right instanceof String)
			{
				// A null on the other side is joined as an empty string, so null + "a" gives "a".
				String valA = left == null? "": left.toString(),
				       valB = right == null? "": right.toString();

				return valA + valB;
			}
		}

		// Reached by non-numeric operands other than a string concatenation, and by a numeric
		// operator code the switch does not list.
		throw new RuntimeException("Illegal operands for " + opName(operator) + ": " + left + " and " + right);
	}
}
