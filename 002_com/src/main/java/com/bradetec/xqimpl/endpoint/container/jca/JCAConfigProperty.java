package com.bradetec.xqimpl.endpoint.container.jca;

/**
 * A config-property of a resource adapter's deployment descriptor: the name of a bean property,
 * the Java type of its value and the default value (null when the descriptor gives none).
 */
public class JCAConfigProperty
{
    private final String m_name;
    private final String m_type;
    /**
     * Kept as text; turning it into the type named by m_type is left to whoever sets the bean
     * property.
     */
    private final String m_value;

    public JCAConfigProperty(String name, String type, String value)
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

    public String getValue()
    {
        return m_value;
    }
}
