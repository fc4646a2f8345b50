package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * A destination named by a routing list, with its type (endpoint, service, process ...).
 */
public interface RoutingDestination
{
	public String getName() throws RoutingRuleException;

	/**
	 * Says how getName is resolved: as an endpoint, a service, a process and so on.
	 */
	public String getType() throws RoutingRuleException;
}
