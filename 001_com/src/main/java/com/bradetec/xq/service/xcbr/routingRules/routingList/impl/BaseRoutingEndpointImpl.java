/*
 * Shared base for the endpoints: holds the configured name, provides a no-op route that subclasses
 * call first, and builds a trace line from the subclass's routing type and the name.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingEndpoint;

public abstract class BaseRoutingEndpointImpl implements RoutingEndpoint
{
	private String name_;

	public BaseRoutingEndpointImpl (String argName) throws RoutingRuleException
	{
		this.name_ = argName;
	}


	/**
	 * Does nothing. Subclasses call it before their own routing, so behaviour added here would run
	 * for every endpoint.
	 */
	public void route (InvocationContext argMessage) throws RoutingRuleException
	{
	}


	public String getName()
	{
		return name_;
	}


	/**
	 * Example: a service endpoint named "Orders" gives "Endpoint Type: ESBService; Endpoint Name:
	 * Orders".
	 */
	public String traceReport()
	{
		String returnValue = "Endpoint Type: " + getRoutingType() +
			"; Endpoint Name: " + getName();

		return returnValue;
	}


    public abstract String getRoutingType();
}
