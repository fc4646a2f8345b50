/*
 * Routes to a fixed step of the current process: the configured name is looked up as a step in the
 * invocation's process context, and the step address is added to the incoming message.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBProcessStepRoutingEndpointImpl extends BaseRoutingEndpointImpl
{
	public ESBProcessStepRoutingEndpointImpl (String argName) throws RoutingRuleException
	{
		super(argName);
	}

	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			String stepName = getName();
			// The step address comes from the process context, not the address factory, so the
			// result depends on the process this invocation belongs to.
			XQProcessContext processContext = argMessage.getProcessContext();
			XQAddress outgoingAddress = processContext.getStepAddress(stepName);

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


	public String getRoutingType ()
	{
		return "ESBProcessStep";
	}
}
