/*
 * Single place where a routing list configuration becomes a routing list. It currently always
 * builds the endpoint-list implementation.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.RoutingListImpl;

public class RoutingListFactory
{
	public static RoutingList create (RoutingListConfiguration argRoutingListConfig) throws RoutingRuleException
	{
		RoutingList returnValue = null;

		// All endpoints are created inside this constructor, so a bad destination type makes this
		// call fail.
		returnValue = new RoutingListImpl(argRoutingListConfig);

		return returnValue;
	}

}
