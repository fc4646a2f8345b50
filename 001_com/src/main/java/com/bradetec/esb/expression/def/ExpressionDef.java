package com.bradetec.esb.expression.def;

/**
 * Expressions provide the definition and interpretation of ways In which declarative
 * content can be included in endpoint configurations.  Many areas can be made more
 * flexible if their statuc definition can me made more flexible by tokens in the
 * configured values that are interpreted when desired.
 * This interface represents a definition of a complex object expression supporting
 * different content types.
 */
public interface
ExpressionDef
{
    
    /**
     * Tells whether the expression is read as a value, not as an assignment target.
     */
    public boolean
    isRValue();

    /**
     * May be null, as UnsupportedExpressionDef returns.
     */
    public ExpressionType
    getType();

}
