package com.bradetec.xq.service.xcbr.routingRules.expressions.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;

import javax.xml.namespace.NamespaceContext;

/**
 * Compares a numeric message property with a value. Arguments: "propertyName", "operator"
 * (=, !=, &lt;, &lt;=, &gt;, &gt;=) and "value". A message without the property, or with a
 * value that is no number, does not match.
 */
public class NumericRoutingExpressionImpl implements RoutingExpression
{
	public static final String PROPERTY_NAME_ARGUMENT = "propertyName";
	public static final String OPERATOR_ARGUMENT = "operator";
	public static final String VALUE_ARGUMENT = "value";

	/**
	 * The index in this array is what operator_ holds and what route switches on; keep the two in
	 * step.
	 */
	private static final String[] OPERATORS = { "=", "!=", "<", "<=", ">", ">=" };

	private String propertyName_;
	private int operator_;
	private double value_;

	public void initialize(RoutingExpressionConfiguration argConfiguration) throws RoutingRuleException
	{
		propertyName_ = argConfiguration.getArgument(PROPERTY_NAME_ARGUMENT);
		String operator = argConfiguration.getArgument(OPERATOR_ARGUMENT);
		String value = argConfiguration.getArgument(VALUE_ARGUMENT);
		if (propertyName_ == null || operator == null || value == null)
		{
			throw new RoutingRuleException("A NumericProperty routing expression must specify "
				+ PROPERTY_NAME_ARGUMENT + ", " + OPERATOR_ARGUMENT + " and " + VALUE_ARGUMENT);
		}
		// -1 marks no match; the operator text is trimmed, so " <= " is accepted.
		operator_ = -1;
		for (int i = 0; i < OPERATORS.length; i++)
		{
			if (OPERATORS[i].equals(operator.trim()))
			{
				operator_ = i;
			}
		}
		if (operator_ == -1)
		{
			throw new RoutingRuleException("Unknown operator " + operator + " in the NumericProperty routing expression on " + propertyName_);
		}
		try
		{
			// Any form Double.parseDouble takes is accepted, e.g. "1e3" gives 1000.0.
			value_ = Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			throw new RoutingRuleException("The value " + value + " of the NumericProperty routing expression on " + propertyName_ + " is not a number");
		}
	}

	public void initializeXPath(NamespaceContext argNamespaces) throws RoutingRuleException
	{
	}

	public boolean route(InvocationContext argInvContext, RoutingContext argInvContextCriteria) throws RoutingRuleException
	{
		double property;
		try
		{
			if (!argInvContext.isMessagePropertyDefined(propertyName_))
			{
				return false;
			}
			// A property value such as "abc" throws NumberFormatException, caught below as a
			// non-match.
			property = Double.parseDouble(argInvContext.getMessagePropertyValue(propertyName_).trim());
		}
		catch (NumberFormatException e)
		{
			return false;
		}
		catch (Exception e)
		{
			throw new RoutingRuleException(e);
		}
		switch (operator_)
		{
			case 0: return property == value_;
			case 1: return property != value_;
			case 2: return property < value_;
			case 3: return property <= value_;
			case 4: return property > value_;
			// Index 5, ">="; initialize leaves operator_ at no other value.
			default: return property >= value_;
		}
	}
}
