/*
 * Turns one rule configuration into a RoutingRule by constructing a new RoutingRuleImpl, and
 * RoutingRulesImpl calls it once for each configured rule.
 */
package com.bradetec.xq.service.xcbr.routingRules.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingRuleConfiguration;
import com.bradetec.xq.service.xcbr.routingRules.RoutingRule;

/**
 * RoutingRule factory
 * 
 */
public class RoutingRuleFactory 
{
    public static RoutingRule create(RoutingRuleConfiguration argConfiguration)
		throws RoutingRuleException
    {
        return new RoutingRuleImpl(argConfiguration);
    }
}
