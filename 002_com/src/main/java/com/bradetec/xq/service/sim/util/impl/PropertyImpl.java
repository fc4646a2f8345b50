/*
 * Holds one property name and value as plain mutable state. ESBMessageImpl fills it from the name
 * and value attributes of a property element.
 */
package com.bradetec.xq.service.sim.util.impl;

import com.bradetec.xq.service.sim.util.Property;

public class PropertyImpl implements Property
{
    private String m_Name;
    private String m_Value;

    public PropertyImpl()
    {

    }


    public String getName()
    {
        return m_Name;
    }


    public void setName( String name)
    {
        m_Name = name;
    }


    public String getValue()
    {
        return m_Value;
    }


    public void setValue( String value)
    {
        m_Value = value;
    }
}
