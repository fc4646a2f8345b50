// Stand-in for the cache engine's environment (com.progress.utilities.cache.engine), which is outside code.
// The callers only create it and hand it to the engine; this stand-in runs every cache in this JVM.
package com.progress.utilities.cache.engine;

public class CacheEngineEnvironment
{
    public CacheEngineEnvironment()
    {
    }
}
