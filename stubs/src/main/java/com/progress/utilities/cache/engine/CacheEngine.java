// Stand-in for the cache engine (com.progress.utilities.cache.engine), which is outside code.
// It reads the cache policy document (time to live and maximum entries) and hands the entries on to a
// provider class named at init; EhcacheProvider keeps them in an Ehcache 2.x cache.
package com.progress.utilities.cache.engine;

import java.io.StringReader;
import java.util.Date;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.progress.utilities.cache.engine.ehcache.EhcacheProvider;

public class CacheEngine
{
    private final CacheEngineEnvironment environment;
    private EhcacheProvider provider;
    private long defaultTTL;

    public CacheEngine(CacheEngineEnvironment environment)
    {
        this.environment = environment;
    }

    /**
     * Creates the cache named cacheName with the policy given as a CachePolicy document.
     */
    public void init(String cacheName, String policy, String providerClass, Parameters parameters) throws CacheException
    {
        int maxEntries;
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(policy)));
            String ttl = text(doc, "TimeToLive");
            defaultTTL = ttl == null ? 0 : DatatypeFactory.newInstance().newDuration(ttl).getTimeInMillis(new Date(0));
            String max = text(doc, "MaxEntries");
            maxEntries = max == null ? 0 : Integer.parseInt(max);
        }
        catch (Exception e)
        {
            throw new CacheException("Invalid cache policy for " + cacheName + ": " + e.getMessage(), e);
        }
        try
        {
            provider = (EhcacheProvider) Class.forName(providerClass).newInstance();
        }
        catch (Exception e)
        {
            throw new CacheException("Cannot create the cache provider " + providerClass, e);
        }
        provider.create(cacheName, maxEntries, defaultTTL);
    }

    /**
     * The policy's time to live, in milliseconds; 0 means entries do not expire.
     */
    public long getDefaultTTL()
    {
        return defaultTTL;
    }

    /**
     * Returns the entry stored under the key, or null; the second argument is not used by this stand-in.
     */
    public CacheEntry get(CacheKey key, Object options) throws CacheException
    {
        return provider.get(key);
    }

    /**
     * Stores the value under the key for ttl milliseconds; an existing entry is kept unless replace is true.
     */
    public CacheEntry put(CacheKey key, Object value, String contentType, long ttl, boolean replace) throws CacheException
    {
        if (!key.isValid())
            throw new CacheException("Invalid cache key " + key);
        if (!replace)
        {
            CacheEntry existing = provider.get(key);
            if (existing != null)
                return existing;
        }
        CacheEntry entry = new CacheEntry(value, contentType);
        provider.put(key, entry, ttl);
        return entry;
    }

    public void shutdown()
    {
        if (provider != null)
            provider.shutdown();
    }

    private static String text(Document doc, String localName)
    {
        NodeList nl = doc.getElementsByTagNameNS("*", localName);
        return nl.getLength() == 0 ? null : nl.item(0).getTextContent().trim();
    }
}
