package modelobjects.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;

public class ExprParserTest
{
	/** A bean whose properties the expressions read. */
	public static class Order
	{
		public int getQuantity() { return 3; }
		public double getPrice() { return 2.5; }
		public String getCustomer() { return "acme"; }
		/**
		 * Throws whenever it is read, so any expression that evaluates self fails; the
		 * short-circuit test relies on this.
		 */
		public Order getSelf() { throw new IllegalStateException("must not be evaluated"); }
	}

	/** A class whose quantity is a public field, not a bean property. */
	public static class Line
	{
		/**
		 * A public field with no getter, so the property can only be found as a field.
		 */
		public int quantity = 4;
	}

	@Test
	public void propertyIsReadFromABeanThenFromAPublicField() throws Exception
	{
		Expression e = new ExprParser().parse("quantity");
		// The same parsed expression is evaluated first against a bean getter and then against a
		// public field of another class.
		assertEquals(Integer.valueOf(3), e.eval(new Order(), Expression.SCRIPT_EVAL));
		assertEquals(Integer.valueOf(4), e.eval(new Line(), Expression.SCRIPT_EVAL));
		// The repeat checks that a second evaluation against the same class still gives 4.
		assertEquals(Integer.valueOf(4), e.eval(new Line(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void parsesAndEvaluatesAnExpressionAgainstABean() throws Exception
	{
		// 3 * 2.5 + 1 = 8.5, which is greater than 8, and customer is 'acme', so the result is
		// TRUE.
		Expression e = new ExprParser().parse("quantity * price + 1 > 8 && customer == 'acme'");
		assertEquals(Boolean.TRUE, e.eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void arithmeticFollowsPrecedenceAndCanonicalizesNumbers() throws Exception
	{
		ExprParser p = new ExprParser();
		assertEquals(Integer.valueOf(7), p.parse("1 + 2 * 3").eval(new Order(), Expression.SCRIPT_EVAL));
		assertEquals(Integer.valueOf(9), p.parse("(1 + 2) * 3").eval(new Order(), Expression.SCRIPT_EVAL));
		// Division does not truncate: 7 / 2 gives the Double 3.5, while whole results such as 7
		// and 9 come back as Integer.
		assertEquals(Double.valueOf(3.5), p.parse("7 / 2").eval(new Order(), Expression.SCRIPT_EVAL));
		assertEquals(Integer.valueOf(1), p.parse("7 % 3").eval(new Order(), Expression.SCRIPT_EVAL));
		assertEquals(Integer.valueOf(-3), p.parse("-quantity").eval(new Order(), Expression.SCRIPT_EVAL));
		// A hex literal gives a Long: 0x1F is 31.
		assertEquals(Long.valueOf(31), p.parse("0x1F").eval(new Order(), Expression.SCRIPT_EVAL));
		// A string on the left makes + a concatenation: "acme" + 3 gives "acme3".
		assertEquals("acme3", p.parse("customer + quantity").eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void shortCircuitSkipsTheRightOperand() throws Exception
	{
		ExprParser p = new ExprParser();
		// quantity is 3, so the left side is false and self, whose getter throws, must not be
		// evaluated.
		assertEquals(Boolean.FALSE, p.parse("quantity > 5 && self.customer == 'x'").eval(new Order(), Expression.SCRIPT_EVAL));
		assertEquals(Boolean.TRUE, p.parse("quantity < 5 || self.customer == 'x'").eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void dictionaryKeysAndStaticCallsOfImportedClasses() throws Exception
	{
		Hashtable data = new Hashtable();
		data.put("n", Integer.valueOf(-4));
		ExprParser p = new ExprParser();
		// Importing Math lets abs be called both bare and as Math.abs; n is -4, so both give 4.
		p.addImportedClass(Math.class);
		assertEquals(Integer.valueOf(4), p.parse("abs(n)").eval(data, Expression.SCRIPT_EVAL));
		assertEquals(Integer.valueOf(4), p.parse("Math.abs(n)").eval(data, Expression.SCRIPT_EVAL));
	}

	@Test
	public void callIsLookedUpAgainForABaseOfAnotherClass() throws Exception
	{
		Hashtable data = new Hashtable();
		// The expression is parsed once, before x is set, and then evaluated on a String and on a
		// StringBuilder.
		Expression e = new ExprParser().parse("x.length()");
		data.put("x", "abc");
		assertEquals(Integer.valueOf(3), e.eval(data, Expression.SCRIPT_EVAL));
		data.put("x", new StringBuilder("ab"));
		assertEquals(Integer.valueOf(2), e.eval(data, Expression.SCRIPT_EVAL));
	}

	@Test
	public void equalityDiffersBetweenScriptAndJavaRules() throws Exception
	{
		// Script rules treat null as equal to the empty string; Java rules do not.
		Expression e = new ExprParser().parse("null == ''");
		assertEquals(Boolean.TRUE, e.eval(new Order(), Expression.SCRIPT_EVAL));
		assertEquals(Boolean.FALSE, e.eval(new Order(), Expression.JAVA_EVAL));
	}

	@Test
	public void stringEscapes() throws Exception
	{
		ExprParser p = new ExprParser();
		assertEquals("a\nb\"", p.parse("'a\\nb\\\"'").eval(new Order(), Expression.SCRIPT_EVAL));
		// Octal escapes work in both quote styles: \101 is 65, which is 'A', and \041 is 33, which
		// is '!'.
		assertEquals("A!", p.parse("'\\101' + \"\\041\"").eval(new Order(), Expression.SCRIPT_EVAL));
		// An octal escape may have fewer than three digits: \12 is 10, a newline.
		assertEquals("\nx", p.parse("'\\12' + 'x'").eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void fractionMayStartWithADot() throws Exception
	{
		assertEquals(Double.valueOf(1.5), new ExprParser().parse(".5 + 1").eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void octalEscapeMayEndADoubleQuotedString() throws Exception
	{
		assertEquals("a\0b", new ExprParser().parse("\"a\\0\" + 'b'").eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void octalEscapeMayBeFollowedByText() throws Exception
	{
		// The escape stops at the first non-octal character, so the x stays as text.
		assertEquals("\1x", new ExprParser().parse("'\\1x'").eval(new Order(), Expression.SCRIPT_EVAL));
	}

	@Test
	public void syntaxErrorsAreParseExceptions()
	{
		// The cases are a dangling operator, two operands with no operator, arguments without a
		// comma, an unclosed parenthesis and an unknown class; all must fail at parse time.
		for (String bad : new String[] { "1 +", "a b", "f(1 2)", "(1", "new NoSuchClassAnywhere()" })
		{
			try
			{
				new ExprParser().parse(bad);
				fail("parsed: " + bad);
			}
			catch (ParseException expected)
			{
			}
		}
	}

	@Test
	public void evaluationErrorsAreKeptInTheResult()
	{
		// evaluate does not throw: the failure is kept in the result, the value is null and the
		// message names the unknown identifier.
		EvaluationResult r = new ExprParser().parse("nosuch + 1").evaluate(new Order());
		assertNull(r.getValue());
		assertTrue(r.getException().getMessage(), r.getException().getMessage().contains("nosuch"));
	}
}
