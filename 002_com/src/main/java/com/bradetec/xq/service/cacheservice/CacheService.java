package com.bradetec.xq.service.cacheservice;

/**
 * Implemented by the delegate of the ESB cache service, which the POJO executor runs. The
 * executor recognises the cache service by it (the cache service needs an enterprise licence)
 * and hands the delegate the cache management calls it has methods for: listKeys(String),
 * containsKey(String), removeKey(String), removeAll(), resetStatistics(), forceRefresh() and
 * renewResources().
 */
public interface CacheService
{
}
