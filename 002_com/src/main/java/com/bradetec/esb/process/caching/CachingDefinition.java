package com.bradetec.esb.process.caching;

import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The caching of a process step: its caches, by key id, and the namespaces the key
 * expressions are written with.
 */
public class CachingDefinition
{
    private final Map<String, CacheReferences> m_caches = new LinkedHashMap<String, CacheReferences>();
    private final Map<String, Namespace> m_namespaces = new HashMap<String, Namespace>();

    public void addCacheReferences(CacheReferences reference)
    {
        m_caches.put(reference.getKeyId(), reference);
    }

    public Map<String, CacheReferences> getCaches()
    {
        return m_caches;
    }

    public Map<String, Namespace> getNamespaceMap()
    {
        return m_namespaces;
    }

    public boolean isEmpty()
    {
        return m_caches.isEmpty();
    }

    /**
     * The cache the key with this id belongs to; null for an unknown id.
     */
    public String getCacheNameForKey(String keyId)
    {
        CacheReferences reference = m_caches.get(keyId);
        return reference != null ? reference.getCacheName() : null;
    }
}
