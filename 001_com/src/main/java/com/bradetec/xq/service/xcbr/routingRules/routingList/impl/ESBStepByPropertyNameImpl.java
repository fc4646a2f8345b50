/*
 * Routes to a step of the current process whose name is read from a message property at routing
 * time. The value must be present and non-empty. It is then resolved to a step address through the
 * invocation's process context.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

public class ESBStepByPropertyNameImpl extends BaseRoutingEndpointImpl
{

	public ESBStepByPropertyNameImpl (String argName) throws RoutingRuleException
	{
		super(argName);
	}


	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
		super.route(argMessage);

		try
		{
			String stepName = argMessage.getMessagePropertyValue(getName());

			// A missing property and an empty value give different messages, so the log shows
			// which case occurred.
			if (stepName == null)
			{
				throw new RoutingRuleException("Routing to an ESBStep must define a value" +
					" in the message property " + getName());
			}

			if (stepName.length() == 0)
			{
				throw new RoutingRuleException("The routing step name specified by the property " +
					getName() + " must be a valid value");
			}

			// The step is resolved in this invocation's process context. The same value can
			// therefore give a different address in another process.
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
