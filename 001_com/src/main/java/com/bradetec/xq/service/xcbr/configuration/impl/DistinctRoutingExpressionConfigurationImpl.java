package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * This class implements a configuration based on a distinct routing expression.
 */
public class DistinctRoutingExpressionConfigurationImpl 
	implements RoutingExpressionConfiguration
{
	
	/**
	 * Given the name of the rule type, the arguments and the argument names,
	 * store them for this expression.
	 */
	public DistinctRoutingExpressionConfigurationImpl(String argType,Hashtable argsArguments,ArrayList argsArgumentNames)
		throws RoutingRuleException
	{
		// The table and list are kept as passed, not copied, so later changes by the caller show
		// through the getters.
		super();
		
		// Set variables
		type_ = argType;
		// Argument contents keyed by name; a repeated name keeps only the last content, while the
		// name list still holds every entry.
		arguments_ = argsArguments;
		// Argument names in document order, including duplicates.
		argumentNames_ = argsArgumentNames;
		
	}
	
	/**
	 * @see RoutingExpressionConfiguration#getArgumentNames()
	 */
	public List getArgumentNames() throws RoutingRuleException
	{
		return argumentNames_;
	}

	/**
	 * @see RoutingExpressionConfiguration#getType()
	 */
	public String getType() throws RoutingRuleException
	{
		return type_;
	}

	/**
	 * @see RoutingExpressionConfiguration#getArgument(String)
	 */
	public String getArgument(String argArgumentName) throws RoutingRuleException
	{
		// Returns null for an undefined name; call isArgumentDefined to tell that apart from a
		// stored null.
		return (String)arguments_.get(argArgumentName);
	}

	/**
	 * @see RoutingExpressionConfiguration#isArgumentDefined(String)
	 */
	public boolean isArgumentDefined(String argArgumentName) throws RoutingRuleException
	{
		return arguments_.containsKey(argArgumentName);
	}

	private Hashtable         arguments_;
	private String            type_;
	private ArrayList         argumentNames_;
}
