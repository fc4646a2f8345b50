/*
 * Routes to a fixed endpoint named in the configuration. First it checks the name for the outbox
 * keywords, which add the default addresses. If none match, it adds either the reply-to address or
 * an endpoint address created from the name. The reply-to choice comes from a constructor flag or
 * from the name itself.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBEndpointRoutingEndpointImpl extends BaseRoutingEndpointImpl
{
	/**
	 * Set only by the two-argument constructor; the factory passes true for the "reply_to"
	 * destination type.
	 */
	private boolean m_isReplyTo;


	public ESBEndpointRoutingEndpointImpl (String argName, boolean isReplyTo)throws RoutingRuleException
	{
		super(argName);
		m_isReplyTo = isReplyTo;
	}

	public ESBEndpointRoutingEndpointImpl (String argName)throws RoutingRuleException
	{
		this(argName, false);
	}


	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		// The default outbox test runs before any reply-to test, so a "reply_to" destination named
		// "exit" adds the default addresses, not the reply-to address.
		super.route(argMessage);

		try
		{
			// routing the message back to the same ESB as the recieved one. In this case, going to the outbox
			if (isDefaultOutbox())
			{
				argMessage.addDefaultAddressesToIncoming();
			}
			else
			{
				XQAddress outgoingAddress = getOutgoingAddress(argMessage);
				argMessage.addAddressToIncoming(outgoingAddress);
			}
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


	private XQAddress getOutgoingAddress (InvocationContext argMessage) throws RoutingRuleException
	{
		try
		{
			XQAddress returnValue = null;

			// Example: the flag is false but the name is "replyto", which still selects the
			// reply-to address. With the flag true, any name not caught earlier as an outbox
			// keyword also selects it.
			if (m_isReplyTo || isReplyTo())
			{
				returnValue = argMessage.getAddressFactory().getReplyToAddress();
			}
			else
			{
				returnValue = argMessage.getAddressFactory().createEndpointAddress(getName());
			}

			return returnValue;
		}
		catch (RoutingRuleException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Failures from the address factory or the invocation are wrapped so callers only see
			// RoutingRuleException.
			throw new RoutingRuleException(e);
		}
	}


	private boolean isReplyTo () throws RoutingRuleException
	{
		String name = getName();

		return (name.compareToIgnoreCase("replyto")  == 0) ||
			   (name.compareToIgnoreCase("reply_to") == 0);
	}

	private boolean isDefaultOutbox() throws RoutingRuleException
	{
		String name = getName();

		return (name.compareToIgnoreCase("outbox") == 0) ||
			(name.compareToIgnoreCase("default") == 0) ||
			(name.compareToIgnoreCase("exit") == 0);
	}



	public String getRoutingType ()
	{
		return "ESBEndpoint";
	}
}
