// Stand-in for the cache engine's key (com.progress.utilities.cache.engine), which is outside code.
package com.progress.utilities.cache.engine;

import java.io.Serializable;

/**
 * A cache key: a value scoped by an optional context (for example the address of a service).
 */
public class CacheKey implements Serializable
{
    private final String value;
    private final String context;

    public CacheKey(String value, String context)
    {
        this.value = value;
        this.context = context;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * A key without a value, or with an empty one, names no entry.
     */
    public boolean isValid()
    {
        return value != null && value.length() > 0;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof CacheKey))
            return false;
        CacheKey k = (CacheKey) o;
        return eq(value, k.value) && eq(context, k.context);
    }

    public int hashCode()
    {
        return (value == null ? 0 : value.hashCode()) * 31 + (context == null ? 0 : context.hashCode());
    }

    public String toString()
    {
        return context == null ? value : context + ":" + value;
    }

    private static boolean eq(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
