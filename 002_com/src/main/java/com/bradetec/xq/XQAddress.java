package com.bradetec.xq;

/**
 * Where a message goes: a name and a type (endpoint, service, process, ...).
 */
public interface XQAddress
{
    public String getName();

    /**
     * The numeric type of the address.
     */
    public int getType();

    /**
     * The type as text, the counterpart of getType.
     */
    public String getTypeAsString();
}
