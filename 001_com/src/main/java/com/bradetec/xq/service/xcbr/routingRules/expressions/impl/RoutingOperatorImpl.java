package com.bradetec.xq.service.xcbr.routingRules.expressions.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionOperatorConfiguration;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpressionFactory;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.NamespaceContext;

/**
 * A compound routing expression: the distinct expressions its operator combines.
 */
public abstract class RoutingOperatorImpl implements RoutingExpression
{
	/**
	 * Filled once by initialize, in configuration order, which is the order route evaluates them
	 * in.
	 */
	protected List<RoutingExpression> expressions_ = new ArrayList<RoutingExpression>();

	public void initialize(RoutingExpressionConfiguration argConfiguration) throws RoutingRuleException
	{
		// The cast requires an operator configuration; any other type throws ClassCastException.
		List<RoutingExpressionConfiguration> rules = ((RoutingExpressionOperatorConfiguration) argConfiguration).getRules();
		// An empty operator is refused here, so AND never holds vacuously.
		if (rules.isEmpty())
		{
			throw new RoutingRuleException("The operator " + ((RoutingExpressionOperatorConfiguration) argConfiguration).getOperator() + " has no expressions");
		}
		for (RoutingExpressionConfiguration rule : rules)
		{
			expressions_.add(RoutingExpressionFactory.create(rule));
		}
	}

	public void initializeXPath(NamespaceContext argNamespaces) throws RoutingRuleException
	{
		for (RoutingExpression expression : expressions_)
		{
			// Passes the namespaces down so nested XPath expressions compile with the rules'
			// prefixes.
			expression.initializeXPath(argNamespaces);
		}
	}
}
