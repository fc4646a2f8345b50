package com.bradetec.xq.service.xcbr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bradetec.xq.service.xcbr.configuration.CBRConfigurationFactory;
import com.bradetec.xq.service.xcbr.configuration.RoutingRuleConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRulesConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.namespace.NamespaceContextFactory;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpressionFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * XCBR rules documents read by the configuration classes and evaluated by the routing
 * expressions against a message's properties; rules that cannot be evaluated are refused. (An XPath
 * rule routes the shipped container's dev.Echo in ContainerBehindLicenceTest.)
 */
public class XCBRRoutingTest
{
	/**
	 * One rule, evaluated in routeAll mode: customer must start with GOLD- AND priority must be >=
	 * 5. &gt;= is >= written as XML text.
	 */
	private static final String RULES =
		"<routing-rules xcbr-version='1.0' xcbr-evaluation-mode='routeAll'>"
		+ rule("gold customer", "<operator type='AND'>"
			+ "<distinct-rule type='StringProperty'><arguments><argument name='test' content='startsWith'/>"
			+ "<argument name='propertyName' content='customer'/><argument name='value' content='GOLD-'/></arguments></distinct-rule>"
			+ "<distinct-rule type='NumericProperty'><arguments><argument name='propertyName' content='priority'/>"
			+ "<argument name='operator' content='&gt;='/><argument name='value' content='5'/></arguments></distinct-rule>"
			+ "</operator>", "Endpoint", "gold.queue")
		+ "</routing-rules>";

	/**
	 * Builds a routing-rule with one destination. The arguments are pasted unescaped into
	 * single-quoted attributes, so they must not contain ' or <.
	 */
	private static String rule(String description, String expression, String type, String name)
	{
		return "<routing-rule description='" + description + "'><routing-rule-choice>" + expression
			+ "</routing-rule-choice><destinations><destination name='" + name + "' type='" + type
			+ "'/></destinations></routing-rule>";
	}

	@Test
	public void compoundRuleCombinesPropertyTests() throws Exception
	{
		RoutingRulesConfiguration rules = CBRConfigurationFactory.create(RULES).getRoutingRules();
		RoutingExpression gold = expression(rules, rules.getRoutingRule(0));
		// GOLD-17 starts with GOLD- and 7 >= 5, so the rule routes.
		assertTrue(gold.route(message(props("customer", "GOLD-17", "priority", "7")), null));
		// Priority 4 is below 5.
		assertFalse(gold.route(message(props("customer", "GOLD-17", "priority", "4")), null));
		// SILVER-GOLD- contains GOLD- but does not start with it.
		assertFalse(gold.route(message(props("customer", "SILVER-GOLD-", "priority", "9")), null));
		assertFalse("a missing property fails the numeric test",
			gold.route(message(props("customer", "GOLD-1")), null));
	}

	@Test
	public void isNullRuleFailsForAPropertyThatHasAValue() throws Exception
	{
		RoutingRulesConfiguration rules = CBRConfigurationFactory.create("<routing-rules>" + rule("anonymous",
			"<distinct-rule type='StringProperty'><arguments><argument name='test' content='isNull'/>"
			+ "<argument name='propertyName' content='customer'/></arguments></distinct-rule>", "Endpoint", "anon.queue")
			+ "</routing-rules>").getRoutingRules();
		RoutingExpression isNull = expression(rules, rules.getRoutingRule(0));
		assertFalse(isNull.route(message(props("customer", "GOLD-17")), null));
		// With no properties at all, customer is undefined, which isNull accepts.
		assertTrue(isNull.route(message(props()), null));
	}

	@Test
	public void invalidRulesAreRejected()
	{
		// In order: an unknown rule type, an XOR operator, an unknown numeric operator ~, a string
		// test with no property name, an XPath that does not parse, and text that is not XML.
		String[] bad = {
			"<routing-rules>" + rule("d", "<distinct-rule type='Regex'/>", "Service", "S") + "</routing-rules>",
			"<routing-rules>" + rule("d", "<operator type='XOR'><distinct-rule type='XPath'><arguments>"
				+ "<argument name='xpath' content='/a'/></arguments></distinct-rule></operator>", "Service", "S") + "</routing-rules>",
			"<routing-rules>" + rule("d", "<distinct-rule type='NumericProperty'><arguments>"
				+ "<argument name='propertyName' content='p'/><argument name='operator' content='~'/>"
				+ "<argument name='value' content='1'/></arguments></distinct-rule>", "Service", "S") + "</routing-rules>",
			"<routing-rules>" + rule("d", "<distinct-rule type='StringProperty'><arguments>"
				+ "<argument name='test' content='matchesRegex'/></arguments></distinct-rule>", "Service", "S") + "</routing-rules>",
			"<routing-rules>" + rule("d", "<distinct-rule type='XPath'><arguments>"
				+ "<argument name='xpath' content='/a['/></arguments></distinct-rule>", "Service", "S") + "</routing-rules>",
			"not xml" };
		// Only RoutingRuleException counts as refusal: any other exception escapes and fails the
		// test.
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				RoutingRulesConfiguration rules = CBRConfigurationFactory.create(bad[i]).getRoutingRules();
				// Building the expression is part of the check, because some rules fail only when
				// their expression or XPath is created.
				expression(rules, rules.getRoutingRule(0));
				fail("accepted rules " + i);
			}
			catch (RoutingRuleException expected)
			{
			}
		}
	}

	private static RoutingExpression expression(RoutingRulesConfiguration rules, RoutingRuleConfiguration rule)
		throws RoutingRuleException
	{
		// The XPath is set up with the document's namespace prefixes before any route call, even
		// for rules that use only properties.
		RoutingExpression e = RoutingExpressionFactory.create(rule.getRoutingExpression());
		e.initializeXPath(NamespaceContextFactory.create(rules.getNamespaces().getPrefixes(), rules.getNamespaces().getURIs()));
		return e;
	}

	private static Map<String, String> props(String... kv)
	{
		Map<String, String> m = new HashMap<String, String>();
		// The arguments are name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** The message as the property rules read it: its string properties. */
	private static InvocationContext message(final Map<String, String> properties)
	{
		// The proxy answers only the two property methods. Any other call, such as one reading the
		// message body, throws and fails the test.
		return (InvocationContext) Proxy.newProxyInstance(XCBRRoutingTest.class.getClassLoader(),
			new Class[] { InvocationContext.class }, new InvocationHandler()
			{
				public Object invoke(Object proxy, Method m, Object[] args)
				{
					String n = m.getName();
					if (n.equals("isMessagePropertyDefined"))
						return Boolean.valueOf(properties.containsKey(args[0]));
					if (n.equals("getMessagePropertyValue"))
						return properties.get(args[0]);
					throw new UnsupportedOperationException(n);
				}
			});
	}
}
