/*
 * Holds a routing destination's name and type in two plain fields that subclasses fill through the
 * final setters, as the schema-based destination does in its constructor. Only getName can be
 * overridden.
 */
package com.bradetec.xq.service.xcbr.configuration.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingDestination;

public abstract class BaseRoutingDestination
	implements RoutingDestination
{
		
	public BaseRoutingDestination()
	{
		
	}
	
	/* (non-Javadoc)
	 * @see RoutingDestination#getName()
	 */
	public String getName() throws RoutingRuleException
	{
		// Null until setName has been called, since the constructor sets nothing.
		return name_;
	}

	/* (non-Javadoc)
	 * @see RoutingDestination#getName()
	 */
	public final void setName(String argName)
	{
		name_ = argName;
	}
	
	/* (non-Javadoc)
	 * @see RoutingDestination#getType()
	 */
	public final String getType() throws RoutingRuleException
	{
		return type_;
	}
	
	/* (non-Javadoc)
	 * @see RoutingDestination#getType()
	 */
	public final void setType(String argType)
	{
		type_ = argType;
	}
	
	private String          name_;
	private String          type_;
}
