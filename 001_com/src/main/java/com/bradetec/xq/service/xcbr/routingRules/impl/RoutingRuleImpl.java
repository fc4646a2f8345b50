/*
 * Represents one routing rule: a routing expression acting as the condition and a routing list
 * holding its destinations, both built through factories from the rule's configuration.
 * initializeXPath must receive the namespace context before route is used; RoutingRulesImpl does
 * this in its constructor. route evaluates the expression and forwards the message to the
 * destinations only on a match. It then returns that match result so the caller can decide whether
 * to keep evaluating further rules. toXML writes a RoutingRule element and closes any tags opened
 * after that point.
 */
package com.bradetec.xq.service.xcbr.routingRules.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRuleConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingRule;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpressionFactory;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingList;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingListFactory;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLTagMarker;

import javax.xml.namespace.NamespaceContext;

/**
 * XCBR routing rule
 * 
 */
public class RoutingRuleImpl 
    implements RoutingRule 
{ 
    /**
     * Both this field and destinations_ stay null under the no-argument constructor, so only the
     * configuration constructor produces a rule that can route.
     */
    private RoutingExpression expression_;
    private RoutingList destinations_;
	private String  description_;

    /* Static */
    private static final String ROOT_TAG = "RoutingRule";
    private static final String DESCRIPTION_TAG = "Description";

    /**************************************************************************
    * default constructor
    */
    public RoutingRuleImpl()
        throws RoutingRuleException
    {
    }

    /**************************************************************************
     * constructor from XML configuration
     */
    public RoutingRuleImpl(RoutingRuleConfiguration argConfiguration)
        throws RoutingRuleException
	{
        // Each factory call builds its part from its own configuration section, and any
        // RoutingRuleException it raises ends construction.
        setRoutingList(argConfiguration.getRoutingList());
        setDescription(argConfiguration.getDescription());
        setRoutingExpression(argConfiguration.getRoutingExpression());
    }

    /**************************************************************************
     * RoutingRule interface
     */
    public void initializeXPath(NamespaceContext argNamespaces)
		throws RoutingRuleException
    {
        getRoutingExpression().initializeXPath(argNamespaces);
    }
    
    public void toXML(XMLOutputStream argOutputStream)
        throws RoutingRuleException
    {
        try
        {
            // The marker records the current nesting depth, and closeTags(marker) closes
            // everything opened after it. This leaves the stream at its original depth for the
            // next rule.
            XMLTagMarker marker = argOutputStream.getTagMarker();
			    argOutputStream.startTag(ROOT_TAG);
 			argOutputStream.closeTags(marker);
        }
        catch(RoutingRuleException e)
        {
			// Rethrown unchanged so it is not wrapped a second time; any other exception is
			// wrapped below.
			throw(e);
        }
        catch(Exception e)
        {
			throw(new RoutingRuleException(e));
        }
    }

    /**************************************************************************
     * RoutingRule interface
     */
    public boolean route(
		InvocationContext   argMessage,
		RoutingContext		argContext)
		throws RoutingRuleException
    {
        boolean returnValue = false;

		// The expression receives both the message and the context, so tracing and namespace state
		// on the context are available during evaluation.
		returnValue = getRoutingExpression().route(argMessage, argContext);

		if(returnValue)
		{
            // Runs only on a match. The method's result reports whether the expression matched,
            // not how routing to the destinations went.
            destinations_.route(argMessage, argContext);
        }
        
        return returnValue;
    }
    
    
    private RoutingExpression getRoutingExpression()
		throws RoutingRuleException
    {
        return expression_;
    }
    
    private void setDescription(String argDescription)
		throws RoutingRuleException
    {
		description_ = argDescription;
    }

    private void setRoutingList(RoutingListConfiguration argConfiguration)
		throws RoutingRuleException
    {
        destinations_ = RoutingListFactory.create(argConfiguration);
    }
    
    private void setRoutingExpression(RoutingExpressionConfiguration argConfiguration)
		throws RoutingRuleException
    {
        expression_ = RoutingExpressionFactory.create(argConfiguration);
    }
}
