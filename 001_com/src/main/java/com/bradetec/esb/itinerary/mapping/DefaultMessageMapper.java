/*
 * Holds one component's input, output and fault mapping rules and runs them against bus messages.
 * Rules are added through the add methods, often after being built by the create methods, which
 * all share this mapper's expression factory. Each execute method passes the message and a
 * MappingContext to the matching helper. Input mapping first puts the mapper into the context,
 * because the input helper reads it back to check the clone property. The static mapInputMessage
 * runs a whole input pass for an exchange and replaces the exchange's input message with the one
 * that pass stores as the response message.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.process.mapping.FaultMappingRule;
import com.bradetec.esb.process.mapping.InputMappingRule;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingRuleList;
import com.bradetec.esb.process.mapping.MessageMapper;
import com.bradetec.esb.process.mapping.OutputMappingRule;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.Map;
import java.util.Properties;

/**
 * The class <code>DefaultMessageMapper</code> implements <code>MessageMapper</code>.
 */
public class DefaultMessageMapper
    implements MessageMapper
{
    // m_inputMapper does the mapping from a pipeline message to a set of parameter
    // values accessible through the ParameterValueMap
    private InputMapperHelper m_inputMapper;
    
    // m_outputMapper does the mapping from the parameter values to the result
    // to fill out the outgoing message
    
    private OutputMapperHelper m_outputMapper;
    
    // m_faultMapper does the mapping of fault result onto message similar to
    // m_outputMapper
    
    private FaultMapperHelper m_faultMapper;
    
    /**
     * The input helper reads CLONE_XQMSG_PROP from here through Boolean.valueOf. Only the value
     * "true", in any case, turns cloning on, and a missing property leaves cloning off.
     */
    private Properties    m_properties = new Properties();

    /**
     * Every rule built by the create methods receives this same factory, and getExpressionFactory
     * returns it.
     */
    private ExpressionFactory m_expressionFactory = MappingUtils.getStaticExpressionFactory();
    
    /**
     * Stays null until setNamespaceMap is called; the map is stored and returned as given.
     */
    private Map<String, Namespace> m_namespaceMap;
    
    // some actions that can be performed   
    public static final MappingAction NO_ACTION = new NoOpMappingAction();
    /**
     * These are shared singletons. actionToString compares by identity, so only these exact
     * instances can be turned back into a name.
     */
    public static final MappingAction XSLT_ACTION = new XsltMappingAction();
    public static final MappingAction XPATH_ACTION = new XPathMappingAction();
    public static final MappingAction WRAP_ACTION = new WrapInXmlMappingAction();
    /**
     * The flag picks delete (true) or include (false). When the message is not cloned, the input
     * helper sorts every rule using an XQMsgBulkOperationAction after all other rules.
     */
    public static final MappingAction XQMSG_BULK_DELETE_ACTION = new XQMsgBulkOperationAction(true);
    public static final MappingAction XQMSG_BULK_INCLUDE_ACTION = new XQMsgBulkOperationAction(false);
    public static final MappingAction BINARY_ENCODE_ACTION = new BinaryEncodeAction();
    public static final MappingAction BINARY_DECODE_ACTION = new BinaryDecodeAction();
    
    /**
     * Each helper owns its own rule list for the life of this mapper, and rules added later
     * accumulate in it.
     */
    public DefaultMessageMapper() 
    {
        m_inputMapper = new InputMapperHelper();
        m_outputMapper = new OutputMapperHelper();
        m_faultMapper = new FaultMapperHelper();
    }
    
    public void addInputMapping(InputMappingRule mappingRule)
    {
        m_inputMapper.addInputMappingRule(mappingRule);
    }
    
    public void addOutputMapping(OutputMappingRule mappingRule)
    {
        m_outputMapper.addOutputMappingRule(mappingRule);
    }
    
    /**
     * Fault rules are grouped by fault name. The first rule for a name creates that name's list,
     * and later rules for the same name are appended in order.
     */
    public void addFaultMapping(String name, FaultMappingRule mappingRule)
    {
        m_faultMapper.addFaultMappingRule(name, mappingRule);
    }
    
    public void addProperty(String name, String value)
    {
        // A second put with the same name replaces the earlier value. Properties is a Hashtable,
        // so a null name or value throws NullPointerException.
        m_properties.put(name, value);
    }
    
    public Properties getProperties()
    {
        return m_properties;
    }
    
    public String getProperty(String name)
    {
        // Returns null when the name was never added.
        return m_properties.getProperty(name);
    }
    
    public Map<String, Namespace> getNamespaceMap()
    {
        return m_namespaceMap;
    }
    
    public void setNamespaceMap(Map<String, Namespace> map)
    {
        m_namespaceMap = map;
    }
    
    // BEGIN MessageMapper methods
    
    public void executeInputMapping(XQMessage msg, MappingContext mappingCtx)
    {
        // the mapper must be in the context before the input mapping reads it
        mappingCtx.addObject(MessageMapper.class, this);
        // The ParameterValueMap that mapInput returns is not kept here. The helper already sets it
        // on the invocation context when a service context exists, and it stores the resulting
        // message in the context under RESPONSE_MSG.
        m_inputMapper.mapInput(msg, mappingCtx);
        
    }
    
    public void executeOutputMapping(XQMessage message, MappingContext mapCtx)
    {
        m_outputMapper.mapFromOutput(message, mapCtx);
    }
    
    public boolean executeFaultMapping(String faultName, XQMessage message, 
        MappingContext mapCtx)
    {
        // Returns false, after logging a warning, when no rules are registered for faultName, and
        // true otherwise. The fault helper reads the XQMessage and the ExpressionContext that
        // input mapping put into the context, so the same context must have gone through
        // executeInputMapping first.
        return m_faultMapper.mapFromFault(faultName, message, mapCtx);
    }
    
    // END MessageMapper methods
    
    public ExpressionFactory getExpressionFactory()
    {
        return m_expressionFactory;
    }
    
    //
    // Static methods
    //
    
    public static MappingAction stringToAction(String actionStr)
    {
        // Matching ignores case, so "XSLT" gives XSLT_ACTION, while null, "" or "None" all give
        // NO_ACTION.
        if( actionStr == null || actionStr.length() == 0 || 
            actionStr.equalsIgnoreCase(MappingConstants.NO_ACTION_STR) )
        {
            return NO_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.XSLT_ACTION_STR) )
        {
            return XSLT_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.XPATH_ACTION_STR) )
        {
            return XPATH_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.WRAP_ACTION_STR) )
        {
            return WRAP_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.XQMSG_BULK_DELETE_ACTION_STR) )
        {
            return XQMSG_BULK_DELETE_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.XQMSG_BULK_INCLUDE_ACTION_STR) )
        {
            return XQMSG_BULK_INCLUDE_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.BINARY_DECODE_ACTION_STR) )
        {
            return BINARY_DECODE_ACTION;
        }
        else if( actionStr.equalsIgnoreCase(MappingConstants.BINARY_ENCODE_ACTION_STR) )
        {
            return BINARY_ENCODE_ACTION;
        }
        else
        {
            // Any name not matched above is rejected, for example "xsl".
            throw new UnsupportedOperationException("Action `" + actionStr + "` not supported!");
        }
    }
    
    public static String actionToString(MappingAction action)
    {
        // Identity comparison: a newly built NoOpMappingAction is not NO_ACTION and falls through
        // to the exception.
        if( action == NO_ACTION )
        {
            return MappingConstants.NO_ACTION_STR;
        }
        else if( action == XSLT_ACTION )
        {
            return MappingConstants.XSLT_ACTION_STR;
        }
        else if( action == XPATH_ACTION )
        {
            return MappingConstants.XPATH_ACTION_STR;
        }
        else if( action == WRAP_ACTION )
        {
            return MappingConstants.WRAP_ACTION_STR;
        }
        else if( action == XQMSG_BULK_DELETE_ACTION )
        {
            return MappingConstants.XQMSG_BULK_DELETE_ACTION_STR;
        }
        else if( action == XQMSG_BULK_INCLUDE_ACTION )
        {
            return MappingConstants.XQMSG_BULK_INCLUDE_ACTION_STR;
        }
        else if( action == BINARY_DECODE_ACTION )
        {
            return MappingConstants.BINARY_DECODE_ACTION_STR;
        }
        else if( action == BINARY_ENCODE_ACTION )
        {
            return MappingConstants.BINARY_ENCODE_ACTION_STR;
        }
        else
        {
            throw new UnsupportedOperationException("Action `" + action.getClass() + "` not supported!");
        }
    }
    
    /**
     * Retrieves all fault mapping rules, keyed by fault name.<br>
     * 
     * @return Map A Map of all fault mapping rules.<br>
     */
    public Map<String, MappingRuleList> getFaultMappingRules()
    {
        // Returns the fault helper's own map rather than a copy, so changing it changes the fault
        // rules this mapper runs.
        return m_faultMapper.getFaultRules();
    }
    
    /**
     * Retrieves all Input mapping rules for this instance.<br>
     * 
     * @return MappingRuleList the input mapping rules.<br>
     */
    public MappingRuleList getInputMappingRules()
    {
        return m_inputMapper.getInputRules();
    }
    
    /**
     * Retrieves all Output mapping rules for this instance.<br>
     * 
     * @return MappingRuleList MappingRuleList.<br>
     */
    public MappingRuleList getOutputMappingRules()
    {
        return m_outputMapper.getOutputRules();
    }
    
    // Factory methods for mapping rules
    
    /**
     * A factory method that creates a DefaultInputMappingRule.
     */
    public InputMappingRule createInputMappingRule(String source, String target, MappingAction action,
        String[] actionResources)
    {
        // The rule shares this mapper's expression factory, so it evaluates source and target with
        // the same factory as other rules built here.
        return new DefaultInputMappingRule(m_expressionFactory, source, target, action,
            actionResources);
    }
    
    /**
     * A factory method that creates a DefaultOutputMappingRule.
     */
    public OutputMappingRule createOutputMappingRule(String source, String target, 
        MappingAction action, String[] actionResources)
    {
        return new DefaultOutputMappingRule(m_expressionFactory, source, target, action,
            actionResources);
    }
    
    /**
     * A factory method that creates a DefaultFaultMappingRule.
     */
    public FaultMappingRule createFaultMappingRule(String source, String target, MappingAction action,
        String[] actionResources)
    {
        return new DefaultFaultMappingRule(m_expressionFactory, source, target, action,
            actionResources);
    }
    
    public static void mapInputMessage(MessageMapper msgMapper, EsbMessageExchange esbMex)
    {
        // A fresh context for each call, so nothing carries over between exchanges.
        MappingContext mappingCtx = new MappingContext();
        
        // make the XQParameters available to the mapping
        mappingCtx.addObject(XQParameters.class, esbMex.getXQParameters());
        
        // executeInputMapping registers the mapper in the context itself, so the caller adds only
        // the XQParameters.
        msgMapper.executeInputMapping(esbMex.getInputMessage(), mappingCtx);
        
        // The input helper stores the working message here. That is the stripped copy when the
        // mapper's cloneMessage property is "true", and the original message otherwise.
        XQMessage msg = (XQMessage) mappingCtx.getObject(DefaultOutputMappingRule.RESPONSE_MSG, true);
        esbMex.setInputMessage(msg);
    }
}
