package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionOperatorConfiguration;
import com.bradetec.xq.service.xcbr.schema.DistinctRule;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * This class implements a configuration based on an operator combining distinct routing expressions.
 */
public class RoutingExpressionOperatorConfigurationImpl 
	implements RoutingExpressionOperatorConfiguration
{
	/**
	 * Given the operator type and the distinct rules it combines,
	 * build a sub-expression for each rule.
	 */
	public RoutingExpressionOperatorConfigurationImpl(String argType,ArrayList argTests)
		throws RoutingRuleException
	{
		super();
		
		// Set variables
		type_ = argType;
		
		// Create sub-expressions
		
		for(int i = 0; i < argTests.size(); i++ )
		{
			// Every element must be a DistinctRule, otherwise a ClassCastException is thrown.
			DistinctRule rule = (DistinctRule)argTests.get(i);
			
			// Assumes getArguments() is not null for each rule.
			int numberOfArguments = new Integer(rule.getArguments().getArgumentCount()).intValue();
			Hashtable args = new Hashtable();
			ArrayList argumentNames = new ArrayList();
			for(int a = 0; a < numberOfArguments; a++)
			{
				String argumentName = rule.getArguments().getArgument(a).getName();
				argumentNames.add(argumentName);
				String argumentContent = rule.getArguments().getArgument(a).getContent();
				// A repeated argument name overwrites the earlier content in the table but stays
				// twice in the name list.
				args.put(argumentName, argumentContent);
			}
			// Overwritten on each pass, so afterwards it holds only the last rule's names, and it
			// stays null when there are no rules.
			argumentNames_ = argumentNames;
			
			// Each sub-expression keeps its own table and name list, built fresh for it.
			rules_.add(new DistinctRoutingExpressionConfigurationImpl(rule.getType(),args,argumentNames));
		}
	}
	
	/**
	 * @see RoutingExpressionOperatorConfiguration#getOperator()
	 */
	public String getOperator()
		throws RoutingRuleException
	{
		// Operator and type are the same value, the type given to the constructor.
		return type_;
	}
	
	/**
	 * @see RoutingExpressionConfiguration#getType()
	 */
	public String getType()
		throws RoutingRuleException
	{
		return type_;
	}
	
	/**
	 * @see RoutingExpressionConfiguration#getArgument(String)
	 */
	public String getArgument(String argArgumentName) throws RoutingRuleException
	{
		// The arguments belong to the member rules, so the operator itself defines none.
		return null;
	}

	/**
	 * @see RoutingExpressionConfiguration#isArgumentDefined(String)
	 */
	public boolean isArgumentDefined(String argArgumentName) throws RoutingRuleException
	{
		return false;
	}

	/**
	 * Get all of the rules for this operator.
	 */
	public List<RoutingExpressionConfiguration> getRules()
	{
		// The live list is returned, so changes by callers alter this configuration.
		return rules_;
	}
	
	/**
	 * @see RoutingExpressionConfiguration#getArgumentNames()
	 */
	public List getArgumentNames() throws RoutingRuleException
	{
		return argumentNames_;
	}

	/**
	 * Get the number of member rules.
	 */
	public int numberOfRules()
		throws RoutingRuleException
	{
		return rules_.size();
	}
	
	private String            type_;
	private List<RoutingExpressionConfiguration> rules_ = new ArrayList<RoutingExpressionConfiguration>();
	private List<String>            argumentNames_;
}
