package com.bradetec.xq.service.xcbr.routingRules.expressions.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;
import com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.StringPropertyTest;
import com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.StringPropertyTestFactory;

import java.util.Iterator;
import java.util.Properties;

import javax.xml.namespace.NamespaceContext;

/**
 * Applies a string property test to the message. The argument "test" names the test (exists,
 * equalsValue, startsWith ...); the other arguments are the test's own (propertyName, value,
 * caseSensitive, not).
 */
public class StringParameterRoutingExpressionImpl implements RoutingExpression
{
	public static final String TEST_ARGUMENT = "test";

	private StringPropertyTest test_;
	private Properties arguments_ = new Properties();

	public void initialize(RoutingExpressionConfiguration argConfiguration) throws RoutingRuleException
	{
		String testName = argConfiguration.getArgument(TEST_ARGUMENT);
		if (testName == null)
		{
			throw new RoutingRuleException("A StringProperty routing expression must specify the argument " + TEST_ARGUMENT);
		}
		// The test is chosen once here; route reuses it for every message.
		test_ = StringPropertyTestFactory.getTest(testName);
		// All arguments are copied, "test" included, so the test sees the configuration's names as
		// given.
		for (Iterator it = argConfiguration.getArgumentNames().iterator(); it.hasNext();)
		{
			String name = (String) it.next();
			String value = argConfiguration.getArgument(name);
			// Arguments without a value are left out, since Properties cannot hold a null value.
			if (value != null)
			{
				arguments_.setProperty(name, value);
			}
		}
	}

	/**
	 * Nothing to compile: the test reads message properties, not XML.
	 */
	public void initializeXPath(NamespaceContext argNamespaces) throws RoutingRuleException
	{
	}

	public boolean route(InvocationContext argInvContext, RoutingContext argInvContextCriteria) throws RoutingRuleException
	{
		return test_.test(argInvContext, arguments_);
	}
}
