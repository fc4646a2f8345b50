package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.model.XQMessageBulkOperation;
import com.bradetec.esb.process.mapping.InputMappingRule;
import com.bradetec.esb.process.mapping.InvocationContext;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.esb.process.mapping.MappingRule;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.esb.process.mapping.ParameterValueMap;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.envelope.XQMessageFactoryImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Applies the input rules to a message and gathers their results into a ParameterValueMap.
 */
public class InputMapperHelper
{  
    // input rule list type
    private MappingRuleList m_rulesList = new DefaultMappingRuleList(0);
    
    private static XQMessageFactory s_msgFactory = new XQMessageFactoryImpl();
    
    public InputMapperHelper()
    {
        
    }
    
    public void addInputMappingRule(InputMappingRule mapRule)
    {
        m_rulesList.addMappingRule(mapRule);
    }

    /**
     * Retrieves all Input mapping rules for this instance.<br>
     * 
     * @return MappingRuleList the input mapping rules.<br>
     */
    public MappingRuleList getInputRules()
    {
        return m_rulesList;
    }

    public ParameterValueMap mapInput(XQMessage msg, MappingContext mappingCtx)
    {
        // clone the message if desired. If cloned, the copy
        // has all headers deleted and all parts removed
        
        XQMessage inputMsg = msg;
        mappingCtx.addObject(XQMessage.class, msg);
        MessageMapper msgMapper = (MessageMapper)mappingCtx.getObject(MessageMapper.class, true);
        // A missing cloneMessage property reads as false, so by default the rules work on the
        // original message.
        boolean cloneMessage = Boolean.valueOf(
                msgMapper.getProperties().getProperty(MappingConstants.CLONE_XQMSG_PROP)).booleanValue();
        
        XQServiceContext ctx = mappingCtx.getServiceContext();
        if ( cloneMessage )
        {
            try 
            {
                if ( ctx != null )
                {
                    // The service context's message factory is preferred; the static factory is
                    // used only when no service context is present.
                    inputMsg = ctx.getMessageFactory().createMessage(msg);
                }
                else
                {
                    inputMsg = s_msgFactory.createMessage(msg);
                }
                
                inputMsg.removeAllParts();
                XQMessageBulkOperation.deleteAllHeaders(inputMsg);
            }
            catch ( XQMessageException e )
            {
                throw new MappingException("Error while creating a new copy of the message", e);
            }
        }

        // first map input params out of the inMsg
        
        ExpressionContext exprContext = MappingUtils.getExpressionContext(msg, mappingCtx);
        mappingCtx.addObject(ExpressionContext.class, exprContext);

        // the (possibly cloned) message is made available to expressions as esbpStepInMsg
        exprContext.setValue("esbpStepInMsg", inputMsg);
        exprContext.putContextObject(MappingContext.class, mappingCtx);
        
        ParameterValueMap inputParameters = new ParameterValueMap();
        
        // now we have to set the newly created inputParameters in
        // the invocation context so they are available for
        // reference in processes, and other expressions

        if ( ctx != null ) // having a context is optional
        {
            InvocationContext invCtx = (InvocationContext)ctx.getInvocationContext();
            // The new map is registered before the rules run, so expressions evaluated during
            // mapping already see the input parameters, even while the map is still filling.
            invCtx.setInputParameterValues(inputParameters);
        }
        
        Iterator<MappingRule> rulesIter = m_rulesList.getMappingRules();
        // Bulk Operations are applied last, since these operations might delete our storage
        if( !cloneMessage )
        {
            // Sorting is needed only on the original message, where bulk delete or include could
            // remove data that other rules still need to read.
            rulesIter = sortedIterator(rulesIter);
        }
        while (rulesIter.hasNext())
        {
            InputMappingRule mapRule = (InputMappingRule) rulesIter.next();
            
            ParameterValue inputParam = mapRule.mapToInput(mappingCtx);
            inputParameters.add(inputParam);
        }
        
        // if the message was cloned, replace the incoming message
        // in the ServiceContext with the copy
        
        if ( cloneMessage && ctx != null )
        {
            // The service context then carries the copy, so later processing sees the mapped
            // message.
            ctx.getFirstIncoming().setMessage(inputMsg);
        }
        
        // store the resulting message in the mapping context
        mappingCtx.addObject(DefaultOutputMappingRule.RESPONSE_MSG, inputMsg);
        
        return inputParameters;
    }

    /**
     * Collections.sort is stable, so rules keep their original order apart from bulk operations,
     * which move to the end.
     */
    private Iterator<MappingRule> sortedIterator(Iterator<MappingRule> it)
    {
        List<MappingRule> list = new ArrayList<MappingRule>();
        while( it.hasNext() )
            list.add(it.next());

        Collections.sort(list, new Comparator<MappingRule>() {
            public int compare(MappingRule o1, MappingRule o2) {
                // When both rules are bulk operations they compare equal, which keeps their
                // original order.
                if( o1.getMappingAction() instanceof XQMsgBulkOperationAction )
                    return ( o2.getMappingAction() instanceof XQMsgBulkOperationAction ) ? 0 : 1;
                else
                if( o2.getMappingAction() instanceof XQMsgBulkOperationAction )
                    return -1;
                return 0;
            }
        });
        return list.iterator();
    }
    
    
}
