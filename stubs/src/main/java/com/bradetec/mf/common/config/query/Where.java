// Stand-in for Where of the management framework's directory-service queries, which this project does not
// hold: the conditions of a query, all of which an element must meet.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElement;

public class Where
{
    private final BooleanExpression[] m_expressions;

    public Where(BooleanExpression[] expressions)
    {
        m_expressions = expressions;
    }

    public boolean matches(IElement element)
    {
        for (BooleanExpression e : m_expressions)
        {
            if (!e.matches(element))
                return false;
        }
        return true;
    }
}
