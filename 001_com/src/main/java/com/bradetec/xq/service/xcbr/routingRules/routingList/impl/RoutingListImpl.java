/*
 * Holds a routing list in one of two modes, fixed at construction from the configuration. In
 * exception mode it stores an exception class name and message. Otherwise it builds one endpoint
 * per configured destination, in configuration order. Routing then either raises the configured
 * exception or runs each endpoint in turn. Each step is first reported to the routing context, and
 * the context's routing-disabled flag decides whether the real action happens.
 */
package com.bradetec.xq.service.xcbr.routingRules.routingList.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingDestination;
import com.bradetec.xq.service.xcbr.configuration.RoutingListConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingEndpoint;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingEndpointFactory;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingList;

import java.util.ArrayList;

public class RoutingListImpl implements RoutingList
{
	/**
	 * Null exactly when the list is in exception mode; isExceptionEndpoint relies on this.
	 */
	private ArrayList<RoutingEndpoint> routingList_;

	/**
	 * Class name and message are set only in exception mode and are used only there.
	 */
	private String exceptionClass_;
	private String exceptionMessage_;



	public RoutingListImpl (RoutingListConfiguration argRoutingListConfig) throws RoutingRuleException
	{
		try
		{
			// The two modes never mix: an exception list builds no endpoints.
			if (argRoutingListConfig.isException())
			{
				exceptionClass_   = argRoutingListConfig.getExceptionClass();
				exceptionMessage_ = argRoutingListConfig.getExceptionMessage();
			}
			else
			{
				routingList_ = new ArrayList<RoutingEndpoint>();
				int destinations = argRoutingListConfig.getNumberOfRoutingDestinations();
				// Endpoints are created eagerly and in index order. An unknown destination type
				// therefore fails the whole constructor, not a later route call.
				for (int i = 0; i < destinations; i++)
				{
					RoutingDestination destination = argRoutingListConfig.getDestination(i);
					RoutingEndpoint endpoint = RoutingEndpointFactory.create(destination);
					routingList_.add(endpoint);
				}
			}

		}
		catch (RoutingRuleException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RoutingRuleException(e);
		}

	}


	public void route (InvocationContext argMessage, RoutingContext argRoutingContext) throws RoutingRuleException
	{
		try
		{
			if (isExceptionEndpoint())
			{
				// The class is loaded and instantiated on each route call. It needs an accessible
				// no-argument constructor and must be an Exception, or the resulting error is
				// wrapped as a RoutingRuleException.
				Class exceptionClass = Class.forName(exceptionClass_);
				Object exceptionObject = exceptionClass.newInstance();
				Exception t = (Exception)exceptionObject;
				// The configured message is carried as the cause, because the instance was built
				// without a message.
				t.initCause(new Exception(exceptionMessage_));
				argRoutingContext.trace(t);

				// With routing disabled, the exception is only traced, not thrown, so the call
				// returns normally.
				if (!argRoutingContext.getRoutingDisabled())
				{
					throw t;
				}
			}
			else
			{
				// Endpoints run in list order. If one throws, the ones after it are neither traced
				// nor routed.
				for (int i = 0; i < size(); i++)
				{

					RoutingEndpoint endpoint = get(i);
					argRoutingContext.trace(endpoint);

					// Tracing happens before this check, so with routing disabled every endpoint
					// is still reported but none adds an address.
					if (!argRoutingContext.getRoutingDisabled())
					{
						endpoint.route(argMessage);
					}
				}
			}
		}
		catch (RoutingRuleException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// Failures of any other type, including an instantiated non-routing exception, are
			// wrapped as RoutingRuleException.
			throw new RoutingRuleException(e);
		}
	}

	private RoutingEndpoint get (int argIndex)
	{
		return routingList_.get(argIndex);
	}

	private int size () throws RoutingRuleException
	{
		return routingList_.size();
	}


	// a list configured to raise an exception has no endpoint list
	private boolean isExceptionEndpoint () throws RoutingRuleException
	{
		boolean returnValue = false;
		// An empty but non-null list is not exception mode. Routing it traces nothing and adds no
		// addresses.
		if (routingList_ == null)
		{
			returnValue = true;
		}

		return returnValue;

	}
}
