/*
 * Routing test whose raw result is simply whether the named message property is defined. No value
 * is read or compared, and the not flag turns it into a does-not-exist test.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

public class ExistsStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test ( InvocationContext argInvocationContext, Properties argProperties )
	throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;
			
			// The name comes from the propertyName argument; a value argument, if given, is
			// ignored.
			returnValue = doesPropertyExist ( argInvocationContext, argProperties.getProperty( PROPERTY_NAME_ARGUMENT ) );
			
			// With not=true, a defined property returns false and an undefined one returns true.
			returnValue = getActualResult( returnValue, argProperties );

			return returnValue;
		}
		catch ( Exception e )
		{
			if ( e instanceof RoutingRuleException )
			{
				throw (RoutingRuleException) e;
			}
			else
			{
				throw new RoutingRuleException ( e );
			}
		}
	}
	
	public String getDescription( )
	throws RoutingRuleException
	{
		return "Tests to see if the named property exists, although no value may be specified";
	}
	
	public String getInstruction( )
	throws RoutingRuleException
	{
		return "exists";
	}
		
	/**
	 * propertyName is the only argument this test reads, and it is the only one advertised.
	 */
	public String [ ] getRequiredProperties ( )
	throws RoutingRuleException
	{
		return new String [ ]
		{
			PROPERTY_NAME_ARGUMENT
		};
	}
	public String [ ] getRequiredPropertiesDescriptions ( )
	throws RoutingRuleException
	{
		return new String [ ]
		{
			PROPERTY_NAME_ARGUMENT_DESCRIPTION
		};
	}
	
	public String [ ] getOptionalProperties ( )
	throws RoutingRuleException
	{
		return new String [ 0 ];
	}
	public String [ ] getOptionalPropertiesDescriptions ( )
	throws RoutingRuleException
	{
		return new String [ 0 ];
	}
		
}
