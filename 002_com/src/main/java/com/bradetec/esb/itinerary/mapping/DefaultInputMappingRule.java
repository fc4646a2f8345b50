package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.expression.model.XQMessageBulkOperation;
import com.bradetec.esb.process.mapping.InputMappingRule;
import com.bradetec.esb.process.mapping.InvocationContext;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingContext;
import com.bradetec.esb.process.mapping.MappingException;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.esb.process.mapping.ParameterValueMap;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The class <code>DefaultInputMappingRule</code> is the default input
 * mapping rule: it takes a value from the incoming message (or any other
 * source expression), performs the action on it and assigns the result to
 * the target, usually an input parameter of the service interface.
 */
public class DefaultInputMappingRule extends BaseMappingRule
  implements InputMappingRule
{
    public DefaultInputMappingRule(ExpressionFactory exprFactory, String source, String target,
        MappingAction action, String[] actionResources)
    {
        super(exprFactory, source, target, action, actionResources);
    }

    /**
     * Executes the mapping and returns the input parameter the target names, or null when the
     * target is no input parameter.
     */
    public ParameterValue mapToInput(MappingContext mapCtx)
    {
        if (s_debugLogEnabled)
            s_log.logDebug("Executing input mapping rule " + this);
        
        ExpressionContext exprCtx = (ExpressionContext) mapCtx.getObject(ExpressionContext.class, true);
        
        Object lhsValue = m_sourceExpression.getValue(exprCtx);
        
        // The source is evaluated until it returns null, and each value passes through the action.
        // An empty source assigns an empty list rather than failing. Three elements mean four
        // evaluations and a list of three.
        if (m_isCollection) // each evaluation of the source returns the next element
        {
            List<Object> values = new ArrayList<Object>();
            while (lhsValue != null)
            {
                values.add(m_action.doAction(lhsValue, m_actionResources, exprCtx));
                lhsValue = m_sourceExpression.getValue(exprCtx);
            }
            if (s_debugLogEnabled)
                s_log.logDebug("Assigning " + values.size() + " collection elements to the target expression");
            m_targetExpression.setValue(exprCtx, values);
        }
        else
        {
            // Unlike a collection rule, a single-value rule needs a source value.
            if (lhsValue == null)
            {
                throw new IllegalStateException("Cannot resolve the input mapping source variable value from " + m_source);
            }
            if (s_debugLogEnabled)
                s_log.logDebug("Found source value " + lhsValue);
            
            Object modifiedLhsValue = m_action.doAction(lhsValue, m_actionResources, exprCtx);
            
            // A bulk-operation result is not assigned to the target. It is applied to the target
            // message instead.
            if (modifiedLhsValue instanceof XQMessageBulkOperation)
            {
                doBulkOperation((XQMessageBulkOperation) modifiedLhsValue, exprCtx, mapCtx);
            }
            else
            {
                if (s_debugLogEnabled)
                    s_log.logDebug("Performed action and assigning this value to the target expression "
                                   + modifiedLhsValue);
                m_targetExpression.setValue(exprCtx, modifiedLhsValue);
            }
        }
        
        if (s_debugLogEnabled)
            s_log.logDebug("Sccessfully executed input mapping rule");
        
        // The parameter is looked up after the target was set, so it holds the mapped value.
        return getInputParameter(mapCtx);
    }
    
    /**
     * Deletes from or includes into the target message the headers or parts the source selected.
     * The selection is dropped from the mapping context afterwards, so the next bulk rule makes
     * its own.
     */
    private void doBulkOperation(XQMessageBulkOperation bulkOp, ExpressionContext exprCtx, MappingContext mapCtx)
    {
        Object target = m_targetExpression.getValue(exprCtx);
        // A target that does not evaluate to a message falls back to the message the operation
        // carries.
        XQMessage targetMsg = target instanceof XQMessage ? (XQMessage) target : bulkOp.getMessage();
        try
        {
            bulkOp.doAction(targetMsg);
        }
        catch (XQMessageException e)
        {
            throw new MappingException("Error while performing [" + this + "]", e);
        }
        finally
        {
            // The selection is removed whether or not the operation failed.
            mapCtx.removeObject(XQMessageBulkOperation.class);
        }
    }
    
    /**
     * The input parameter named by an esbdl.input target, as the invocation context holds it.
     */
    private ParameterValue getInputParameter(MappingContext mapCtx)
    {
        String paramName = DefaultMappingRuleList.getInterfaceParameterName(m_target, "input");
        XQServiceContext serviceCtx = mapCtx.getServiceContext();
        // Without an esbdl.input target or a service context, there is no parameter to return.
        if (paramName == null || serviceCtx == null)
        {
            return null;
        }
        InvocationContext invCtx = (InvocationContext) serviceCtx.getInvocationContext();
        ParameterValueMap inputParams = invCtx != null ? invCtx.getInputParameterValues() : null;
        return inputParams != null ? inputParams.getParameterValue(paramName) : null;
    }
}
