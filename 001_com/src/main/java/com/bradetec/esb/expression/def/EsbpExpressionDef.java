/*
 * Plain holder for the parts of an ESBP expression: an in-flight property name or pattern, an
 * attribute name, a parameter name and a collection flag. The constructor sets the ESBP type. The
 * setters store values as given, with no checks and no link between fields, so any mix may be set,
 * and unset fields stay null or false. isRValue comes from ExpressionDefBase and stays false
 * unless setRValue is called.
 */
package com.bradetec.esb.expression.def;

public class 
EsbpExpressionDef
    extends ExpressionDefBase 
    implements ExpressionDef
{
    
    private Object m_inflightPropName;
    
    private Object m_inflightPropPattern;
    
    private Object m_attributeName;
    
    private Object m_paramName;
    
    private boolean m_collectionType;
    
    public EsbpExpressionDef()
    {
    	this.m_type = ExpressionType.ESBP;
    }

    public void setInflightPropertyName(Object propertyName)
    {
        m_inflightPropName = propertyName;
    }

    public Object getInflightPropertyName()
    {
        return m_inflightPropName;
    }

    public void setInflightPropertyPattern(Object propertyPattern)
    {
        m_inflightPropPattern = propertyPattern;
    }

    public Object getInflightPropertyPattern()
    {
        return m_inflightPropPattern;
    }

    public void setParameterName(Object parameterName)
    {
        m_paramName = parameterName;
    }

    public Object getParameterName()
    {
        return m_paramName;
    }
    
    public void setAttributeName(Object attrName)
    {
    	m_attributeName = attrName;
    }
    
    public Object getAttributeName() 
    {
    	return m_attributeName;
    }
    
    public void setCollectionType(boolean collectionType)
    {
    	m_collectionType = collectionType;
    }
    
    public boolean isCollection()
    {
    	return m_collectionType;
    }
}
