/*
 * A CBRConfiguration with no content, whose getRoutingRules returns null instead of any rules
 * configuration.
 */
package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.CBRConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRulesConfiguration;

public class EmptyCBRConfigurationImpl implements CBRConfiguration {

    public RoutingRulesConfiguration getRoutingRules()
        throws RoutingRuleException {

        return null;
    }
}
