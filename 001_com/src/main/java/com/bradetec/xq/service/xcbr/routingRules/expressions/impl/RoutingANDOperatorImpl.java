package com.bradetec.xq.service.xcbr.routingRules.expressions.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;

/**
 * Holds when every one of its expressions holds; stops at the first that does not.
 */
public class RoutingANDOperatorImpl extends RoutingOperatorImpl
{
	public boolean route(InvocationContext argInvContext, RoutingContext argInvContextCriteria) throws RoutingRuleException
	{
		for (RoutingExpression expression : expressions_)
		{
			// Expressions after the first failing one are not evaluated, so their errors are never
			// raised.
			if (!expression.route(argInvContext, argInvContextCriteria))
			{
				return false;
			}
		}
		// Never reached with no expressions, because initialize refuses an empty list.
		return true;
	}
}
