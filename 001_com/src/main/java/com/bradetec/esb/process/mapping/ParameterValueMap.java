/*
 * Parameter value that groups named ParameterValues in insertion order. getValue returns the
 * backing map instead of the base value, which stays null.
 */
package com.bradetec.esb.process.mapping;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParameterValueMap extends ParameterValue
{
    private Map<String, ParameterValue > m_paramValMap = new LinkedHashMap<String, ParameterValue>();
 
    public ParameterValueMap()
    {
        super(null, null);
    }
    
    public Object getValue() 
    {
        return m_paramValMap;
    }
    
    public void add(ParameterValue paramVal)
    {
        if (paramVal != null)
        {
            // A null value is ignored. A later value with the same name replaces the earlier one
            // but keeps its original position in the LinkedHashMap.
            m_paramValMap.put(paramVal.getParameterName(), paramVal);
        }
    }

    public ParameterValue getParameterValue(String paramName)
    {
        return m_paramValMap.get(paramName);
    }
    
    public Iterator<ParameterValue> getParameterValues()
    {
        return m_paramValMap.values().iterator();
    }
    
    public String toString()
    {
        return m_paramValMap.toString();
    }
}
