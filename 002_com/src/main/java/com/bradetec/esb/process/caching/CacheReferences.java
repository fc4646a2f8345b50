package com.bradetec.esb.process.caching;

/**
 * One cache a step uses: the cache, the expression that computes the key of a message, the
 * scope the key is taken in (step, address, top-level-process or none) and the id the key is
 * known by.
 */
public class CacheReferences
{
    private final String m_cacheName;
    private final String m_keyExpression;
    private final String m_keyContext;
    private final String m_keyId;

    public CacheReferences(String cacheName, String keyExpression, String keyContext, String keyId)
    {
        m_cacheName = cacheName;
        m_keyExpression = keyExpression;
        m_keyContext = keyContext;
        m_keyId = keyId;
    }

    public String getCacheName()
    {
        return m_cacheName;
    }

    public String getKeyExpression()
    {
        return m_keyExpression;
    }

    public String getKeyContext()
    {
        return m_keyContext;
    }

    public String getKeyId()
    {
        return m_keyId;
    }
}
