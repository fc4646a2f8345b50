package com.bradetec.xq;

/**
 * A type whose instances can be copied through {@link #clone()}.
 */
public interface XQCloneable extends Cloneable
{
    /**
     * Public, unlike Object.clone, so callers can copy through this interface without casting to
     * the class.
     */
    public Object clone();
}
