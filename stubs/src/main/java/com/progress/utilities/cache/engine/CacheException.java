// Stand-in for the cache engine's exception (com.progress.utilities.cache.engine), which is outside code.
package com.progress.utilities.cache.engine;

public class CacheException extends Exception
{
    public CacheException(String message)
    {
        super(message);
    }

    public CacheException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
