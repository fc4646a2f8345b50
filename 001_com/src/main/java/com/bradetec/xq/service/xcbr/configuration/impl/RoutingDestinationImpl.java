package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.schema.Destination;

/**
 * This class  implements RoutingDestination to represent a destination in routing list.
 */
public class RoutingDestinationImpl extends BaseRoutingDestination
{
	
	/**
	 * The destination must not be null; its name and type are copied as they are.
	 */
	public RoutingDestinationImpl(Destination argDestination)
		throws RoutingRuleException
	{
		super();
		setName(argDestination.getName());
		setType(argDestination.getType());
	}
}
