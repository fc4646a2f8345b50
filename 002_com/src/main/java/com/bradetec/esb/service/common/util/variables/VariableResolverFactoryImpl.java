package com.bradetec.esb.service.common.util.variables;

import java.util.HashMap;
import java.util.Map;

/**
 * The variable factories, by scheme.
 */
public class VariableResolverFactoryImpl
{
	private final Map<String, VariableFactory> m_resolvers = new HashMap<String, VariableFactory>();

	public void registerResolver(String scheme, VariableFactory resolver)
	{
		// Registering a scheme again replaces its earlier factory; scheme names match
		// case-sensitively.
		m_resolvers.put(scheme, resolver);
	}

	/**
	 * The factory of the scheme, or null.
	 */
	public VariableFactory getResolver(String scheme)
	{
		return m_resolvers.get(scheme);
	}
}
