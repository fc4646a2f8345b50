/*
 * Routes to an endpoint whose name is taken from a message header at routing time. The configured
 * name is the header to read. The header value then decides among three outcomes. An outbox
 * keyword adds the default addresses, a reply-to keyword adds the reply-to address, and any other
 * value is turned into an endpoint address.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBEndpointByPropertyNameImpl extends BaseRoutingEndpointImpl
{

	public ESBEndpointByPropertyNameImpl (String argName)throws RoutingRuleException
	{
		super(argName);
	}

	public String getRoutingType ()
	{
		return "ESBEndpoint";
	}

	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			// Reads the header from the next incoming message, so the target can differ from one
			// message to the next.
			String destinationName = argMessage.getNextIncoming().getMessage().getStringHeader(getName());

			// A missing header and an empty value are both rejected with the same message naming
			// the property.
			if (destinationName == null)
			{
				throw new RoutingRuleException("The message property " + getName() + " must specify a valid value");
			}

			if (destinationName.length() == 0)
			{
				throw new RoutingRuleException("The message property " + getName() + " must specify a valid value");
			}

			// routing the message back to the same ESB as the recieved one. In this case, going to the outbox
			if (isDefaultOutbox(destinationName))
			{
				argMessage.addDefaultAddressesToIncoming();
			}
			else
			{
				XQAddress outgoingAddress = getOutgoingAddress(argMessage, destinationName);
				argMessage.addAddressToIncoming(outgoingAddress);
			}
		}
		catch (RoutingRuleException e)
		{
			// Rethrown unchanged so the validation errors above are not wrapped a second time by
			// the generic catch below.
			throw e;
		}
		catch (Exception e)
		{
			throw new RoutingRuleException(e);
		}

	}
	private XQAddress getOutgoingAddress (InvocationContext argMessage, String argDestinationName) throws RoutingRuleException
	{
		try
		{
			XQAddress returnValue = null;

			// Example: a header value of "ReplyTo" or "REPLY_TO" selects the reply-to address. A
			// value such as "Billing" creates an endpoint address named "Billing".
			if (isReplyTo(argDestinationName))
			{
				returnValue = argMessage.getAddressFactory().getReplyToAddress();
			}
			else
			{
				returnValue = argMessage.getAddressFactory().createEndpointAddress(argDestinationName);
			}

			return returnValue;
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

	private boolean isReplyTo (String argName) throws RoutingRuleException
	{
		return (argName.compareToIgnoreCase("replyto")  == 0) ||
			   (argName.compareToIgnoreCase("reply_to") == 0);
	}

	private boolean isDefaultOutbox(String argName) throws RoutingRuleException
	{
		// Checked before the reply-to test in route, so "exit", "default" and "outbox" never
		// become endpoint addresses.
		return (argName.compareToIgnoreCase("outbox") == 0) ||
			(argName.compareToIgnoreCase("default") == 0) ||
			(argName.compareToIgnoreCase("exit") == 0);
	}
}
