/*
 * Holds one header name and value as plain mutable state. ESBMessageImpl fills it from the name
 * and value attributes of a header element.
 */
package com.bradetec.xq.service.sim.util.impl;

import com.bradetec.xq.service.sim.util.Header;

public class HeaderImpl implements Header
{
    private String m_Name;
    private String m_Value;


    public HeaderImpl()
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
