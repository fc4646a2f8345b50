package modelobjects.expr;

import java.util.Calendar;

import modelobjects.util.LexerTokenTypes;

/**
 * Class ComparisonExpression represents all operations that result in a
 * relative comparison evaluating to a boolean value.
 * 
**/

class ComparisonExpression extends BinaryExpression implements LexerTokenTypes
{
	ComparisonExpression (int operator, Expression operand1, Expression operand2)
	{
		super(operator, operand1, operand2);
	}

	protected Object eval1 (Object rootObject, PostEvalConverter cvtr, int rule) throws Exception
	{
		Object left = operand1.eval(rootObject, cvtr, rule);
		Object right = operand2.eval(rootObject, cvtr, rule);

		// -21 is equality and -22 inequality; both are decided before any numeric or string
		// handling.
		if (operator == -21 || operator == -22)
		{
			boolean equal;
			if (rule == JAVA_EVAL)
			{
				// Under this rule, equality means the same object, like Java's ==.
				equal = left == right;
			}
			else
			{
				// Otherwise null and the empty string count as equal.
				if (left == null)
				{
					// With rules other than 1, null equals null or the empty string only; null
					// never equals any other value.
					equal = right == null || "".equals(right);
				}
				else if (right == null)
				{
					equal = "".equals(left);
				}
				else
				{
					// Value equality, so Integer 1 and Double 1.0 are not equal here though the
					// ordering operators treat them as numbers.
					equal = left.equals(right);
				}
			}
			if (operator == -21)
				return asBoolean(equal);
			else
				return asBoolean(!equal);
		}
		
		// If both operands are numbers, act like a calculator.
		if (left instanceof Number && right instanceof Number)
		{
			double valA = ((Number) left).doubleValue();
			double valB = ((Number) right).doubleValue();

			switch (operator)
			{
			case -23:
				return asBoolean(valA < valB);
			case -24:
				return asBoolean(valA > valB);
			case -25:
				return asBoolean(valA <= valB);
			case -26:
				return asBoolean(valA >= valB);
			}
		}
		else
		{
			// Rule 1 allows ordering only between numbers.
			if (rule == JAVA_EVAL)
				throw new RuntimeException("Illegal operands for " + opName(operator) + ": " + left + " and " + right);
			// null orders as the empty string, so null < "a" is true and null <= "" is true.
			if ((left == null || left instanceof String) && (right == null || right instanceof String))
			{
				// Compare strings lexicographically, treating null as empty.
				String valA = left == null? "": (String)left,
				       valB = right == null? "": (String)right;

				int comparison = valA.compareTo(valB);
				switch (operator)
				{
				case -23:
					return asBoolean(comparison < 0);
				case -24:
					return asBoolean(comparison > 0);
				case -25:
					return asBoolean(comparison <= 0);
				case -26:
					return asBoolean(comparison >= 0);
				}
			}
			else if (left instanceof Calendar && right instanceof Calendar)
			{
				// Allow date comparisons.
				boolean aBeforeB = ((Calendar)left).before(right);
				boolean aAfterB = ((Calendar)left).after(right);
				switch (operator)
				{
				case -23:
					return asBoolean(aBeforeB);
				case -25:
					return asBoolean(!aAfterB);
				case -24:
					return asBoolean(aAfterB);
				case -26:
					return asBoolean(!aBeforeB);
				}
			}
		}
		// Also reached when a numeric, string or date switch gets an operator code it does not
		// list.
		throw new RuntimeException("Illegal operands for " + opName(operator) + ": " + left + " and " + right);
	}
}
