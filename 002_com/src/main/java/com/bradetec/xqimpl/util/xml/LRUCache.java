package com.bradetec.xqimpl.util.xml;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map kept in access order, so the eldest entry is the least recently read or written, and it is
 * dropped once size passes m_maxEntries.
 */
public class LRUCache<K,V> extends LinkedHashMap<K,V> {
    private int m_maxEntries = 10;
	
	public LRUCache() {
		// The third argument turns on access order. The limit stays at the field default of 10
		// because this constructor does not set it.
		super (10, 0.75f, true);
	}
	
	/**
	 * @param maxEntries maximum number of entries kept before the eldest is evicted
	 */
	public LRUCache(int maxEntries) {
		// The initial capacity equals the limit. With load factor 0.75 the table may still resize
		// once before the limit is reached.
		super(maxEntries, 0.75f, true);
		m_maxEntries = maxEntries;
	}

	/**
	 * Called after each insertion. Returning true removes only the one eldest entry, so size never
	 * exceeds m_maxEntries by more than one at any time.
	 */
	@Override
    protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
        return size() > this.m_maxEntries;
    }
}
