/*
 * Holds the name, direction, display type and base type of one parameter, with no rules of its
 * own.
 */
package com.bradetec.xqimpl.script;

public class Parameter
{
    /**
     * Stays null until setDirection is called; the IN default that ParameterDirection.valueOf
     * applies to blank input is not applied here.
     */
    private ParameterDirection m_direction;
    private String m_displayType;
    private String m_baseType;
    private String m_name;

    public Parameter ()
    {
    }

    public ParameterDirection getDirection()
    {
        return m_direction;
    }

    public void setDirection(ParameterDirection direction)
    {
        m_direction = direction;
    }

    public void setDisplayType(String type)
    {
        m_displayType = type;
    }

    public String getDisplayType()
    {
        return m_displayType;
    }

    public void setBaseType(String type)
    {
        m_baseType = type;
    }

    public String getBaseType()
    {
        return m_baseType;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }
}
