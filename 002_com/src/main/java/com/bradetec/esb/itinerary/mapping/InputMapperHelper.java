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

import java.util.Iterator;

/**
 * Implementation that provides the mapping from a message to parameter values.
 * 
 */
public class InputMapperHelper
{
    /**
     * Rules run in the order they were added.
     */
    private MappingRuleList m_rulesList = new DefaultMappingRuleList(0);
    private static XQMessageFactory s_msgFactory = new XQMessageFactoryImpl();
    
    public InputMapperHelper()
    {
    }

    public void addInputMappingRule(InputMappingRule mapRule)
    {
        m_rulesList.addMappingRule(mapRule);
    }
    
    public MappingRuleList getInputRules()
    {
       return m_rulesList;
    }
    
    /**
     * Map from a message to a ParameterValueMap. The map rules provided will be executed
     * against the input message.
     * @param msg the message to map from
     * @param mappingCtx the mapping context
     * @return  a ParameterValueMap containing the mapped ParameterValue objects
     */
    @SuppressWarnings("deprecation")
    public ParameterValueMap mapInput(XQMessage msg, MappingContext mappingCtx)
    {
        XQMessage inputMsg = msg;
        // add inputMessage to context
        mappingCtx.addObject(XQMessage.class, msg);        
        MessageMapper msgMapper = (MessageMapper) mappingCtx.getObject(MessageMapper.class, true);
        // for now until we provide a way for the mapping rule writer to specify that a message should be cloned
        // we will check on a property on the MessageMapper for a temp work around
        boolean cloneMessage = Boolean.valueOf(msgMapper.getProperties().getProperty("cloneMessage"));
        XQServiceContext ctx = mappingCtx.getServiceContext();
        if(cloneMessage)
        {
            try
            {
                if(ctx != null)
                {
                    // The copy comes from the service context's factory when there is one,
                    // otherwise from the shared static factory.
                    inputMsg = ctx.getMessageFactory().createMessage(msg);
                }
                else
                {
                    inputMsg = s_msgFactory.createMessage(msg);
                }
                
                // The copy is emptied of parts and headers, so the rules fill it from nothing
                // rather than adding to what the input carried.
                inputMsg.removeAllParts();
                // also remove all all headers
                XQMessageBulkOperation.deleteAllHeaders(inputMsg);
            }
            catch(XQMessageException ex)
            {
                throw new MappingException("Error while creating a new copy of the message", ex);
            }
            
        }
        ExpressionContext exprContext = MappingUtils.getExpressionContext(msg, mappingCtx);	        
        mappingCtx.addObject(ExpressionContext.class, exprContext);
        //esbpStepInMsg
        exprContext.setValue("esbpStepInMsg", inputMsg);
        exprContext.putContextObject(MappingContext.class, mappingCtx);
        ParameterValueMap inputParameters = new ParameterValueMap();
        // The map is published to the invocation context before any rule fills it, so later output
        // or fault rules see the values as they are added.
        if(ctx != null)
        {
            InvocationContext invCtx = (InvocationContext) ctx.getInvocationContext();
            // adding input parameters to the context here, this is done in case output or fault rules
            // reference input msg parts using *-injected* variables.  These values will be updated as rules
            // are executed.
            invCtx.setInputParameterValues(inputParameters);
        }
        Iterator<MappingRule> rulesIter = m_rulesList.getMappingRules();
        while (rulesIter.hasNext())
        {
            // Every rule in this list is assumed to be an InputMappingRule; any other kind fails
            // the cast.
            InputMappingRule mapRule = (InputMappingRule) rulesIter.next();

            ParameterValue inputParam = mapRule.mapToInput(mappingCtx);

            inputParameters.add(inputParam);
        }
        // Only when a cleared copy was made is it pushed back as the message of the first incoming
        // envelope.
        if(cloneMessage && ctx != null)
        {
            // in the event that we are in an immediate mapping context or basic bus service context
            // we need to update the message to the last message received.  This is done through the 
            // set doc on the message from the message iterator.
            ctx.getFirstIncoming().setMessage(inputMsg);
        }
        // The response message is the cleared copy when cloning, and the original input message
        // otherwise.
        mappingCtx.addObject(DefaultOutputMappingRule.RESPONSE_MSG, inputMsg);
        return inputParameters;
    }
    
}
