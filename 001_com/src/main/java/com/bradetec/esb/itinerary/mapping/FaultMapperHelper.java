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

public class FaultMapperHelper
{  
    /**
     * Each fault name is mapped to the list of rules to run for that fault.
     */
    private Map<String, MappingRuleList> m_rulesMap = new HashMap<String, MappingRuleList>();
    
    // log category of the ESB service framework
    private static XQLog s_log = XQLogImpl.getCategoryLog(32768);
    
    public FaultMapperHelper()
    {
        
    }
    
    public void addFaultMappingRule(String name, FaultMappingRule mapRule)
    {
        MappingRuleList list = m_rulesMap.get(name);
        if ( list == null )
        {
            // fault rules use the output rule list type
            list = new DefaultMappingRuleList(2);
            m_rulesMap.put(name, list);
        }
        list.addMappingRule(mapRule);
    }
    
    /**
     * Returns false, changing nothing, when no rules are registered for the fault name; otherwise
     * it runs every rule and returns true.
     */
    public boolean mapFromFault(String name, XQMessage faultMsg, 
        MappingContext mapCtx)
    {
        MappingRuleList list = m_rulesMap.get(name);
        
        boolean result = true;
        
        if ( list == null )
        {
            s_log.logWarning("Not applying fault mapping as no rules found for this fault `" + name
                          + "`");
            result = false;
        }
        else
        {
            // pick up the bus message from the context
            
            XQMessage busMessage =  (XQMessage) mapCtx.getObject(XQMessage.class, true);
            ExpressionContext exprCtx = (ExpressionContext)  mapCtx.getObject(ExpressionContext.class, true);
            
            // check if the mapping may modify the outbox message directly
        
            boolean multipleOutboxMsgs = false;
            Boolean bool = (Boolean) mapCtx.getObject(DefaultOutputMappingRule.MULTIPLE_MESSAGES, false);
            if ( bool != null )
            {
                multipleOutboxMsgs = bool.booleanValue();
            }
            
            if ( multipleOutboxMsgs )
            {
                // since we don't have a dedicated mapping rule list for each outbox
                // we have to play it safe and not change anything about the input
                // message or its headers
                busMessage = (XQMessage) busMessage.clone();
                // esbmsg of the expression context is replaced so that the rules write into the
                // clone and not into the shared message.
                exprCtx.setValue("esbmsg", busMessage);
            }
            
            mapCtx.addObject(DefaultOutputMappingRule.RESPONSE_MSG, busMessage);
        
            // Records the fault name so that expressions evaluated during this mapping can find
            // which fault is being handled.
            exprCtx.putContextObject(FaultMapperHelper.class, name);
            
            // the fault message value is stored in the context as output message
            exprCtx.setValue("esbpStepOutMsg", faultMsg);
        
            Iterator<MappingRule> faultRulesIter = list.getMappingRules();
            while (faultRulesIter.hasNext())
            {
                FaultMappingRule faultRule = (FaultMappingRule) faultRulesIter.next();
                faultRule.mapFromOutput(faultMsg, mapCtx);
            }
        }
        
        return result;
    }
    
   /**
    * Retrieves all fault mapping rules, keyed by fault name.<br>
    * 
    * @return Map A Map of all fault mapping rules.<br>
    */
   public Map<String, MappingRuleList> getFaultRules() 
   {
       return m_rulesMap;
   }
}
