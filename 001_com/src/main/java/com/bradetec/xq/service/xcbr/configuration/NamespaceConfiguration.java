package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * A namespace prefix and its URI.
 */
public interface NamespaceConfiguration
{
	public String getURI() throws RoutingRuleException;

	/**
	 * The prefix the rules' XPath expressions use for the namespace of getURI.
	 */
	public String getPrefix() throws RoutingRuleException;
}
