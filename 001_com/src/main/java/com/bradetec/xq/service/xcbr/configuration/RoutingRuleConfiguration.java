package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * One routing rule: an expression and the routing list used when it holds.
 */
public interface RoutingRuleConfiguration
{
	public String getDescription() throws RoutingRuleException;

	/**
	 * The destinations used when getRoutingExpression holds for a message.
	 */
	public RoutingListConfiguration getRoutingList() throws RoutingRuleException;

	public RoutingExpressionConfiguration getRoutingExpression() throws RoutingRuleException;
}
