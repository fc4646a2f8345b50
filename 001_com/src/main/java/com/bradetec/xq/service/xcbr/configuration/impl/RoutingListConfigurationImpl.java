/*
 * Turns a schema Destinations element into either a list of routing destinations or an exception
 * description, never both. The constructor picks the mode once. When a routing exception is
 * present, its class and message are kept and the destination list stays null. Otherwise each
 * Destination becomes a RoutingDestinationImpl, in schema order. isException reports the mode by
 * testing that list for null, so callers check it before asking for destinations.
 */
package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingDestination;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.schema.Destination;
import com.bradetec.xq.service.xcbr.schema.Destinations;
import com.bradetec.xq.service.xcbr.schema.RoutingException;

import java.util.ArrayList;
import java.util.List;

public class RoutingListConfigurationImpl 
	implements RoutingListConfiguration
{
	
	/**
	 * This constructor instantiates the object with user-supplied argument given as per JAXB schema.
	 * 
	 * @param argDestinations User-supplied argument object.
	 * @throws RoutingRuleException
	 */
	public RoutingListConfigurationImpl(Destinations argDestinations)
		throws RoutingRuleException
	{
		super();
		
		// argDestinations must not be null; the exception branch wins even if destinations are
		// also listed.
		if(argDestinations.getRoutingException() != null)
		{
			RoutingException exception = argDestinations.getRoutingException();
			setExceptionClass(exception.getClazz());
			setExceptionMessage(exception.getMessage());
		}
		else
		{
			// Created only in this branch, so an element with zero destinations still yields an
			// empty list and isException returns false for it.
			destinations_ = new ArrayList<RoutingDestination>();
		
			int destinations = argDestinations.getDestinationCount();
			for(int i = 0; i < destinations; i++)
			{
				Destination destination = argDestinations.getDestination(i);
				destinations_.add(new RoutingDestinationImpl(destination));
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see RoutingListConfiguration#getDestination(int)
	 */
	public RoutingDestination getDestination(int argIndex) throws RoutingRuleException
	{	
		
		RoutingDestination returnValue;
		
		// Valid only when isException is false, because the list is null in exception mode; the
		// index must lie in 0..count-1 and follows schema order.
		returnValue = destinations_.get(argIndex);
		
		return returnValue;
	}
	
	/*
	 * (non-Javadoc)
	 * @see RoutingListConfiguration#getNumberOfRoutingDestinations()
	 */
	public int getNumberOfRoutingDestinations() throws RoutingRuleException
	{	
		// Like getDestination, this needs the list mode, since the list is null when a routing
		// exception was configured.
		return destinations_.size();
	}
	
	/*
	 * (non-Javadoc)
	 * @see RoutingListConfiguration#getExceptionClass()
	 */
	public String getExceptionClass()
		throws RoutingRuleException
	{
		return exceptionClass_;
	}
	/*
	 * (non-Javadoc)
	 * @see RoutingListConfiguration#getExceptionMessage()
	 */
	public String getExceptionMessage()
		throws RoutingRuleException
	{
		return exceptionMessage_;
	}
	/*
	 * (non-Javadoc)
	 * @see RoutingListConfiguration#isException()
	 */
	public boolean isException()
		throws RoutingRuleException
	{
		boolean returnValue = false;
		
		// The mode comes from the null list rather than the exception fields, so a routing
		// exception with no class or message still counts as an exception.
		if(destinations_ == null)
		{
			returnValue = true;
		}
		
		return returnValue;
	}
	/**
	 * @param argExceptionClass
	 * @throws RoutingRuleException
	 */
	private void setExceptionClass(String argExceptionClass)
		throws RoutingRuleException
	{
		exceptionClass_ = argExceptionClass;
	}
	/**
	 * @param argExceptionMessage
	 * @throws RoutingRuleException
	 */
	private void setExceptionMessage(String argExceptionMessage)
		throws RoutingRuleException
	{
		exceptionMessage_ = argExceptionMessage;
	}
	/**
	 * Null exactly when the source element held a routing exception; the two exception fields stay
	 * null otherwise.
	 */
	private List<RoutingDestination> destinations_;
	private String exceptionClass_;
	private String exceptionMessage_;
	
}
