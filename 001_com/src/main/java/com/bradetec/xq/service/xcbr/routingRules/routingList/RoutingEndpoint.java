/*
 * Contract for one routing target: route adds outgoing addressing to an invocation, while the type
 * and name describe the target for tracing.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public interface RoutingEndpoint
{
	public void route (InvocationContext argMessage) throws RoutingRuleException;

	public String getRoutingType();

	public String getName();
}
