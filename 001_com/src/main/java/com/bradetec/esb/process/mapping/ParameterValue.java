/*
 * Named holder for one mapped parameter value, with a cursor that lets a List value be read one
 * element at a time.
 */
package com.bradetec.esb.process.mapping;

import java.util.List;

public class ParameterValue
{
    /**
     * Cursor into the list for getEach. It starts at 0 and only moves forward until
     * resetFetchCounter sets it back.
     */
    private int m_fetchCounter;
    private Object m_value; 
    private String m_parameterName;
  
    public ParameterValue(String paramName, Object value)
    {
        m_parameterName = paramName;
        m_value = value;
    }

    public String getParameterName() {
        return m_parameterName;
    }
    
    public Object getValue()
    {
        return m_value;
    }
    
    public void setValue(Object value)
    {
        m_value = value;
    }
    
    public String toString()
    {
        return "Parameter{name=`"+ m_parameterName+"`}";
    }
    
    // this will be used only if the parameter represents a List
    public Object getEach() 
    { 
        // Returns null for a value that is not a list and once the end is reached; for a
        // three-element list the fourth call returns null. A null element also comes back as null,
        // the same as the end.
        if (m_value instanceof List)
        {
            List listValue =  (List)m_value;
            if (m_fetchCounter < listValue.size())
            {
                return listValue.get(m_fetchCounter++);
            }
        }
        return null;
    }
    
    public void resetFetchCounter()
    {
        m_fetchCounter = 0;
    }
}
