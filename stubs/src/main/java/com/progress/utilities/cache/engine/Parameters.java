// Stand-in for the cache engine's parameter source (com.progress.utilities.cache.engine), which is outside code.
package com.progress.utilities.cache.engine;

/**
 * The parameters of the component that owns a cache, read by name.
 */
public interface Parameters
{
    String get(String parameter) throws Exception;
}
