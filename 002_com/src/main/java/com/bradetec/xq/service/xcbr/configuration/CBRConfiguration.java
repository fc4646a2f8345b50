package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * The configuration read from an XCBR rules document.
 */
public interface CBRConfiguration
{
	/**
	 * Gives the routing rules read from the document.
	 */
	public RoutingRulesConfiguration getRoutingRules() throws RoutingRuleException;
}
