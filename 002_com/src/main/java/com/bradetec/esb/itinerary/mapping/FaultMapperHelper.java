package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.FaultMappingRule;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingRule;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Holds fault mapping rules keyed by fault name. Several rules added under one name run in the
 * order they were added.
 */
public class FaultMapperHelper 
{
    private Map<String, MappingRuleList> m_rulesMap = new HashMap<String, MappingRuleList>();
    private static XQLog s_log = XQLogImpl.getCategoryLog(32768);
    
    public void addFaultMappingRule(String name, FaultMappingRule mapRule)
    {
        MappingRuleList list = m_rulesMap.get(name);
        if (list == null)
        {
            // Each fault gets its own list the first time its name is added, and later rules for
            // that name go onto it.
            list = new DefaultMappingRuleList(2);
            m_rulesMap.put(name, list);
        }
        list.addMappingRule(mapRule);
    }
    
    /**
     * Apply the fault mapping rules registered for the named fault to the fault message.
     * 
     * @param name the fault name
     * @param faultMsg the fault message to map from
     * @param mapCtx the mapping context
     * @return false if no rules are registered for the fault, true otherwise
     */
    @SneakyThrows
    public boolean mapFromFault(String name, XQMessage faultMsg, MappingContext mapCtx)
    {
        // An unknown fault name only logs a warning and returns false; it does not throw.
        boolean result = true;
        MappingRuleList list = m_rulesMap.get(name);
        if (list == null)
        {
            s_log.logWarning("Not applying fault mapping as no rules found for this fault `"
                    + name + "`");
            result = false;
        }
        else
        {
            // Both lookups pass true and, like the output mapping path, rely on input mapping
            // having put the message and expression context in place first.
            XQMessage busMessage = (XQMessage) mapCtx
                    .getObject(XQMessage.class, true);

            ExpressionContext exprCtx = (ExpressionContext) mapCtx
                    .getObject(ExpressionContext.class, true);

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
                // When input mapping flagged multiple output messages, the rules write into a
                // clone so earlier outbox messages are left as they are. The clone also becomes
                // expression value 0.
                busMessage = (XQMessage)busMessage.clone();
                exprCtx.setValue(0, busMessage);
            }
            mapCtx.addObject(DefaultOutputMappingRule.RESPONSE_MSG,
                    busMessage);

            // set esbpStepOutMsg 
            exprCtx.putContextObject(FaultMapperHelper.class, name);
            exprCtx.setValue("esbpStepOutMsg",
                    faultMsg);

            
            Iterator<MappingRule> faultRulesIter = list.getMappingRules();
            while (faultRulesIter.hasNext())
            {
                 FaultMappingRule faultRule = (FaultMappingRule)faultRulesIter.next();
                 faultRule.mapFromOutput(faultMsg, mapCtx); 
            }
        }
        return result;
    }

    public Map<String, MappingRuleList> getFaultRules() 
    {
        return m_rulesMap;
    }
}
