/*
 * Routing test that passes when the named message property is defined and its value ends with the
 * given value. The optional not flag is then applied to that result.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

public class EndsWithStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test ( InvocationContext argInvocationContext, Properties argProperties )
	throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;

			// An undefined property leaves the raw result false without reading the value
			// argument, so with not=true a missing property yields true.
			if (
				doesPropertyExist ( argInvocationContext, argProperties.getProperty( PROPERTY_NAME_ARGUMENT ) )
			)
			{
				String propertyName = argProperties.getProperty( PROPERTY_NAME_ARGUMENT );
				String propertyValue = argInvocationContext.getMessagePropertyValue( propertyName );

				String value = argProperties.getProperty( VALUE_ARGUMENT );
				if ( value == null )
				{
					throw new RoutingRuleException ( "Cannot perform Ends with test with no comparison value" );
				}

				// String.endsWith compares case-sensitively whatever caseSensitive says, so
				// "order.xml" ends with ".xml" but not with ".XML".
				returnValue = propertyValue.endsWith( value );
			}

			returnValue = getActualResult( returnValue, argProperties );

			return returnValue;
		}
		catch ( Exception e )
		{
			// RoutingRuleException passes through as it is; anything else, such as a failure from
			// the context, is wrapped.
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
		return "Tests to see if the named property exists and ends with the specified string";
	}
	
	public String getInstruction( )
	throws RoutingRuleException
	{
		return "endsWith";
	}
	
	/**
	 * propertyName is advertised through toXML as the one required argument.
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
