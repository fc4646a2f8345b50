package com.bradetec.xq.service.xcbr.namespace;

import com.bradetec.xqimpl.util.xml.NamespaceContextImpl;

import javax.xml.namespace.NamespaceContext;

/**
 * Builds a NamespaceContext from parallel prefix and URI arrays, where index i of one pairs with
 * index i of the other.
 */
public class NamespaceContextFactory
{
	/**
	 * Both arrays null gives an empty context; exactly one null, or unequal lengths, throws
	 * IllegalArgumentException before any namespace is declared.
	 */
	public static NamespaceContext create( String[] argPrefixes, String[] argURIs ) throws IllegalArgumentException
	{
		NamespaceContextImpl returnValue = new NamespaceContextImpl();
		
		// if the prefixes are null that means there are no namespaces so ignore the 
		// namespaces
		if ( argPrefixes != null )
		{
			// if there are namespaces then the URIs must not be null.
			if ( argURIs == null )
			{
				throw new IllegalArgumentException( "The prefixes and uris must both be defined" );
			}
			
			// the prefixes and URIs must be of the same length
			if ( argPrefixes.length != argURIs.length )
			{
				throw new IllegalArgumentException( "The number of prefixes and URIs must be the same length" );
			}
			
			// if we get here then the arrays of the same length and we can use them to declare
			// namespaces
			for ( int i = 0; i < argPrefixes.length; i++ )
			{
				String currentPrefix = argPrefixes[i];
				String currentURI = argURIs[i];
				// Entries are declared in array order, so a prefix repeated in the array is
				// handled by whatever declareNamespace does with a second declaration.
				returnValue.declareNamespace( currentPrefix, currentURI );
			}
		}
		else
		{
			// A URI array without prefixes is rejected rather than ignored, so mismatched
			// configuration is never silently dropped.
			if ( argURIs != null )
			{
				throw new IllegalArgumentException( "The uris and Prefixes must both be null" );
			}
		}
		
		return returnValue;
	}
}
