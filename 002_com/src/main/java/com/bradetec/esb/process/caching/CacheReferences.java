package com.bradetec.esb.process.caching;

/**
 * One cache a step uses: the cache, the expression that computes the key of a message, the
 * scope the key is taken in (step, address, top-level-process or none) and the id the key is
 * known by.
 */
public class CacheReferences {
    /**
     * All four values are fixed at construction. CachingDefinition files a reference under keyId,
     * so a second reference with the same key id replaces the first.
     */
    private final String cacheName;
    private final String keyExpression;
    private final String keyContext;
    private final String keyId;

    public CacheReferences(String cacheName, String keyExpression, String keyContext, String keyId) {
        this.cacheName = cacheName;
        this.keyExpression = keyExpression;
        this.keyContext = keyContext;
        this.keyId = keyId;
    }

    public String getCacheName() {
        return cacheName;
    }

    public String getKeyExpression() {
        return keyExpression;
    }

    public String getKeyContext() {
        return keyContext;
    }

    public String getKeyId() {
        return keyId;
    }
}
