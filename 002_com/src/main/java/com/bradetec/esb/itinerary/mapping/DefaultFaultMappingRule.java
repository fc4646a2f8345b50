package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.process.mapping.FaultMappingRule;
import com.bradetec.esb.process.mapping.MappingAction;

/**
 * A fault mapping rule maps the fault message as an output rule maps the output message.
 */
public class DefaultFaultMappingRule extends DefaultOutputMappingRule
  implements FaultMappingRule
{
    public DefaultFaultMappingRule(ExpressionFactory exprFactory, String source, String target,
        MappingAction action, String[] actionResources)
    {
        super(exprFactory, source, target, action, actionResources);
    }

    /**
     * Everything but this kind name is inherited from the output rule.
     */
    protected String type()
    {
        return "fault";
    }
}
