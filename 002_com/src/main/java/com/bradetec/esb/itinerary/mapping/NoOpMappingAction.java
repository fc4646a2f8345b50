package com.bradetec.esb.itinerary.mapping;

import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.process.mapping.MappingAction;

/**
 * The action of a rule without one: the source value goes to the target as it is.
 */
public class NoOpMappingAction
        implements MappingAction
{
    /**
     * resources and exprCtx are ignored; null content comes back as null.
     */
    public Object doAction(Object content, String[] resources, ExpressionContext exprCtx)
    {
        return content;
    }

    public String toString()
    {
        return "none";
    }
}
