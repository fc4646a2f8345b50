/*
 * Routing test that passes when the named message property is defined and its value equals the
 * given value. The comparison ignores case unless caseSensitive is "true", and the optional not
 * flag is applied afterwards.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

public class EqualsValueStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test ( InvocationContext argInvocationContext, Properties argProperties )
	throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;

			// An undefined property skips the comparison, so the value argument is only needed
			// when the property exists.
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
		
				// For example, property value "Order" against value "order" is equal by default
				// but unequal with caseSensitive=true.
				if ( isCaseSensitive(argProperties) )
				{
					// compareTo returns zero only for identical character sequences, so zero means
					// an exact match.
					returnValue = ( propertyValue.compareTo( value ) == 0 );
				}
				else
				{
					returnValue = ( propertyValue.compareToIgnoreCase( value ) == 0 );
				}
			}

			// Negation is applied to the compared result, or to false when the property was
			// undefined.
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
		return "Tests to see if the named property exists and contains the specified value";
	}
	
	public String getInstruction( )
	throws RoutingRuleException
	{
		return "equalsValue";
	}
	
	public String [ ] getRequiredProperties ( )
	throws RoutingRuleException
	{
		return new String [ 0 ];
	}
	public String [ ] getRequiredPropertiesDescriptions ( )
	throws RoutingRuleException
	{
		return new String [ 0 ];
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
