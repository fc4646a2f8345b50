/*
 * Creates RoutingContextImpl instances, either empty or seeded with a NamespaceContext.
 */
package com.bradetec.xq.service.xcbr.routingRules;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.routingRules.impl.RoutingContextImpl;

import javax.xml.namespace.NamespaceContext;

public class RoutingContextFactory
{
	public static RoutingContext create()
	{
		return new RoutingContextImpl();
	}
	
	public static RoutingContext create( NamespaceContext argNamespaces ) throws RoutingRuleException
	{
		try
		{
            return new RoutingContextImpl( argNamespaces );
		}
		catch( Exception e )
		{
			// Callers see only RoutingRuleException: one thrown by the constructor passes through
			// unchanged, and any other exception is wrapped as its cause.
			if ( e instanceof RoutingRuleException )
			{
				throw ( RoutingRuleException )e;
			}
			else
			{
				throw new RoutingRuleException( e );
			}
		}
	}
}
