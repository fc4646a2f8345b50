/*
 * Endpoint for the "NULL" destination type: it runs only the empty base routing, so it adds no
 * address to the message.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBProcessNullEndpointImpl extends BaseRoutingEndpointImpl
{

	public ESBProcessNullEndpointImpl () throws RoutingRuleException
	{
		super("Null");
	}


	/**
	 * Adds no address, so a list holding only this endpoint gives the message no outgoing
	 * destination from this list.
	 */
	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);
	}

	public String getRoutingType ()
	{
		return "Null";
	}
}
