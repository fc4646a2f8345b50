package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * The destinations of a routing rule, or the exception it raises instead.
 */
public interface RoutingListConfiguration
{
	/**
	 * Takes indexes below getNumberOfRoutingDestinations.
	 */
	public RoutingDestination getDestination(int argIndex) throws RoutingRuleException;

	public int getNumberOfRoutingDestinations() throws RoutingRuleException;

	/**
	 * Meaningful only when isException is true: the exception raised and its message.
	 */
	public String getExceptionClass() throws RoutingRuleException;

	public String getExceptionMessage() throws RoutingRuleException;

	/**
	 * True when the list raises an exception rather than naming destinations.
	 */
	public boolean isException() throws RoutingRuleException;
}
