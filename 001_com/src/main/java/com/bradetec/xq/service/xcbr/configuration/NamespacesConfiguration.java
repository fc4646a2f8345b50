package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * The namespace prefixes declared for the XPath expressions of the rules.
 */
public interface NamespacesConfiguration
{
	/**
	 * The number of declared namespaces; getNamespace takes indexes below it.
	 */
	public int count() throws RoutingRuleException;

	public NamespaceConfiguration getNamespace(int argIndex) throws RoutingRuleException;

	public String[] getPrefixes() throws RoutingRuleException;

	public String[] getURIs() throws RoutingRuleException;
}
