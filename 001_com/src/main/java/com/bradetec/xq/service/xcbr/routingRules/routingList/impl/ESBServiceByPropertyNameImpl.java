/*
 * Routes to a service named by a message property read at routing time. The value must be present
 * and non-empty, and it becomes a service address.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBServiceByPropertyNameImpl extends BaseRoutingEndpointImpl
{

	public ESBServiceByPropertyNameImpl (String argName) throws RoutingRuleException
	{
		super(argName);
	}

	public String getRoutingType ()
	{
		return "ESBService";
	}

	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			// Uses the invocation's message property lookup; the endpoint and process variants
			// read the next incoming message's header instead.
			String destinationName = argMessage.getMessagePropertyValue(getName());

			if (destinationName == null)
			{
				throw new RoutingRuleException("The message property " + getName() + " must specify a valid value");
			}

			if (destinationName.length() == 0)
			{
				throw new RoutingRuleException("The message property " + getName() + " must specify a valid value");
			}

			// Example: a property value of "Inventory" adds a service address for "Inventory".
			XQAddress outgoingAddress = argMessage.getAddressFactory().createServiceAddress(destinationName);
			argMessage.addAddressToIncoming(outgoingAddress);

		}
		catch (RoutingRuleException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RoutingRuleException(e);
		}

	}


}
