/*
 * Mutable record of a parameter's name, type string, value and content type. The name is fixed
 * when the object is built, while the type, value and content type can be changed later.
 */
package com.bradetec.esb.process.mapping;

import java.util.Properties;

public class ParameterValueHolder
{
    private String m_name;
    private String m_type;
    private Object m_value;
    /**
     * Stays null until setContentType is called, because the constructor does not set it.
     */
    private String m_contentType;
    private Properties m_props;
    
    public ParameterValueHolder(String name, String type, Object value)
    {
        m_name = name;
        m_type = type;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }
    
    public String getType()
    {
        return m_type;
    }
    
    public void setType(String value)
    {
        m_type = value;
    }
    
    public Object getValue()
    {
        return m_value;
    }
    
    public void setValue(Object value)
    {
        m_value = value;
    }
    
    public String getContentType()
    {
        return m_contentType;
    }
    
    public void setContentType(String value)
    {
        m_contentType = value;
    }
}
