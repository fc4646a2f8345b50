package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

import java.util.List;

/**
 * A compound routing expression: an operator (AND, OR) over distinct expressions.
 */
public interface RoutingExpressionOperatorConfiguration extends RoutingExpressionConfiguration
{
	public String getOperator() throws RoutingRuleException;

	/**
	 * The operands in order; RoutingOperatorImpl refuses an empty list and evaluates them in this
	 * order.
	 */
	public List<RoutingExpressionConfiguration> getRules();

	public int numberOfRules() throws RoutingRuleException;
}
