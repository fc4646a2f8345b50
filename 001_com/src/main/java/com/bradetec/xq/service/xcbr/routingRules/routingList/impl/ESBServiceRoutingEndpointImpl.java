/*
 * Routes to a fixed service named in the configuration by creating a service address from the name
 * and adding it to the incoming message.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBServiceRoutingEndpointImpl extends BaseRoutingEndpointImpl
{

	public ESBServiceRoutingEndpointImpl (String argName) throws RoutingRuleException
	{
		super(argName);
	}

	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			XQAddress outgoingAddress = argMessage.getAddressFactory().createServiceAddress(getName());
			argMessage.addAddressToIncoming(outgoingAddress);

		}
		catch (Exception e)
		{
			// Any exception raised here, a RoutingRuleException included, is wrapped in a new
			// RoutingRuleException.
			throw new RoutingRuleException(e);
		}

	}


	public String getRoutingType ()
	{
		return "ESBService";
	}
}
