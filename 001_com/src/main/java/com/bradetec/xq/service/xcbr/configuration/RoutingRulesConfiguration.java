package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

/**
 * The routing rules document: its settings, namespaces, rules and default routing list.
 */
public interface RoutingRulesConfiguration
{
	/**
	 * Supplies the prefixes the XPath expressions resolve when they are compiled.
	 */
	public NamespacesConfiguration getNamespaces() throws RoutingRuleException;

	public String getVersion() throws RoutingRuleException;

	/**
	 * The evaluation mode, "routeFirst" unless the document names one.
	 */
	public String getProcessType() throws RoutingRuleException;

	public String getNote() throws RoutingRuleException;

	/**
	 * The routing list used when no rule matches, or null.
	 */
	public RoutingListConfiguration getDefaultRoutingList() throws RoutingRuleException;

	/**
	 * Rules are read by index below this count, through getRoutingRule.
	 */
	public int getNumberofRoutingRules() throws RoutingRuleException;

	public RoutingRuleConfiguration getRoutingRule(int argIndex) throws RoutingRuleException;
}
