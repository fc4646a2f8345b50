/*
 * Runs lists of mapping rules against XQ messages. There is one list for input, one for output,
 * and a map of lists keyed by fault type for faults. Each execute call takes a MappingContext that
 * is shared with the rules, and executeFaultMapping also returns a boolean.
 */
package com.bradetec.esb.process.mapping;

import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.Map;
import java.util.Properties;

public interface MessageMapper
{
    
    public MappingRuleList getInputMappingRules();
    public void executeInputMapping(XQMessage input, MappingContext context);

    public MappingRuleList getOutputMappingRules();
    public void executeOutputMapping(XQMessage output, MappingContext context);
    
    public Map<String, MappingRuleList> getFaultMappingRules();
    public boolean executeFaultMapping(String faultType, XQMessage output, MappingContext context);
    
    Properties getProperties();
    Map<String, Namespace> getNamespaceMap();
}
