/*
 * Routes to a fixed process named in the configuration by asking the concrete address factory for
 * a single-use process address and adding it to the incoming message.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;

public class ESBProcessRoutingEndpoint extends BaseRoutingEndpointImpl
{

	public ESBProcessRoutingEndpoint (String argName) throws RoutingRuleException
	{
		super(argName);
	}


	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			// Requires the concrete XQAddressFactoryImpl, since createSingleUseProcessAddress is
			// reached through this cast.
			XQAddressFactoryImpl addressFactory = (XQAddressFactoryImpl)argMessage.getAddressFactory();
			XQAddress outgoingAddress = addressFactory.createSingleUseProcessAddress(getName());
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
		return "ESBProcess";
	}
}
