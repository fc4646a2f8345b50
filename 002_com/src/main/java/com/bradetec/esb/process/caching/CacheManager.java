/*
 * Keeps one cache engine per named cache, built from a caching definition, and stores and looks up
 * entries by cache name. setupCaches must run before getEntry or putEntry, because those read
 * engines from the map that setupCaches fills. computeCacheKeys evaluates each cache's key
 * expression against the first incoming message and pairs the result with a scope string to form
 * the CacheKey that callers pass to getEntry and putEntry.
 */
package com.bradetec.esb.process.caching;

import com.progress.utilities.cache.engine.CacheEngine;
import com.progress.utilities.cache.engine.CacheEngineEnvironment;
import com.progress.utilities.cache.engine.CacheEntry;
import com.progress.utilities.cache.engine.CacheException;
import com.progress.utilities.cache.engine.CacheKey;
import com.progress.utilities.cache.engine.Parameters;
import com.progress.utilities.cache.engine.ehcache.EhcacheProvider;
import com.bradetec.esb.expression.Expression;
import com.bradetec.esb.expression.ExpressionContext;
import com.bradetec.esb.expression.el.ELExpressionFactory;
import com.bradetec.esb.expression.el.ELUtils;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    /**
     * Engines by cache name. createCache adds an entry only after init succeeds, so a failed cache
     * leaves no entry and a later setupCaches retries it.
     */
    private final Map<String, CacheEngine> caches = new HashMap<>();

    private static final ELExpressionFactory s_expressionFactory = ELUtils.createExpressionFactory();

    /**
     * Sets up the caches which are defined as part of the Caching definition.
     *
     * @param caching the caching definition
     * @param parameters the process parameters that used for the initialization of the caches
     * @throws CachingException if there is an error in setting up the caches
     */
    public void setupCaches(CachingDefinition caching, XQParameters parameters) throws CachingException {
        for (CacheReferences cache : caching.getCaches().values()) {
            // A name already in the map is skipped, so calling this again, or naming one cache
            // twice, keeps the first engine.
            if (caches.containsKey(cache.getCacheName())) {
                continue;
            }

            try {
                createCache(cache, parameters);
            } catch (CacheException e) {
                // The first failure ends the loop, and caches set up before it stay in the map.
                throw new CachingException("Cannot set up cache named '" + cache.getCacheName() + "' due to: " + e.getMessage(), e);
            }
        }
    }

    private void createCache(CacheReferences cache, final XQParameters parameters) throws CacheException {
        // Default policy used when no stored policy can be read: entries live 60 minutes (PT60M),
        // at most 10000 entries with LRU eviction, not clustered and not persistent.
        String policyContent = "" +
            "<p1:CachePolicy xmlns:p1=\"http://www.bradetec.com/sonicxq\">" +
            " <p1:Expiration>" +
            " <p1:TimeToLive>PT60M</p1:TimeToLive>" +
            " </p1:Expiration>" +
            " <p1:Eviction>" +
            " <p1:MaxEntries>10000</p1:MaxEntries>" +
            " <p1:Strategy>" +
            " <p1:BuiltIn>LRU</p1:BuiltIn>" +
            " </p1:Strategy>" +
            " </p1:Eviction>" +
            " <p1:ClusteredMode>off</p1:ClusteredMode>" +
            " <p1:Durability>non_persistent</p1:Durability>" +
            " <p1:OperationMode>L1</p1:OperationMode>" +
            " </p1:CachePolicy>";

        final String cacheName = cache.getCacheName();

        try {
            final URL config = new URL("sonicfs:///System/SonicESB/" + cacheName + ".esbcache");

            final InputStream is = config.openStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            final StringBuilder out = new StringBuilder();
            String line;
            // readLine drops line breaks, so the lines of the policy file are joined with no
            // separator.
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }

            // The default is replaced only after the whole file has been read; a failure while
            // opening or reading keeps the default.
            policyContent = out.toString();
            reader.close();
        } catch (Exception ex) {
            // keep the default policy
        }

        // Adapts the process parameters to the cache engine's Parameters interface
        final Parameters parameterWrapper = new Parameters() {
            // Each lookup the engine makes is answered from the process parameters given to
            // setupCaches.
            public String get(String parameter) throws Exception {
                return parameters.getParameter(parameter, 1);
            }
        };

        final CacheEngineEnvironment environment = new CacheEngineEnvironment();

        final CacheEngine cacheEngine = new CacheEngine(environment);
        cacheEngine.init(cacheName, policyContent, EhcacheProvider.class.getName(), parameterWrapper);

        // Reached only if init did not throw; a CacheException from init goes up to setupCaches,
        // which wraps it.
        caches.put(cacheName, cacheEngine);
    }

    public void shutdown(){
      // Engines stay in the map after shutdown, so a later setupCaches skips their names.
      for(CacheEngine cache:caches.values()){
        cache.shutdown();
      }
    }


    public Map<String, Serializable> computeCacheKeys(final CachingDefinition caching, final XQServiceContext serviceContext) {
        final Map<String, Serializable> result = new HashMap<String, Serializable>();

        // Key expressions see only the message of the first incoming envelope.
        final XQMessage message = serviceContext.getFirstIncoming().getMessage();

        final ExpressionContext context = s_expressionFactory.createContext();
        ELUtils.prepareDefaultExpressionContext(context, message, serviceContext);
        // One context, holding the message, service context and namespace map, is reused for every
        // cache's expression.
        ELUtils.setNamespaceMap(context, caching.getNamespaceMap());

        for (final CacheReferences cache : caching.getCaches().values()) {
            final Expression expression = s_expressionFactory.createExpression(context, cache.getKeyExpression(), String.class);
            final String keyValue = (String) expression.getValue(context);
            final String keyContext = computeKeyContext(cache.getKeyContext(), serviceContext);
            final CacheKey key = new CacheKey(keyValue, keyContext);
            // A cache whose key is not valid gets no entry, so callers find nothing under its key
            // id; two caches sharing a key id leave only one value.
            if (key.isValid()) {
                result.put(cache.getKeyId(), key);
            }
        }

        return result;
    }

    private String computeKeyContext(final String keyContext, XQServiceContext serviceContext) {
        // step and top-level-process both build an address from the top process name, step adding
        // the step name; address uses the service's own address; none gives null.
        if ("step".equals(keyContext)) {
            return new XQAbstractAddressImpl(serviceContext.getProcessContext().getTopProcessName(),
                    2,
                    serviceContext.getProcessContext().getStepName()).toString();
        } else if ("address".equals(keyContext)) {
            return serviceContext.getAddressFactory().getSelfAddress().toString();
        } else if ("top-level-process".equals(keyContext)) {
            return new XQAbstractAddressImpl(serviceContext.getProcessContext().getTopProcessName(),
                    2).toString();
        } else if ("none".equals(keyContext)) {
            return null;
        }

        // Any other value ends here, including null, since every equals check fails on it.
        throw new IllegalArgumentException("The value of the cache key context enumeration cannot be " + keyContext);
    }

    public Object getEntry(String cacheName, Serializable cacheKey) throws CachingException {
        // The assert runs only with assertions enabled; otherwise a key that is not a CacheKey
        // fails at the cast with ClassCastException.
        assert cacheKey instanceof CacheKey;
        CacheKey key = (CacheKey)cacheKey;

        // A name that setupCaches never created gives null here, and the get below then throws
        // NullPointerException.
        final CacheEngine cacheEngine = caches.get(cacheName);

        try {
            final CacheEntry cacheEntry = cacheEngine.get(key, null);

            return cacheEntry != null ? cacheEntry.getValue() : null;
        } catch (CacheException e) {
            throw new CachingException(e);
        }
    }

    public Object putEntry(String cacheName, Serializable cacheKey, Object value) throws CachingException {
        assert cacheKey instanceof CacheKey;
        CacheKey key = (CacheKey)cacheKey;

        final CacheEngine cacheEngine = caches.get(cacheName);

        try {
            final CacheEntry cacheEntry
                    = cacheEngine.put(key, value, "test/content", cacheEngine.getDefaultTTL(), true);

            return cacheEntry.getValue();
        } catch (CacheException e) {
            throw new CachingException(e);
        }
    }
}
