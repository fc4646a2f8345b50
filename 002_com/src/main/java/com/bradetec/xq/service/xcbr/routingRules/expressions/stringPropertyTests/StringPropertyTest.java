/*
 * Contract for string property tests. It adds to the inherited routing test a way for each test to
 * write its own self-description as XML.
 */
package com.bradetec.xq.service.xcbr.routingRules.expressions.stringPropertyTests;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingTest;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

public interface StringPropertyTest extends RoutingTest
{
	void toXML ( XMLOutputStream argXMLString )
	throws RoutingRuleException;
}
