package com.bradetec.xq;

/**
 * Hands out accessors by name.
 */
public interface XQAccessorFactory
{
    /**
     * Raises XQAccessorException when no accessor of that name can be made.
     */
    public XQAccessor getAccessor(String accessorName) throws XQAccessorException;
}
