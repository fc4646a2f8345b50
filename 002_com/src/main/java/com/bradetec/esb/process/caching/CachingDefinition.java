package com.bradetec.esb.process.caching;

import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The caching of a process step: its caches, by key id, and the namespaces the key
 * expressions are written with.
 */
public class CachingDefinition {
    /**
     * A linked map keeps caches in the order added; a reference whose key id is already present
     * replaces the earlier one and keeps its position.
     */
    private final Map<String, CacheReferences> caches = new LinkedHashMap<String, CacheReferences>();
    private final Map<String, Namespace> namespaces = new HashMap<String, Namespace>();

    public void addCacheReferences(CacheReferences reference) {
        caches.put(reference.getKeyId(), reference);
    }

    public Map<String, CacheReferences> getCaches() {
        // The live map, not a copy: changes made by callers show here.
        return caches;
    }

    public Map<String, Namespace> getNamespaceMap() {
        return namespaces;
    }

    public boolean isEmpty() {
        // Empty means no caches; namespaces alone do not count.
        return caches.isEmpty();
    }

    /**
     * The cache the key with this id belongs to; null for an unknown id.
     */
    public String getCacheNameForKey(String keyId) {
        CacheReferences reference = caches.get(keyId);
        return reference != null ? reference.getCacheName() : null;
    }
}
