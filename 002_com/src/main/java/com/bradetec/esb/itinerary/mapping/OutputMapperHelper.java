package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingRule;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.esb.process.mapping.OutputMappingRule;
import com.bradetec.xq.XQMessage;

import java.util.Iterator;

import lombok.SneakyThrows;

/**
 * Implementation that provides the mapping from a parameter values to a message.
 * 
 */

public class OutputMapperHelper 
{
    /**
     * Rules run in the order they were added.
     */
    private MappingRuleList m_rulesList = new DefaultMappingRuleList(1);
    
    public OutputMapperHelper()
    {
    }
    
    public void addOutputMappingRule(OutputMappingRule mapRule)
    {
        m_rulesList.addMappingRule(mapRule);
    }
    
        
    /**
     * Apply the output mapping rules to the output message.
     * 
     * @param outputMsg the output message to map from
     * @param mapCtx the mapping context
     */
    @SneakyThrows
    public void mapFromOutput(XQMessage outputMsg, MappingContext mapCtx)
    {
        
        // Passing true expects input mapping to have already stored the expression context and
        // message.
        ExpressionContext exprCtx = (ExpressionContext) mapCtx
        .getObject(ExpressionContext.class, true);

        XQMessage busMessage = (XQMessage) mapCtx
                .getObject(XQMessage.class, true);

        // since this will be executing after the input mapping we need to see if we are creating 
        // multiple output messages (determined when mapping the input)
        boolean multipleOutboxMsgs = false;
        Boolean multipleMessages = (Boolean) mapCtx.getObject("MultipleMessages", false);
        if(multipleMessages != null)
        {
            multipleOutboxMsgs = multipleMessages;
        }
         
        // just clone the message from the input by default
        if( multipleOutboxMsgs)
        {
            // When multiple outbox messages are in use, each call maps into a fresh clone of the
            // input message and makes that clone the expression's esbmsg.
            busMessage = (XQMessage)busMessage.clone();
            exprCtx.setValue("esbmsg", busMessage);
        }
        mapCtx.addObject(DefaultOutputMappingRule.RESPONSE_MSG,
                busMessage);
        
        //set esbpStepOutMsg 
        exprCtx.setValue("esbpStepOutMsg",
                outputMsg);

        Iterator<MappingRule> responseRulesIter = m_rulesList.getMappingRules();
        while (responseRulesIter.hasNext())
        {
             // Any rule in the list that is not an OutputMappingRule fails this cast.
             OutputMappingRule responseRule = (OutputMappingRule)responseRulesIter.next();
             responseRule.mapFromOutput(outputMsg, mapCtx); 
        }
    }


    public MappingRuleList getOutputRules() 
    {
        return m_rulesList;
    }
}
