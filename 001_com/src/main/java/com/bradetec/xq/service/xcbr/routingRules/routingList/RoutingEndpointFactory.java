/*
 * Turns one configured destination into a routing endpoint by matching its type string, ignoring
 * case, against a fixed set of keywords. Several keywords are aliases: "Endpoint" and
 * "ESBEndpoint" build the same endpoint class, as do "Service"/"ESBService",
 * "Process"/"ESBProcess" and "Step"/"ESBStep". The "...ByPropertyName" types keep the destination
 * name as the name of a message property, and the real target is read from that property when
 * routing. A type that matches no keyword fails at once instead of yielding a null endpoint.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingDestination;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBEndpointByPropertyNameImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBEndpointRoutingEndpointImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBProcessByPropertyNameImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBProcessNullEndpointImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBProcessRoutingEndpoint;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBProcessStepRoutingEndpointImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBServiceByPropertyNameImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBServiceRoutingEndpointImpl;
import com.bradetec.xq.service.xcbr.routingRules.routingList.impl.ESBStepByPropertyNameImpl;

public class RoutingEndpointFactory
{
	public static RoutingEndpoint create (RoutingDestination argDestination) throws RoutingRuleException
	{
		RoutingEndpoint returnValue = null;

		// Each branch compares with compareToIgnoreCase, so a configured type of "service" or
		// "SERVICE" picks the same branch as "Service".
		if (argDestination.getType().compareToIgnoreCase("Endpoint") == 0)
		{
			returnValue = new ESBEndpointRoutingEndpointImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("Service") == 0)
		{
			returnValue = new ESBServiceRoutingEndpointImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("Process") == 0)
		{
			returnValue = new ESBProcessRoutingEndpoint(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("Step") == 0)
		{
			returnValue = new ESBProcessStepRoutingEndpointImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("reply_to") == 0)
		{
			// "reply_to" reuses the plain endpoint class with the reply-to flag set, so the name
			// is not used to build the address unless it is one of the default outbox keywords.
			returnValue = new ESBEndpointRoutingEndpointImpl(argDestination.getName(), true);
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBEndpoint") == 0)
		{
			returnValue = new ESBEndpointRoutingEndpointImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBService") == 0)
		{
			returnValue = new ESBServiceRoutingEndpointImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBProcess") == 0)
		{
			returnValue = new ESBProcessRoutingEndpoint(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBStep") == 0)
		{
			returnValue = new ESBProcessStepRoutingEndpointImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("NULL") == 0)
		{
			// The no-op endpoint ignores the configured name and always reports the fixed name
			// "Null".
			returnValue = new ESBProcessNullEndpointImpl();
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBEndpointByPropertyName") == 0)
		{
			// From here on, the name passed in is a property name to look up on each message, not
			// a destination name.
			returnValue = new ESBEndpointByPropertyNameImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBServiceByPropertyName") == 0)
		{
			returnValue = new ESBServiceByPropertyNameImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBProcessByPropertyName") == 0)
		{
			returnValue = new ESBProcessByPropertyNameImpl(argDestination.getName());
		}
		else if (argDestination.getType().compareToIgnoreCase("ESBStepByPropertyName") == 0)
		{
			returnValue = new ESBStepByPropertyNameImpl(argDestination.getName());
		}
		else
		{
			// The exception text includes both the type and the name, so a typo such as
			// "ESBServce" can be found in the configuration.
			throw new RoutingRuleException("Cannot route to destination " +
					"of type " + argDestination.getType() +
					" of name " + argDestination.getName());
		}

		return returnValue;

	}
}
