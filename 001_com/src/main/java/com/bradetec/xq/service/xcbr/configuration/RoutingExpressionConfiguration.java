package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

import java.util.List;

/**
 * A distinct routing expression: its type (XPath, NumericProperty, StringProperty) and named arguments.
 */
public interface RoutingExpressionConfiguration
{
	public String getType() throws RoutingRuleException;

	public List getArgumentNames() throws RoutingRuleException;

	/**
	 * Null for an argument that is not given; the expression implementations check for this.
	 */
	public String getArgument(String argArgumentName) throws RoutingRuleException;

	public boolean isArgumentDefined(String argArgumentName) throws RoutingRuleException;
}
