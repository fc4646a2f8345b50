/*
 * Container of MappingRules that can be added, removed, counted and iterated. It also exposes a
 * set of interface parameter expression definitions and two flags about message-to-message
 * mappings.
 */
package com.bradetec.esb.process.mapping;

import com.bradetec.esb.expression.def.EsbdlExpressionDef;

import java.util.Iterator;
import java.util.Set;

public interface MappingRuleList 
{
    void addMappingRule(MappingRule rule);

    Set<EsbdlExpressionDef> getInterfaceParameters();

    Iterator<MappingRule> getMappingRules();

    boolean removeMappingRule(MappingRule rule);
    
    boolean isXQMsgToXQMsgMappingDefined();
    
    boolean isXQMsgMappingForRHSDefined();
    
    int getSize();
}
