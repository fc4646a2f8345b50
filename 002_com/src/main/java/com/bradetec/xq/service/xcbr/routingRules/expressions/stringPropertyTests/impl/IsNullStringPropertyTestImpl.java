/*
 * Unlike the length and comparison tests in this package, this test reads the property value from
 * the invocation context whether or not the property is defined. Only that value decides the raw
 * result before the not flag is applied.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Properties;

/**
 * True when the named property's value is null, then optionally negated.
 */
public class IsNullStringPropertyTestImpl extends BaseStringPropertyTestImpl
{
	public boolean test ( InvocationContext argInvocationContext, Properties argProperties )
	throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;

			// The existence result is replaced by the null result below.
			returnValue = doesPropertyExist ( argInvocationContext, argProperties.getProperty( PROPERTY_NAME_ARGUMENT ) );

			// The value is read unconditionally, so for an undefined name the result rests on what
			// the context returns for it.
			String propertyName = argProperties.getProperty( PROPERTY_NAME_ARGUMENT );

			String propertyValue = argInvocationContext.getMessagePropertyValue( propertyName );
			// A defined property with a non-null value gives false here, and with not=true that
			// becomes true.
			if ( propertyValue == null )
			{
				returnValue = true;
			}
			else
			{
				returnValue = false;
			}

			// Negation is applied to the null result.
			returnValue = getActualResult( returnValue, argProperties );

			return returnValue;
		}
		catch ( Exception e )
		{
			// Failures from the context other than RoutingRuleException are wrapped, so callers
			// see one exception type.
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
