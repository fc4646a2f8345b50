package com.bradetec.xq.service.xcbr.routingRules;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.CBRConfiguration;
import com.bradetec.xq.service.xcbr.configuration.CBRConfigurationFactory;
import com.bradetec.xq.service.xcbr.routingRules.impl.RoutingRulesImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates RoutingRules either fresh from a configuration or through a shared cache that is keyed
 * by the raw configuration string.
 */
public class RoutingRulesFactory
{
	/**
	 * The maximum number of routing rules kept in the cache.
	 */
	private static final int MAX_CACHE_SIZE = 100;
	
	/**
	 * This version of <code>RoutingRulesFactory.create()</code> is used for 
	 * creating routingRules directly from the configuration object. This method
	 * always generates a new stateless set of routing rules.
	 * 
	 * @return the new routing rules
	 */
	public static RoutingRules create( CBRConfiguration argConfiguration ) throws RoutingRuleException
	{
		// Produces a new instance on every call and does not read or write the cache.
		return new RoutingRulesImpl( argConfiguration.getRoutingRules() );
	}
	
	/**
	 * check if the routing rules configuration is already cached
	 * @param argRoutingRules the raw string configuration
	 * @return true if they are already cached (created) false otherwise
	 * @throws RoutingRuleException
	 */
	public static boolean isCached( String argRoutingRules ) throws RoutingRuleException
	{
		// ConcurrentHashMap does not allow null keys, so a null argument throws
		// NullPointerException here instead of returning false.
		if ( cachedRules_.get( argRoutingRules ) != null )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * This implementation caches rules from a string just for performance reasons.
	 * It keeps a list of up to MAX_CACHE_SIZE
	 */
	public static RoutingRules getRoutingRulesFromCache( String argRoutingRules ) throws RoutingRuleException
	{
		// Two threads that miss on the same key can both build rules; the second put replaces the
		// first, and each caller keeps its own instance.
		RoutingRules returnValue = cachedRules_.get( argRoutingRules );
		if ( returnValue == null )
		{
			CBRConfiguration config = 
				CBRConfigurationFactory.create( argRoutingRules );
		
			returnValue = RoutingRulesFactory.create( config );
				
			// When the cache is full, new rules are still built and returned but never stored, so
			// every later lookup of that string rebuilds them. Entries are never evicted, and the
			// size check and the put are not atomic, so the limit can be overshot slightly.
			if ( cachedRules_.size() < MAX_CACHE_SIZE )
			{
				cachedRules_.put( argRoutingRules, returnValue );
			}
		}
		return returnValue;
	}
	
	/**
	 * Inserts the given routing rules into the cache under the given key.
	 * Fails if rules are already cached under that key.
	 */
	public static void addRoutingRules( String argRoutingRulesKey, RoutingRules argRoutingRules )
	throws RoutingRuleException
	{
		// The check and the put are separate steps, so a concurrent insert under the same key can
		// slip in between them. This path also ignores MAX_CACHE_SIZE.
		if ( isCached( argRoutingRulesKey ))
		{
			throw new RoutingRuleException( "The routing rules are already cached" );
		}
		else
		{
			cachedRules_.put( argRoutingRulesKey, argRoutingRules );
		}
	}
	
	/**
	 * all of the routing rules that have been cached
	 */
	private static Map<String, RoutingRules> cachedRules_ =
		new ConcurrentHashMap<String, RoutingRules>();
}
