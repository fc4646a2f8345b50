package com.bradetec.xq;

/**
 * One named parameter: its type, its value and the reference it was read from.
 */
public interface XQParameterInfo
{
    public String getName();

    public int getType();

    public String getRef();

    public boolean hasValue();

    public String getValue();

    public Object getValueObject();

    public Object clone();
}
