/*
 * Builds the whole routing rules configuration from the schema RoutingRules root: each routing
 * rule in document order, an optional default routing list and the namespaces. The schema object
 * is also kept, so version, process type and note are read from it on each call, with fallbacks
 * applied at read time. Rules are converted eagerly here, so a bad rule makes construction throw
 * RoutingRuleException instead of failing later on lookup.
 */
package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.NamespacesConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRuleConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRulesConfiguration;
import com.bradetec.xq.service.xcbr.schema.Destinations;
import com.bradetec.xq.service.xcbr.schema.RoutingRules;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the Routing rules contained in the configuration. 
 */
public class RoutingRulesConfigurationImpl 
	implements RoutingRulesConfiguration
{
	/**
	 * This constructor builds the routing rules, the default routing list and
	 * the namespaces from the given JAXB RoutingRules object.  
	 *
	 * @param argConfiguration the given JAXB RoutingRules object
	 * @throws RoutingRuleException
	 */
	public RoutingRulesConfigurationImpl(RoutingRules argConfiguration)
		throws RoutingRuleException
	{	
		// Must be assigned before the loop, which reads the count and the rules through this
		// field; a null argument makes the loop throw NullPointerException.
		rules_ = argConfiguration;
		
		for(int i = 0; i < rules_.getRoutingRuleCount(); i++)
		{
			routingRules_.add(new RoutingRuleConfigurationImpl(rules_.getRoutingRule(i)));
		}
		
		Destinations defaultRoutingList = argConfiguration.getDestinations();
		// The default list is optional: without a Destinations element, getDefaultRoutingList
		// returns null, unlike the namespaces, which are always built.
		if (defaultRoutingList != null)
		{
			defaultRoutingList_ = new RoutingListConfigurationImpl(defaultRoutingList);
		}

		// Passed through even when null, since NamespacesConfigurationImpl then holds an empty
		// list.
		namespaces_ = new NamespacesConfigurationImpl(argConfiguration.getNamespaces());
	}
	
	/**
	 *  See super interface.
	 */
	public NamespacesConfiguration getNamespaces()
	throws RoutingRuleException
	{
		return namespaces_;
	}
	
	/*
	 * (non-Javadoc)
	 * @see RoutingRulesConfiguration#getVersion()
	 */
	public String getVersion()
		throws RoutingRuleException
	{
		return rules_.getXcbrVersion();
	}

	/*
	 * (non-Javadoc)
	 * @see RoutingRulesConfiguration#getProcessType()
	 */
	public String getProcessType()
		throws RoutingRuleException
	{
		// Both values are read, but the evaluation mode takes precedence over the process type,
		// and routeFirst is the fallback. For example, mode null with a process type set gives the
		// process type; both null gives routeFirst.
		String processType = rules_.getProcessType();
		String xcbrEvaluationMode = rules_.getXcbrEvaluationMode();
		if(xcbrEvaluationMode != null)
		{
			return xcbrEvaluationMode;
		}
		else if (processType != null)
		{
			return processType;
		}
		else
		{
			return "routeFirst"; 
		}
	}

	/*
	 * (non-Javadoc)
	 * @see RoutingRulesConfiguration#getNote()
	 */
	public String getNote()
		throws RoutingRuleException
	{
		String returnValue = rules_.getNote();
		// A missing note is replaced by DEFAULT_NOTE, so callers never receive null.
		if(returnValue == null)
		{
			returnValue = DEFAULT_NOTE;
		}
		
		return returnValue;
	}

	/*
	 * (non-Javadoc)
	 * @see RoutingRulesConfiguration#getDefaultRoutingList()
	 */
	public RoutingListConfiguration getDefaultRoutingList()
		throws RoutingRuleException
	{
		return defaultRoutingList_;
	}

	/*
	 * (non-Javadoc)
	 * @see RoutingRulesConfiguration#getNumberofRoutingRules()
	 */
	public int getNumberofRoutingRules()
		throws RoutingRuleException
	{
		return routingRules_.size();
	}

	/*
	 * (non-Javadoc)
	 * @see RoutingRulesConfiguration#getRoutingRule(int)
	 */
	public RoutingRuleConfiguration getRoutingRule(int argIndex)
		throws RoutingRuleException
	{
		RoutingRuleConfiguration returnValue = null;
		
		// Indexes follow the document order of the routing rules; an index outside 0..count-1
		// makes the list throw IndexOutOfBoundsException.
		returnValue = routingRules_.get(argIndex);
				
		return returnValue;
	}
	
	private RoutingRules rules_;
	private List<RoutingRuleConfiguration> routingRules_ = new ArrayList<RoutingRuleConfiguration>();
	/**
	 * Null when the root had no Destinations element.
	 */
	private RoutingListConfiguration defaultRoutingList_;
	private NamespacesConfiguration     namespaces_;
	// constants
	private static final String DEFAULT_NOTE = "";

}
