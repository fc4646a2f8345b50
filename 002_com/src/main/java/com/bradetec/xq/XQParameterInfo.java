package com.bradetec.xq;

/**
 * One named parameter: its type, its value and the reference it was read from.
 */
public interface XQParameterInfo extends XQCloneable
{
    public String getName();

    public int getType();

    public String getRef();

    /**
     * Check this before getValue to tell an unset parameter from one that is set.
     */
    public boolean hasValue();

    public String getValue();

    public Object getValueObject();
}
