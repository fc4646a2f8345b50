/*
 * Routing-rule test that reports whether a message property's value begins with a configured
 * string. test reads the property name and comparison value from the supplied Properties, fetches
 * the current value from the invocation context, compares them, and passes the outcome through
 * getActualResult. The descriptive getters return empty strings and zero-length arrays.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

// This is used for message properties

public class StartsWithStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test(InvocationContext argInvocationContext, Properties argProperties) throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;

			// When the named property is absent, the comparison is skipped and returnValue stays
			// false, but it still goes through getActualResult below.
			if(doesPropertyExist(argInvocationContext, argProperties.getProperty(PROPERTY_NAME_ARGUMENT)))
			{
				String propertyName  = argProperties.getProperty(PROPERTY_NAME_ARGUMENT);
				String propertyValue = argInvocationContext.getMessagePropertyValue(propertyName);
				String value         = argProperties.getProperty(VALUE_ARGUMENT);

				// The value argument is only checked once the property exists, so a missing value
				// alongside a missing property does not throw.
				if(value == null)
				{
					throw new RoutingRuleException("Cannot perform Ends with test with no comparison value");
				}
				else
				{
					// The message property value is the receiver and the configured value is the
					// argument.
					returnValue = propertyValue.startsWith(value);
				}
			}

			returnValue = getActualResult(returnValue, argProperties);

			return(returnValue);
		}
		catch(Exception e)
		{
			// A RoutingRuleException is rethrown as is so it is not wrapped twice; any other
			// exception is wrapped, so callers only ever see RoutingRuleException.
			if (e instanceof RoutingRuleException)
				throw (RoutingRuleException)e;

			throw new RoutingRuleException(e);
		}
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
