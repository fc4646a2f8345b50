package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.process.mapping.ListParameterValue;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.OutputMappingRule;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.esb.process.mapping.ParameterValueHolder;
import com.bradetec.xq.XQMessage;

/**
 * The class <code>DefaultOutputMappingRule</code> is the default output
 * mapping rule
 */
public class DefaultOutputMappingRule extends BaseMappingRule
  implements OutputMappingRule
{
    /**
     * Context key for a Boolean; when it is true, fault mapping works on a clone instead of the
     * bus message.
     */
    public static final String MULTIPLE_MESSAGES = "MultipleMessages";
    /**
     * Context key for the message that mapping produces; input and fault mapping both store their
     * result here.
     */
    public static final Object RESPONSE_MSG = "ResponseMessage";
    
    /**
     * Constructor.
     * 
     * @param exprFactory ExpressionFactory, pluggable implementation.
     * 
     * @param source String representing the part from where the value 
     * should be taken.
     * 
     * @param target String representing the part to which the value 
     * gets stored.
     * 
     * @param action
     *            the action to be performed on the value before being
     *            copied to the target.
     * 
     * @param actionResources
     *            params for the action
     */
    public DefaultOutputMappingRule(ExpressionFactory exprFactory, String source, String target,
        MappingAction action, String[] actionResources)
    {
        super(exprFactory, source, target, action, actionResources);

    }

    /**
     * Executes the mapping from the output message of the componenent invocation to the
     * proper internal interface parameter
     * 
     */
    public void mapFromOutput(XQMessage outputMsg, MappingContext mapCtx)
    {
        // Works as a pull loop: for collections each getValue on the source returns the next
        // element until null comes back.
        if (s_debugLogEnabled)
            s_log.logDebug("Executing " + type() + " mapping rule " + this);
        
        ExpressionContext exprCtx = (ExpressionContext) mapCtx.getObject(ExpressionContext.class, true);
        
        Object lhsValue = m_sourceExpression.getValue(exprCtx);
        
        // In collection mode a null first value maps nothing and raises no error, unlike scalar
        // mode.
        if (m_isCollection)//lhsValue is expected to a list
        {
            int count = 0;
            while (lhsValue != null)
            {
                // The cursor index is stored as a String, so the element at position 2 gets "2".
                mapCtx.addObject("sourceCursorIndex", count + "");
                mapCtx.addObject("sourceCursorElement", lhsValue);
                
                // unwrap the value when the source element is a parameter value holder
                
                if ( lhsValue instanceof ParameterValueHolder)
                {
                    lhsValue = ((ParameterValueHolder) lhsValue).getValue();
                }
                else // in case of dynamic var e.g. db_result-list[2]-Money
                {
                    // Only String and byte[] pass through unchanged; every other type becomes its
                    // toString() text.
                    lhsValue = toSupportedSonicContent(lhsValue);
                }
                
                if (s_debugLogEnabled)
                    s_log.logDebug("Source value for collection element [" + count + "] is " + lhsValue);
                
                // first perform the action on the left hand side 
                
                Object modifiedLhsValue = m_action.doAction(lhsValue, m_actionResources, exprCtx);
                
                if (s_debugLogEnabled)
                    s_log.logDebug("Performed action on collection element [" + count
                                   + "] and assigning this value to the target expression " + modifiedLhsValue);
                
                // the value that comes back after the action has been performed
                // is now assigned to the right hand side
                
                m_targetExpression.setValue(exprCtx, modifiedLhsValue);
                
                // fetch next element of the source list
                
                lhsValue = m_sourceExpression.getValue(exprCtx);
                count++;
            }
            
            // reset fetch counter for next iteration
            
            ListParameterValue lpv = (ListParameterValue) exprCtx
                .getContextObject(ListParameterValue.class);
            
            // Without this reset the next execution of the rule would start past the end of the
            // list and map nothing.
            if (lpv != null)
                lpv.resetFetchCounter();
        }
        else // lhsValue is expected to be a scalar
        {
            // an ESBDL output or fault source gives its parameter holder: map the value it holds
            if (lhsValue instanceof ParameterValue)
            {
                lhsValue = ((ParameterValue) lhsValue).getValue();
            }
            if (lhsValue == null)
            {
                // In scalar mode a missing source value fails at once instead of setting the
                // target to null.
                throw new IllegalStateException("Cannot resolve the output mapping source variable value from "+m_source);
            }
            if (s_debugLogEnabled)
                s_log.logDebug("Found source value " + lhsValue);
            
            // first perform the action on the left hand side
            
            Object modifiedLhsValue = m_action.doAction(lhsValue, m_actionResources, exprCtx);
            
            if (s_debugLogEnabled)
                s_log.logDebug("Performed action and assigning this value to the target expression "
                               + modifiedLhsValue);
            
            // the value that comes back after the action has been performed
            // is now assigned to the right hand side

            m_targetExpression.setValue(exprCtx, modifiedLhsValue);
        }
        
        if (s_debugLogEnabled)
            s_log.logDebug("Sccessfully executed " + type() + " mapping rule");
    }
    
    /**
     * Turns an arbitrary list element into content the message can carry: String and byte[] are
     * kept, null stays null and everything else becomes text.
     */
    private Object toSupportedSonicContent(Object o)
    {
        if (o == null) return null;
        
        Class clz = o.getClass();
        if ( clz == String.class || 
                clz.isArray() && clz.getComponentType() == byte.class)
        {
            return o;
        }
        //returns the toString() of that object
        return o.toString();
    }
    
    protected String type()
    {
        return "output";
    }
}
