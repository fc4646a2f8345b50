/*
 * Contract for applying a whole routing list to an invocation, with a routing context that records
 * each step and may suppress the real routing.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;

public interface RoutingList
{
	public void route (InvocationContext argMessage, RoutingContext argRoutingContext) throws RoutingRuleException;
}
