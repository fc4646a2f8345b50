/*
 * Evaluates both operands first, then compares them according to the operator code. The equality
 * operators are decided first. The ordering operators try a numeric comparison, then a string
 * comparison, then a Calendar comparison, and throw for any other pairing. Under JAVA_EVAL,
 * equality means reference identity and only numbers can be ordered; other rules treat null as
 * equal to the empty string and compare values with equals.
 */
package modelobjects.expr;

import java.util.Calendar;

import modelobjects.util.LexerTokenTypes;

/**
 * Comparison expression: ==, !=, <, >, <=, >=
 */
class ComparisonExpression extends BinaryExpression
 implements LexerTokenTypes
{
	
	ComparisonExpression(int operator, Expression operand1, Expression operand2)
	{
		super(operator, operand1, operand2);
	}
	
	protected Object eval1(Object rootObject, PostEvalConverter cvtr, int rule)
		throws Exception
	{
		Object a = operand1.eval(rootObject, cvtr, rule);
		Object b = operand2.eval(rootObject, cvtr, rule);

		// -21: ==, -22: !=
		if(operator == -21 ||
		   operator == -22)
		{
			boolean equal;
			if(rule == JAVA_EVAL)
				equal = (a == b);
			else if(a == null)
				equal = b == null || "".equals(b);
			else if(b == null)
				equal = "".equals(a);
			else
				equal = a.equals(b);
			if(operator == -21)
				return asBoolean(equal);
			else
				return asBoolean(!equal);
		}

		// -26: >=, -25: <=, -24: >, -23: <
		if(a instanceof Number && b instanceof Number)
		{
			// Both sides are widened to double, so an Integer 3 and a Double 3.0 order as equal
			// and 3 >= 3.0 is true.
			double valA = ((Number)a).doubleValue();
			double valB = ((Number)b).doubleValue();

			switch(operator)
			{
				case -26:
					return asBoolean(valA >= valB);
				case -25:
					return asBoolean(valA <= valB);
				case -24:
					return asBoolean(valA > valB);
				case -23:
					return asBoolean(valA < valB);
			}
		}
		else if(rule == JAVA_EVAL)
		{
			throw new RuntimeException("Illegal operands for " +
							opName(operator) + ": " + a + " and " + b);
		}
		else if((a == null || a instanceof String) &&
				(b == null || b instanceof String))
		{
			// A null operand sorts as the empty string, so null < "a" is true; compareTo orders by
			// UTF-16 code units, which makes "Z" < "a".
			String valA = a == null ? "" : (String)a;
			String valB = b == null ? "" : (String)b;
			int comparison = valA.compareTo(valB);
			switch(operator)
			{
				case -26:
					return asBoolean(comparison >= 0);
				case -24:
					return asBoolean(comparison > 0);
				case -25:
					return asBoolean(comparison <= 0);
				case -23:
					return asBoolean(comparison < 0);
			}
		}
		else if(a instanceof Calendar && b instanceof Calendar)
		{
			// Calendars are ordered by the instant they represent.
			int comparison = ((Calendar)a).compareTo((Calendar)b);
			switch(operator)
			{
				case -26:
					return asBoolean(comparison >= 0);
				case -24:
					return asBoolean(comparison > 0);
				case -25:
					return asBoolean(comparison <= 0);
				case -23:
					return asBoolean(comparison < 0);
			}
		}

		// Reached for mismatched operand types, such as a Number against a String or a Calendar
		// against a Number.
		throw new RuntimeException("Illegal operands for " +
							opName(operator) + ": " + a + " and " + b);	
	}
}
