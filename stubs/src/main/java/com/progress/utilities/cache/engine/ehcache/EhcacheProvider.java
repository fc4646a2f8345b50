// Stand-in for the cache engine's Ehcache provider (com.progress.utilities.cache.engine.ehcache), which is
// outside code: it keeps the entries of one cache in an Ehcache 2.x cache of this JVM.
package com.progress.utilities.cache.engine.ehcache;

import com.progress.utilities.cache.engine.CacheEntry;
import com.progress.utilities.cache.engine.CacheException;
import com.progress.utilities.cache.engine.CacheKey;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

public class EhcacheProvider
{
    private Cache cache;

    public void create(String cacheName, int maxEntries, long ttlMillis) throws CacheException
    {
        CacheManager manager = CacheManager.create();
        int ttlSeconds = (int) Math.min(Integer.MAX_VALUE, ttlMillis / 1000);
        synchronized (manager)
        {
            if (manager.cacheExists(cacheName))
                manager.removeCache(cacheName);
            cache = new Cache(cacheName, maxEntries, false, ttlSeconds == 0, ttlSeconds, 0);
            manager.addCache(cache);
        }
    }

    public CacheEntry get(CacheKey key)
    {
        Element e = cache.get(key);
        return e == null ? null : (CacheEntry) e.getObjectValue();
    }

    public void put(CacheKey key, CacheEntry entry, long ttlMillis)
    {
        Element e = new Element(key, entry);
        if (ttlMillis > 0)
            e.setTimeToLive((int) Math.min(Integer.MAX_VALUE, ttlMillis / 1000));
        cache.put(e);
    }

    public void shutdown()
    {
        CacheManager manager = CacheManager.create();
        if (manager.cacheExists(cache.getName()))
            manager.removeCache(cache.getName());
    }
}
