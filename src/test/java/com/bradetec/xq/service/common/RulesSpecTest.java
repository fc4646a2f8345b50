package com.bradetec.xq.service.common;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * A script routing rules spec (.cbr resource) read from XML, written back, and turned into the
 * JavaScript rule() that the rule evaluator runs.
 */
public class RulesSpecTest
{
	/**
	 * The spec has a helper file, a declaration that rules can call, and two rules. It covers
	 * every section that must survive the round trip.
	 */
	private static final String SPEC =
		"<RulesSpec><HelperFiles><HelperFile>sonicfs:///rules/helpers.js</HelperFile></HelperFiles>"
		+ "<Declarations>function total() { return Number(order.total); }</Declarations>"
		+ "<RoutingRules>"
		+ "<RoutingRule><Condition>total() &gt; 100</Condition><Address name=\"BigOrders\" type=\"SERVICE\" code=\"1\"/></RoutingRule>"
		+ "<RoutingRule><Condition>order.customer == \"acme\"</Condition><Address name=\"acme.queue\" type=\"ENDPOINT\" code=\"0\"/></RoutingRule>"
		+ "</RoutingRules></RulesSpec>";

	/**
	 * The class and its fields are public so the script can read order.total and order.customer.
	 */
	public static class Order
	{
		public String total;
		public String customer;

		Order(String total, String customer)
		{
			this.total = total;
			this.customer = customer;
		}
	}

	@Test
	public void specSurvivesAnXMLRoundTrip() throws Exception
	{
		// The spec is parsed, written out with toXMLSource, and parsed again. Only the second
		// parse is checked.
		RulesSpec spec = new RulesSpec(parse(new RulesSpec(parse(SPEC)).toXMLSource()));
		assertEquals(2, spec.getRoutingRules().length);
		assertEquals("order.customer == \"acme\"", spec.getRoutingRules()[1].getConditionExpression());
		assertEquals("ENDPOINT", spec.getRoutingRules()[1].getInternalTypeName());
		// A total of 1 is not above 100, but the customer is acme, so exactly one rule routes.
		assertEquals(1, route(spec, new Order("1", "acme")).size());
	}

	@Test
	public void namesWithQuotesStayStringLiterals() throws Exception
	{
		// A name containing a quote and a backslash must stay a string literal in the generated
		// rule(). Otherwise the script breaks or the name changes.
		RulesSpec spec = new RulesSpec(new String[0], "",
			new RoutingRule[] { new RoutingRule("true", "a\"b\\c", "SERVICE", 1) });
		assertEquals("a\"b\\c", ((RoutingRule) route(spec, null).get(0)).getEndpointName());
	}

	private static List route(RulesSpec spec, Order order)
	{
		// The Rhino Context is bound to this thread, so exit runs in finally on the same thread.
		Context cx = Context.enter();
		try
		{
			Scriptable scope = cx.initStandardObjects();
			scope.put("order", scope, Context.javaToJS(order, scope));
			// Evaluating the spec's script defines the global function rule, which is looked up
			// and called next.
			cx.evaluateString(scope, spec.toJavaScript(), "rules", 1, null);
			Object result = ((Function) scope.get("rule", scope)).call(cx, scope, scope, new Object[0]);
			return (List) Context.jsToJava(result, List.class);
		}
		finally
		{
			Context.exit();
		}
	}

	private static Element parse(String xml) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}
}
