package com.bradetec.xq.service.xcbr.routingRules.expressions;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

/**
 * A named test that a routing expression applies to the message, with the test's arguments.
 */
public interface RoutingTest
{
	/**
	 * Returns whether the message in the invocation context passes the test.
	 */
	boolean test(InvocationContext argInvocationContext, Properties argProperties)
	throws RoutingRuleException;
}
