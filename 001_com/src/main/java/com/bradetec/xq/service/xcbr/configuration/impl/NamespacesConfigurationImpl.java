package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.NamespaceConfiguration;
import com.bradetec.xq.service.xcbr.configuration.NamespacesConfiguration;
import com.bradetec.xq.service.xcbr.schema.Namespaces;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the namespaces contained in the configuration. 
 */
public class NamespacesConfigurationImpl 
	implements NamespacesConfiguration 
{
	/**
	 * This constructor builds the namespaces from the given JAXB Namespaces object,
	 * which may be null.
	 *
	 * @param argNamespaces the given JAXB Namespaces object.
	 * @throws RoutingRuleException
	 */
	public NamespacesConfigurationImpl(Namespaces argNamespaces)
		throws RoutingRuleException
	{
		super();
		
		// A null Namespaces object yields an empty list rather than an error, so count() returns
		// zero.
		if (argNamespaces != null)
		{
			for(int i = 0; i < argNamespaces.getNamespaceCount(); i++)
			{
				NamespaceConfiguration ns = 
					new NamespaceConfigurationImpl(argNamespaces.getNamespace(i));
				// Order follows the document, so index i here matches index i of getPrefixes and
				// getURIs.
				namespaces_.add(ns);
			}
		}
	}

	/**
	 * @see com.bradetec.xq.service.xcbr.configuration.NamespacesConfiguration#count()
	 */
	public int count() throws RoutingRuleException
	{
		return namespaces_.size();
	}

	/**
	 * @see com.bradetec.xq.service.xcbr.configuration.NamespacesConfiguration#getNamespace(int)
	 */
	public NamespaceConfiguration getNamespace(int argIndex)
		throws RoutingRuleException
	{
		NamespaceConfiguration returnValue;
		
		// Throws IndexOutOfBoundsException when the index is outside 0 to count()-1.
		returnValue = namespaces_.get(argIndex);
		
		return returnValue;
	}

	/**
	 *  See super interface.
	 */
	public String[] getPrefixes() throws RoutingRuleException
	{
		// With no namespaces an empty array is returned, never null.
		String[] returnValue = new String[0];
		
		if( this.count() > 0)
		{
			returnValue = new String[this.count()];
			for( int i=0; i < this.count(); i++)
			{
				// Entries stay aligned with getURIs, so prefixes[i] pairs with uris[i].
				returnValue[i] = this.getNamespace(i).getPrefix();
			}
		}
		
		return returnValue;
	}

	/**
	 *  See super interface.
	 */
	public String[] getURIs() throws RoutingRuleException
	{
		// With no namespaces an empty array is returned, never null.
		String[] returnValue = new String[0];
		
		if( this.count() > 0)
		{
			returnValue = new String[this.count()];
			for( int i=0; i < this.count(); i++)
			{
				returnValue[i] = this.getNamespace(i).getURI();
			}
		}
		
		return returnValue;
	}

	private List<NamespaceConfiguration> namespaces_ = new ArrayList<NamespaceConfiguration>();
}
