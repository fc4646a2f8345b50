/*
 * Shared base for the string property tests. It supplies helpers that check whether a message
 * property is defined, read the caseSensitive flag and apply the not flag to a raw result. Its
 * toXML describes a test from the instruction, description and property lists each subclass
 * supplies. Subclass test methods compute a raw boolean and pass it through getActualResult last,
 * so negation is handled in one place.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.StringPropertyTest;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLTagMarker;

import java.util.Properties;

public abstract class BaseStringPropertyTestImpl implements StringPropertyTest
{
	/**
	 * Asks the invocation context whether the message property is defined. Any failure other than
	 * RoutingRuleException is wrapped in one, so callers handle a single exception type.
	 */
	public boolean doesPropertyExist ( InvocationContext argInvocationContext, String argPropertyName )
	throws RoutingRuleException
	{
		try
		{
			boolean returnValue = false;
			
			if ( argInvocationContext.isMessagePropertyDefined( argPropertyName ) )
			{
				returnValue = true;
			}
			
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
	
	/**
	 * Case sensitivity is opt-in. Only a caseSensitive value equal to "true" ignoring case, such
	 * as "True", turns it on. An absent value or anything else, such as "yes", leaves the test
	 * case-insensitive.
	 */
	public boolean isCaseSensitive ( Properties argProperties )
	throws RoutingRuleException
	{
		boolean returnValue = false;
		
		if ( null != argProperties.getProperty( CASE_SENSITIVE_ARGUMENT ) )
		{
			String value = argProperties.getProperty( CASE_SENSITIVE_ARGUMENT );
			
			if ( 0 == value.compareToIgnoreCase( "true" ) )
			{
				returnValue = true;
			}
		}
		
		return returnValue;
	}
	/**
	 * Inverts the raw result when the not argument is "true" ignoring case, so raw true with
	 * not=TRUE returns false. Without the argument, the raw result passes through unchanged.
	 */
	public boolean getActualResult( boolean argReturnValue, Properties argProperties )
	throws RoutingRuleException
	{
		boolean returnValue = argReturnValue;
		
		if ( null != argProperties.getProperty( NOT_ARGUMENT ) )
		{
			String value = argProperties.getProperty( NOT_ARGUMENT );
			
			if ( 0 == value.compareToIgnoreCase( "true" ) )
			{
				if ( returnValue )
				{
					returnValue = false;
				}
				else
				{
					returnValue = true;
				}
			}
		}
			
		return returnValue;
	}
		
	/**
	 * Writes a StringPropertyTest element holding Instruction, Description and one entry for each
	 * required and optional property. Names and descriptions are read at the same index, so each
	 * descriptions array must be at least as long as its names array; otherwise the index error is
	 * wrapped in RoutingRuleException. The tag marker is taken before the outer tag opens and is
	 * handed to closeTags at the end, in place of an endTag for the outer element.
	 */
	public void toXML ( XMLOutputStream argXMLString )
	throws RoutingRuleException
	{
		try
		{
			XMLTagMarker marker = argXMLString.getTagMarker( );
			
			argXMLString.startTag ( getTestType( ) );
	
				argXMLString.writeTag ( null, "Instruction", null, getInstruction(  ) );
				argXMLString.writeTag ( null, "Description", null, getDescription(  ) );
	
				argXMLString.startTag ( "RequiredProperties" );
	
					for ( int i = 0; i < getRequiredProperties( ).length; ++i )
					{
						argXMLString.startTag ( "RequiredProperty" );
							argXMLString.writeTag ( null, "Name", null, getRequiredProperties ( )[i] );
							argXMLString.writeTag ( null, "Description", null, getRequiredPropertiesDescriptions( )[i] );
						argXMLString.endTag ( );
					}
	
				argXMLString.endTag ( );
	
				argXMLString.startTag ( "OptionalProperties" );
	
					for ( int i = 0; i < getOptionalProperties( ).length; ++i )
					{	
						argXMLString.startTag ( "OptionalProperty" );
							argXMLString.writeTag ( null, "Name", null, getOptionalProperties ( )[i] );
							argXMLString.writeTag ( null, "Description", null, getOptionalPropertiesDescriptions( )[i] );
						argXMLString.endTag ( );
					}
	
				argXMLString.endTag ( );
	
			argXMLString.closeTags( marker );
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
	
	public abstract String getInstruction( )
	throws RoutingRuleException;
	
	public abstract String getDescription( )
	throws RoutingRuleException;
	
	public abstract String [ ] getRequiredProperties ( )
	throws RoutingRuleException;
	
	public abstract String [ ] getRequiredPropertiesDescriptions ( )
	throws RoutingRuleException;
	
	public abstract String [ ] getOptionalProperties ( )
	throws RoutingRuleException;
	
	public abstract String [ ] getOptionalPropertiesDescriptions ( )
	throws RoutingRuleException;
	
	private String getTestType( )
	throws RoutingRuleException
	{
		return "StringPropertyTest";
	}

	////////////////////////////////////////////////////////////////////////////
	//Properties
	////////////////////////////////////////////////////////////////////////////

	public String [] DEFAULT_STRING_ARRAY = new String [0];

	/**
	 * These are the keys looked up in the Properties passed to each test and listed by subclasses
	 * for toXML.
	 */
	public static String PROPERTY_NAME_ARGUMENT = "propertyName";
	public static String VALUE_ARGUMENT = "value";
	public static String CASE_SENSITIVE_ARGUMENT = "caseSensitive";
	public static String NOT_ARGUMENT = "not";

	public static String PROPERTY_NAME_ARGUMENT_DESCRIPTION = "The name of the property on the inbound message to be tested";
	public static String VALUE_ARGUMENT_DESCRIPTION = "The value to be tested against";
	public static String CASE_SENSITIVE_ARGUMENT_DESCRIPTION = "If set to 'true' then the test is case sensitive, otherwise case insensitive";
	public static String NOT_ARGUMENT_DESCRIPTION = "If set to 'true' then the result is inversed.";
}
