/*
 * Maps each test name used in routing rules to one shared instance of its implementation class.
 * getTest reads the map through getTests, which builds it through initializeTests on first use.
 * Names and class names live in two parallel arrays that are paired by index, and every caller
 * asking for the same name gets the same object back.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests;

import com.bradetec.xq.service.xcbr.RoutingRuleException;

import java.util.HashMap;
import java.util.Map;

public class StringPropertyTestFactory
{
	/**
	 * Looks up a test by its exact name, so "startsWith" yields the
	 * StartsWithStringPropertyTestImpl instance. An unknown or null name finds nothing in the
	 * HashMap and raises RoutingRuleException naming it.
	 */
	public static StringPropertyTest getTest ( String argTestName )
	throws RoutingRuleException
	{
		StringPropertyTest returnValue = null;
		
		Map tests = getTests(  );

		returnValue = (StringPropertyTest) tests.get( argTestName );

		if ( returnValue == null )
		{
			throw new RoutingRuleException ( "Cannot find rule implementation for the test named " + argTestName );
		}
		
		return returnValue;
	}
	
	/**
	 * Reads the volatile field without locking. Only while it is still null does this enter the
	 * synchronized initializer and then read the field again.
	 */
	private static Map getTests (  )
	throws RoutingRuleException
	{
		Map returnValue = null;
		
		returnValue = sTESTImplementations_;
		
		if ( null == returnValue )
		{
			initializeTests ( );
			returnValue = sTESTImplementations_;
		}
		
		return returnValue;
	}
	
	/**
	 * The null check is repeated under the lock so that threads racing on first use build the map
	 * only once. The map is filled locally and assigned only after every class has loaded, so
	 * readers never see a partial map. If any step fails, the field stays null and the next call
	 * tries again.
	 */
	private static synchronized void initializeTests ( )
	throws RoutingRuleException
	{
		try
		{
			if ( null ==  sTESTImplementations_ )
			{
				Map tests = new HashMap(  );

				// A length mismatch would pair names with the wrong classes.
				if ( TESTS.length != TEST_IMPLS.length )
				{
					throw new RoutingRuleException ( "The number of rules and implementations cannot be different" );
				}

				//Loop through the rule implementations to create them
				for ( int i = 0; i < TESTS.length; ++i )
				{
					String currentTestName = TESTS[i];
					String currentClassname = TEST_IMPLS[i];

					//Load the implementation class
					Class currentClass = Class.forName( currentClassname );

					//Create an instance of the implementation class
					Object testImplObj = currentClass.newInstance(  );

					//Cast to the test interface
					StringPropertyTest test = (StringPropertyTest) testImplObj;

					tests.put( currentTestName, test );
				}

				sTESTImplementations_ = tests;
			}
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

	private static volatile Map sTESTImplementations_ = null;

	private static final String [ ] TESTS =
	{
		"exists",
		"isNull",
		"lengthEqualTo",
		"lengthLessThan",
		"lengthGreaterThan",
		"equalsValue",
		"startsWith",
		"endsWith",
		"valueEqualsProperty",
		"valueEqualsXPathValue"
	};
	
	private static final String [ ] TEST_IMPLS =
	{
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.ExistsStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.IsNullStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.IsLengthEqualToStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.IsLengthLessThanStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.IsLengthGreaterThanStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.EqualsValueStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.StartsWithStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.EndsWithStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.ValueEqualsPropertyStringPropertyTestImpl",
		"com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests.impl.ValueEqualsXPathValueStringPropertyTestImpl"
	};
}
