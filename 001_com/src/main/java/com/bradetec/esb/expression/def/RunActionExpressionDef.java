/*
 * Wraps an inner expression definition together with an action and a resource for a RUNACTION
 * expression. The inner expression is kept both as a definition and as its string without the ${ }
 * wrapper. Each setter rebuilds the other form through the shared processor factory.
 * setExpressionString parses with the current r-value flag, so that flag must be set, through the
 * boolean constructor or setRValue, before the string.
 */
package com.bradetec.esb.expression.def;

public class
RunActionExpressionDef
    extends ExpressionDefBase
    implements ExpressionDef
{

    private ExpressionDef m_expressionDef;
    private String m_expression;
    private Object m_actionDef;
    private Object m_resource;


    public RunActionExpressionDef()
    {
        m_type = ExpressionType.RUNACTION;
    }

    public RunActionExpressionDef(boolean isRValue)
    {
        this();
        m_isRValue = isRValue;
    }


    public void
    setExpressionDef(ExpressionDef expressionDef)
    {
        m_expressionDef = expressionDef;
        // keep the expression string in sync: the def's string form
        // without the surrounding "${" and "}"

        String fullExpression =
        	s_expressionDefProcessorFactory.getExpressionDefProcessor(expressionDef).
            getStringRepresentation(expressionDef);
        
        // Example: "${a.b}" has length 6, so substring(2, 5) yields "a.b".
        m_expression = fullExpression.trim().substring(2, fullExpression.length() - 1);
    }


    public ExpressionDef
    getExpressionDef()
    {
        return m_expressionDef;
    }


    public void
    setExpressionString(String strExpression)
    {
        m_expression = strExpression;
        // The processor receives the wrapped form; for example, a.b becomes ${a.b}.
        String fullExpression = "${" + strExpression +"}";

        m_expressionDef = s_expressionDefProcessorFactory.getExpressionDefProcessor(fullExpression).
            getExpressionDef(fullExpression, m_isRValue);
    }


    public String
    getExpressionString()
    {
        return m_expression;
    }


    public void
    setAction(Object actionDef)
    {
        m_actionDef = actionDef;
    }


    public Object
    getAction()
    {
        return m_actionDef;
    }


    public void
    setResource(Object resource)
    {
        m_resource = resource;
    }


    public Object
    getResource()
    {
        return m_resource;
    }

}
