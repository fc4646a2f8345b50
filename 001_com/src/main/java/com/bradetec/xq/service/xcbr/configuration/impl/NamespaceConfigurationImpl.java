package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.NamespaceConfiguration;
import com.bradetec.xq.service.xcbr.schema.Namespace;

/**
 * This class represents an individual namespace.
 */
public class NamespaceConfigurationImpl
	implements NamespaceConfiguration
{
	/**
	 * This constructor instantiates the NamespaceConfigurationImpl object with the given
	 * prefix and namespace URI. <br>
	 */
	public NamespaceConfigurationImpl(String argPrefix,String argURI)
	{
		// No check is made, so prefix and URI may be null.
		super();
		prefix_ = argPrefix;
		uri_ = argURI;
	}
	
	/**
	 * This constructor instantiates the NamespaceConfigurationImpl object with the given
	 * Namespace object from JAXB.
	 *
	 * @param argNamespace the given Namespace object from JAXB
	 */
	public NamespaceConfigurationImpl(Namespace argNamespace)
	{
		// The prefix and URI are read once here; later changes to the JAXB object are not seen.
		this(argNamespace.getPrefix(),argNamespace.getURI());
	}
	
	/**
	 * @see com.bradetec.xq.service.xcbr.configuration.NamespaceConfiguration#getURI()
	 */
	public String getURI() throws RoutingRuleException
	{
		return uri_;
	}

	/**
	 * @see com.bradetec.xq.service.xcbr.configuration.NamespaceConfiguration#getPrefix()
	 */
	public String getPrefix() throws RoutingRuleException
	{
		return prefix_;
	}
	private String            prefix_;
	private String            uri_;
}
