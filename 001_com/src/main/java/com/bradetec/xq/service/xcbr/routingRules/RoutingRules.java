package com.bradetec.xq.service.xcbr.routingRules;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;

import java.util.Arrays;
import java.util.List;

/**
 * A complete set of routing rules kept under the ROOT_TAG element and processed in either distinct
 * or sequential mode.
 */
public interface RoutingRules
{
	/**
	 * This is the "special" name for the constant for the top-level tag
	 * under which all of the rules are located.
	 */
	public static final String ROOT_TAG =  "RoutingRules" ;
	
	/**
	 * This Distinct batch processing has all of the routing rules operate on the same
	 * EventContext and routes all of the endpoints that match at least once.
	 * 
	 * The Sequential batch processing is successive application of the routing rules where
	 * the message is only presented to the next routing rule if and only if it passes
	 * this one. It ends when a rule matches
	 */
	public static final List<String> ROUTING_RULE_PROCESSORS = 
		Arrays.asList( new String[] { "distinct", "sequential" });
	/**
	 * These indexes are positions in ROUTING_RULE_PROCESSORS, so "distinct" is at 0 and
	 * "sequential" at 1; reordering that list changes what each constant means.
	 */
	public static final int DISTINCT_INDEX = 0;
	/**
	 * Derived from DISTINCT_INDEX so that the two indexes always stay adjacent.
	 */
	public static final int SEQUENTIAL_INDEX = DISTINCT_INDEX + 1;
	
	/**
	 * This is the main method on the interface of a RoutingRules. It evaluates
	 * whether the context falls within its rules.
	 * 
	 * Routing of a context should follow the following rules:<br>
	 * <ol>
	 * <li> If the rules are Distinct then each Endpoint matches that the Context falls 
	 * within any one of the rules activates that destination. The Destinations should be 
	 * targeted in the order in which the XPath rules are defined.
	 * <li> If the rules are Sequential then each Endpoint matches only when the
	 * Context falls within the first rule. The Destinations should be
	 * targeted in the order in which the XPath rules are defined.
	 * </ol>
	 *  
	 *  @param argRoutingContext the InvocationContext of the target data
	 *  @param argRoutingCriteria a RoutingContext into the specified routing decisions to make
	 *  
	 *  @return the result of the routing
	 * 
	 * @throws RoutingRuleException
	 */
	public boolean route( InvocationContext argRoutingContext, RoutingContext argRoutingCriteria ) 
    	throws RoutingRuleException;
    	
	/**
	 * This method will persist the state of the rules in an XML document in
	 * a string.
	 * @return an XML form of these rules.
     * @throws RoutingRuleException
	 */
	public String toXML() throws RoutingRuleException;
}
