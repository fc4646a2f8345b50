package com.bradetec.esb.expression;

/**
 * Holds the objects an Expression is evaluated against, keyed by class.
 */
public interface
ExpressionContext
{
    /**
     * At most one target per class key is held.
     */
    public void
    putContextObject(Class key, Object target);

    public Object
    getContextObject(Class key);

    /**
     * Keyed by Object rather than Class, unlike the context-object methods.
     */
    public void   
    setValue(Object key, Object value);

}
