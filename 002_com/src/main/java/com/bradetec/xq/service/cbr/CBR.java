package com.bradetec.xq.service.cbr;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.common.RoutingRule;
import com.bradetec.xq.service.common.RulesProcessor;

import java.util.Collection;
import java.util.Iterator;

/**
 * Routes a message by JavaScript rules: the rule returns the routing rules whose condition held,
 * and the envelope is sent to their addresses.
 */
public class CBR extends RulesProcessor
{
	/**
	 * Replaces the envelope's addresses by those of the routing rules in result (a collection of
	 * RoutingRule); a message no rule matched is not sent on.
	 */
	protected void processMessage(XQParameters runtimeParams, Object result) throws XQServiceException
	{
		// A result that is not a non-empty collection queues nothing, so an unmatched message is
		// dropped, not sent to its old addresses.
		if (!(result instanceof Collection) || ((Collection) result).isEmpty())
		{
			return;
		}
		try
		{
			XQAddressFactory factory = m_serviceContext.getAddressFactory();
			// Cleared first so that only the matched rules' addresses remain.
			m_envelope.clearAddresses();
			for (Iterator it = ((Collection) result).iterator(); it.hasNext();)
			{
				RoutingRule rule = (RoutingRule) it.next();
				// Code 3 (reply-to) ignores the rule's endpoint name.
				XQAddress address = (rule.getEndpointCode() == 3)
					? factory.getReplyToAddress()
					: factory.createAddress(rule.getEndpointName(), rule.getEndpointCode());
				m_envelope.addAddress(address);
			}
		}
		catch (Exception e)
		{
			throw new XQServiceException("Unable to route the message: " + e.getMessage(), e);
		}
		// Queued only once every address was built.
		m_processedMsgs.add(m_envelope);
	}
}
