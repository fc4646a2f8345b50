package com.bradetec.xq.service.xcbr.routingRules;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

import javax.xml.namespace.NamespaceContext;

/**
 * A single rule that decides whether an invocation matches, evaluated within a shared
 * RoutingContext.
 */
public interface RoutingRule
{
	/**
	 * Initializing the XPath
	 * @param argNamespaces the namespace to map prefixes in the expressions
	 * @throws RoutingRuleException
	 */
	public void initializeXPath( NamespaceContext argNamespaces ) throws RoutingRuleException;
	
	/**
	 * actually perform the routing.
	 * @param argInvContext
	 * @param argInvContextCriteria
	 * @return true if the context matches the criteria
	 * @throws RoutingRuleException
	 */
	public boolean route( InvocationContext argInvContext, RoutingContext argInvContextCriteria ) throws RoutingRuleException;
		
	/**
	 * This method will write the state of the rule as XML to the given stream.
	 * @param argXMLOutputStream the stream the XML form of this rule is written to
	 */
	public void toXML( XMLOutputStream argXMLOutputStream ) throws RoutingRuleException;
}
