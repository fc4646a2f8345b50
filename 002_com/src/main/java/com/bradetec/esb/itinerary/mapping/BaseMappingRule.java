/*
 * Holds one mapping rule: the source and target text, the mapping action, its resource strings and
 * a collection flag. Source and target are each compiled once, in the constructor, into an
 * Expression against the shared static expression context. The getters return the stored state,
 * and toString renders the rule as a readable arrow.
 */
package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.ExpressionFactory;
import com.bradetec.esb.process.mapping.MappingAction;
import com.bradetec.esb.process.mapping.MappingRule;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.ClassUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

/**
 * Base implementation for a mapping rule. 
 * Most of the work is done by implementations using this rule implementation.
 * 
 */
public class BaseMappingRule 
        implements MappingRule 
{
    /**
     * Both statics are shared by every rule. The debug flag is read once when the class
     * initialises, so a later change to the log level is not seen through s_debugLogEnabled.
     */
    protected static XQLog s_log = XQLogImpl.getCategoryLog(32768);
    protected static boolean s_debugLogEnabled = s_log.isDebugLoggingEnabled();
    
    protected Expression m_sourceExpression;
    protected Expression m_targetExpression;
    protected String     m_source;
    protected String     m_target;
    protected MappingAction m_action;
    protected String[]   m_actionResources;
    protected boolean    m_isCollection;
    
    public BaseMappingRule(ExpressionFactory expFactory, 
                           String source, String target, 
                           MappingAction action, 
                           String[] actionResource)
    {
        m_source = source;
        ExpressionContext exprCtx = MappingUtils.getStaticExpressionContext();
        // With a null factory both expressions stay null and only the raw strings are kept.
        // Callers of getSourceExpression and getTargetExpression must then handle null.
        m_sourceExpression = expFactory != null ? expFactory.createExpression(exprCtx, source) : null;
        m_target = target;
        m_targetExpression = expFactory != null ? expFactory.createExpression(exprCtx, target) : null;
        m_action = action;
        // The resources are stored through ClassUtils.arrayCopy rather than by assigning the
        // caller's array.
        m_actionResources = ClassUtils.arrayCopy(actionResource);
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingRule#getSource()
     */
    public String getSource()
    {
        return m_source;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingRule#getTarget()
     */
    public String getTarget()
    {
        return m_target;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingRule#getMappingAction()
     */
    public MappingAction getMappingAction()
    {
        return m_action;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.mapping.MappingRule#getMappingActionResource()
     */
    public String[] getMappingActionResource()
    {
        // Returns the stored array itself, not a copy.
        return m_actionResources;
    }

    public Expression getSourceExpression()
    {
        return m_sourceExpression;
    }

    public Expression getTargetExpression()
    {
        return m_targetExpression;
    }
    
    /**
     * This is not a constructor argument. It stays false until a caller sets it after
     * construction.
     */
    public void setCollectionType(boolean isCollection)
    {
        m_isCollection = isCollection;
    }
    
    public boolean isCollectionType()
    {
        return m_isCollection;
    }
    
    public String toString()
    {
        // For example, source "a", target "b", an action whose toString is "XPath" and resources
        // {"/x"} give "|a| ---XPath(/x)---> |b|". A null action prints "none", and null or empty
        // resources leave the parentheses empty.
        StringBuilder s_str = new StringBuilder("|").append(m_source).append("| ---")
            .append(m_action == null ? "none" : m_action).append("(")
            .append(m_actionResources != null && m_actionResources.length > 0 ? m_actionResources[0] : "")
            .append(")---> |").append(m_target).append("|");
        return s_str.toString();
    }
    
}
