/*
 * Routing test that passes when the named message property is defined and its value has exactly
 * the length given by the value argument. The optional not flag is then applied to that result.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

public class IsLengthEqualToStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test ( InvocationContext argInvocationContext, Properties argProperties )
	throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;
			
			if (
				doesPropertyExist ( argInvocationContext, argProperties.getProperty( PROPERTY_NAME_ARGUMENT ) )
			)
			{
				String propertyName = argProperties.getProperty( PROPERTY_NAME_ARGUMENT );
				String propertyValue = argInvocationContext.getMessagePropertyValue( propertyName );

				//The argument is passed as a string but it needs to be an int
				String value = argProperties.getProperty( VALUE_ARGUMENT );
				if ( value == null )
				{
					//The value must be present.  Otherwise the length test will fail
					throw new RoutingRuleException ( "Cannot perform Ends with test with no comparison value" );
				}
				// parseInt throws NumberFormatException for text such as "five", which the catch
				// below wraps in RoutingRuleException. A negative number parses but can never
				// equal a length.
				int length = Integer.parseInt( value );
				
				// Length counts UTF-16 chars: value "5" with property value "hello" gives true,
				// and with "hello!" it gives false.
				if ( propertyValue.length( ) == length )
				{
					returnValue = true;
				}
			}
			
			// An undefined property reaches this line as false and skips the parse, so a bad
			// number only fails when the property exists.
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
		return "";
	}
	
	public String getInstruction( )
	throws RoutingRuleException
	{
		return "";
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
