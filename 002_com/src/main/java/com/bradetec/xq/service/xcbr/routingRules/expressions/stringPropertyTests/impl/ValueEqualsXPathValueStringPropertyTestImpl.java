/*
 * Routing-rule test whose test method throws RoutingRuleException on every call, so evaluating a
 * rule that uses it always fails. The getters return empty strings and new zero-length arrays,
 * never null, so callers listing properties see none.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

// This is used for message properties

public class ValueEqualsXPathValueStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test(InvocationContext argInvocationContext, Properties argProperties) throws RoutingRuleException
	{
		// The message carries the runtime class name from getClass().getName(), so a subclass
		// reports its own name.
		throw new RoutingRuleException("The test is not currently implement " + this.getClass().getName());
	}

	public String getDescription() throws RoutingRuleException
	{
		return("");
	}

	public String getInstruction() throws RoutingRuleException
	{
		return("");
	}

	public String[] getRequiredProperties() throws RoutingRuleException
	{
		return(new String[0]);
	}

	public String[] getRequiredPropertiesDescriptions() throws RoutingRuleException
	{
		return(new String[0]);
	}

	public String[] getOptionalProperties() throws RoutingRuleException
	{
		return(new String[0]);
	}

	public String[] getOptionalPropertiesDescriptions() throws RoutingRuleException
	{
		return(new String[0]);
	}
}
