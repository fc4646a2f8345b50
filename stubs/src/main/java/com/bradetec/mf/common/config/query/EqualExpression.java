// Stand-in for EqualExpression of the management framework's directory-service queries, which this project does not
// hold: an attribute equals a value.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

public class EqualExpression extends BooleanExpression
{
    private final AttributeName m_name;
    private final Object m_value;

    public EqualExpression(AttributeName name, Object value)
    {
        m_name = name;
        m_value = value;
    }

    public boolean matches(IElement element)
    {
        Object value = element.getAttribute(m_name);
        return value != null && (value.equals(m_value) || value.toString().equals(String.valueOf(m_value)));
    }
}
