package com.bradetec.xq.service.xcbr.routingRules.expressions;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;

import javax.xml.namespace.NamespaceContext;

/**
 * This interface represents a comparison of an XML document
 * 
 */
public interface RoutingExpression
{
    /**
     * Returns true when the invocation satisfies this expression; compound operators combine the
     * results of their children.
     */
    public boolean route( InvocationContext argInvContext,RoutingContext argInvContextCriteria ) throws RoutingRuleException;
	
	/**
	 * A RoutingExpression Object can be configured from a RoutingExpressionConfiguration object
	 * @param argConfiguration the configuration
	 * @throws RoutingRuleException
	 */
	public void initialize( RoutingExpressionConfiguration argConfiguration ) throws RoutingRuleException;
	
	/**
	 * Supplies the namespace mappings that any XPath in this expression needs in order to resolve
	 * its prefixes.
	 */
	public void initializeXPath( NamespaceContext argNamespaces ) throws RoutingRuleException;
}
