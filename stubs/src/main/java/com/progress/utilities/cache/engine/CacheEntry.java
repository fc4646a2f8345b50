// Stand-in for the cache engine's entry (com.progress.utilities.cache.engine), which is outside code.
package com.progress.utilities.cache.engine;

import java.io.Serializable;

/**
 * A cached value with its content type.
 */
public class CacheEntry implements Serializable
{
    private final Object value;
    private final String contentType;

    public CacheEntry(Object value, String contentType)
    {
        this.value = value;
        this.contentType = contentType;
    }

    public Object getValue()
    {
        return value;
    }

    public String getContentType()
    {
        return contentType;
    }
}
