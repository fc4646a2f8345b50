/*
 * Builds one routing rule's configuration from its schema RoutingRule: a routing expression plus
 * the routing list of destinations. The rule's choice holds either a distinct rule or an operator.
 * A distinct rule becomes a single expression with its named arguments. An operator's distinct
 * rules are gathered and handed to an operator expression, which builds one sub-expression each.
 * The destinations are converted after the expression, and any other exception is wrapped, so
 * construction completes or throws RoutingRuleException.
 */
package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingRuleConfiguration;
import com.bradetec.xq.service.xcbr.schema.DistinctRule;
import com.bradetec.xq.service.xcbr.schema.Operator;
import com.bradetec.xq.service.xcbr.schema.RoutingRule;

import java.util.ArrayList;
import java.util.Hashtable;

public class RoutingRuleConfigurationImpl 
	implements RoutingRuleConfiguration 
{
	/**
	 * This constructor builds the object with the given Routing rule. <br>
	 * 
	 * @param argRule instance of JAXB's Routingrule.
	 * @throws RoutingRuleException
	 */
	public RoutingRuleConfigurationImpl(RoutingRule argRule)
		throws RoutingRuleException
	{
		super();
		
		try
		{
			// Kept so that getDescription reads the description from the schema object on each
			// call.
			rule_ = argRule;
			
			// The distinct rule is checked first, so it wins if both are set; if neither is set,
			// configuration_ stays null while the routing list is still built.
			if(argRule.getRoutingRuleChoice().getDistinctRule() != null)
			{
				DistinctRule rule = argRule.getRoutingRuleChoice().getDistinctRule();
				
				int numberOfArguments = new Integer(rule.getArguments().getArgumentCount()).intValue();
				Hashtable args = new Hashtable();
				ArrayList argNames = new ArrayList();
				// Names go into a list as well as the table to keep their order. A repeated name
				// adds a second list entry, but the table keeps the later content: a=1, b=2, a=3
				// gives names [a, b, a] and table {a=3, b=2}. A null name or content makes
				// Hashtable.put throw NullPointerException, which the catch below wraps.
				for(int i = 0; i < numberOfArguments; i++)
				{
					String argumentName = rule.getArguments().getArgument(i).getName();
					argNames.add(argumentName);
					String argumentValue = rule.getArguments().getArgument(i).getContent();
					args.put(argumentName, argumentValue);
				}
				
				configuration_ = new DistinctRoutingExpressionConfigurationImpl(rule.getType(),args,argNames);
			}
			else if(argRule.getRoutingRuleChoice().getOperator() != null)
			{
				Operator operator = argRule.getRoutingRuleChoice().getOperator();				
	
				// Only the DistinctRule objects are gathered here; the operator expression's
				// constructor extracts their arguments.
				ArrayList tests = new ArrayList();				
				int ruleCount = new Integer(operator.getDistinctRuleCount()).intValue();
				for(int i = 0; i < ruleCount; i++)
				{
					DistinctRule rule = operator.getDistinctRule(i);
					tests.add(rule);
				}
				
				configuration_ = new RoutingExpressionOperatorConfigurationImpl(operator.getType(),tests);
			}
			
			routingList_ = new RoutingListConfigurationImpl(argRule.getDestinations());	
		}
		catch(RoutingRuleException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			// Wraps other failures, such as a NullPointerException from a missing schema child,
			// keeping the cause.
			throw new RoutingRuleException(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see RoutingRuleConfiguration#getDescription()
	 */
	public String getDescription() throws RoutingRuleException
	{	
		return rule_.getDescription();
	}
	
	/*
	 * (non-Javadoc)
	 * @see RoutingRuleConfiguration#getRoutingList()
	 */
	public RoutingListConfiguration getRoutingList() throws RoutingRuleException
	{
		return routingList_;
	}
	
	/*
	 * (non-Javadoc)
	 * @see RoutingRuleConfiguration#getRoutingExpression()
	 */
	public RoutingExpressionConfiguration getRoutingExpression() throws RoutingRuleException
	{
		return configuration_;
	}

	
	private RoutingRule rule_;
	private RoutingExpressionConfiguration configuration_;
	private RoutingListConfiguration routingList_;

}
