package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.CBRConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRulesConfiguration;
import com.bradetec.xq.service.xcbr.schema.RoutingRules;

/**
 * This class implements CBRConfiguration to represent the XML document loaded as the configuration for the CBR service.
 */
public class CBRConfigurationImpl implements CBRConfiguration
{
		
	/**
	 * This constructor builds the configuration from the given RoutingRules object. <br>
	 *
	 */
	public CBRConfigurationImpl(RoutingRules argConfiguration)
		throws RoutingRuleException	
	{
		super();
		// All parsing happens here, so any failure in building the rules escapes the constructor
		// and no partly built object is returned.
		initialize(argConfiguration);
	}	
	
	/**
	 * @see CBRConfiguration#getRoutingRules()
	 */
	public RoutingRulesConfiguration getRoutingRules()
		throws RoutingRuleException
	{
		return routingRules_;
	}

	/**
	 * Extract the configuration parameters.
	 * 
	 * @param argConfiguration
	 * @throws RoutingRuleException
	 */
	private void initialize(RoutingRules argConfiguration) 
		throws RoutingRuleException
	{			
		
		// Create Routing Rules
		
		routingRules_ = new RoutingRulesConfigurationImpl(argConfiguration);
		// The routing rules object is built once and not replaced afterwards.
		return;
	}
	
	/**
	 * Never null after a successful construction; getRoutingRules returns this same instance each
	 * time.
	 */
	private RoutingRulesConfiguration routingRules_;
}
