/*
 * Routes to a process named by a message header read at routing time. The configured name is the
 * header to read. The value must be present and non-empty, and it becomes a single-use process
 * address.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;

public class ESBProcessByPropertyNameImpl extends BaseRoutingEndpointImpl
{

	public ESBProcessByPropertyNameImpl (String argName) throws RoutingRuleException
	{
		super(argName);
	}


	public String getRoutingType ()
	{
		return "ESBProcess";
	}

	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			// The header comes from the next incoming message, the same lookup the
			// endpoint-by-property variant uses.
			String propertyValue = argMessage.getNextIncoming().getMessage().getStringHeader(getName());

			if (propertyValue == null)
			{
				throw new RoutingRuleException("The message property " + getName() + " must specify a valid value");
			}

			if (propertyValue.length() == 0)
			{
				throw new RoutingRuleException("The message property " + getName() + " must specify a valid value");
			}

			// The cast requires the invocation's address factory to be XQAddressFactoryImpl; any
			// other factory raises ClassCastException, which the generic catch wraps.
			XQAddressFactoryImpl addressFactory = (XQAddressFactoryImpl)argMessage.getAddressFactory();
			XQAddress outgoingAddress = addressFactory.createSingleUseProcessAddress(propertyValue);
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
