// Stand-in for AttributeName of the management framework's directory-service queries, which this project does not
// hold: the (dotted) name of an attribute, nested sets walked by its parts.
package com.bradetec.mf.common.config.query;

public class AttributeName
{
    private final String[] m_components;

    public AttributeName(String name)
    {
        m_components = name.split("\\.");
    }

    public String[] getComponents()
    {
        return m_components.clone();
    }

    public String toString()
    {
        return String.join(".", m_components);
    }
}
