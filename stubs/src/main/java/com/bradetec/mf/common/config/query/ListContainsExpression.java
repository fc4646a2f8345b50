// Stand-in for ListContainsExpression of the management framework's directory-service queries, which this project does not
// hold: a list attribute holds a value, or a set attribute holds an attribute of that name.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;

public class ListContainsExpression extends BooleanExpression
{
    private final AttributeName m_name;
    private final Object m_value;

    public ListContainsExpression(AttributeName name, Object value)
    {
        m_name = name;
        m_value = value;
    }

    public boolean matches(IElement element)
    {
        Object list = element.getAttribute(m_name);
        if (list instanceof IAttributeSet)
            return ((IAttributeSet) list).getAttributes().containsKey(String.valueOf(m_value));
        if (!(list instanceof IAttributeList))
            return false;
        for (Object item : ((IAttributeList) list).getItems())
        {
            if (item != null && (item.equals(m_value) || item.toString().equals(String.valueOf(m_value))))
                return true;
        }
        return false;
    }
}
