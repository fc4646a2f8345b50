package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IJMSEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IJMSQueueEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IJMSTopicEndpointConfig;
import com.bradetec.xqimpl.util.XQParametersImpl;

/**
 * The IJMSEndpointConfig allows user applications to access the configuration
 * parameters of a JMS endpoint.  It includes an interface for getting and setting
 * All of the JMS configuration parameter possible.
 * 
 *
 */
public class XQJMSEndpointConfigAdapter extends XQEndpointConfigAdapter
	implements IJMSEndpointConfig, IJMSTopicEndpointConfig, IJMSQueueEndpointConfig, IEndpointConfig
{
	/**
	 * Taken from the delegate once, at construction; every getter and setter here reads and writes
	 * this same parameter set under a fixed name and index 1.
	 */
	XQParametersImpl m_params;
	
	/**
	* Creates a new <code>XQJMSEndpointConfigAdapter</code> instance
	*/
	public XQJMSEndpointConfigAdapter(IEndpointConfigImpl delegate)
	{
		// The superclass must receive the delegate before the parameter set is taken from it.
		super(delegate);
		m_params = delegate.getParameters();
	}
	
	/**
	* Returns the JMS name of the destination for SOAP messages.
	* The destination name can be a JNDI name or a simple JMS destination name.
	*
	* @return the JMS name of the destination for SOAP messages.
	* @see #setDestinationName
	*/
	public String getDestinationName()
	{
		// Null when no destination has been set.
		return m_params.getParameter("destination", 1, null);
	}
	
	/**
	* Sets the JMS name of the destination for SOAP messages.
	* The destination name can be a JNDI name or a simple JMS Queue name.
	*
	* @param destinationName the JMS name of the destination for SOAP messages.
	* @see #getDestinationName
	*/
	public void setDestinationName(String destinationName)
	{
		m_params.setParameter("destination", 1, destinationName);
	}
	
	/**
	* Returns the JMS Selector string for this destination.  
	* A JMS message selector allows a client to specify, by header field references and properties, 
	* messages in which it is interested.  Only messages whose header and property values 
	* match the selector are sent.
	*
	* @return the JMS Selector string for this destination.
	* @see #setMessageSelector
	*/
	public String getMessageSelector()
	{
		return m_params.getParameter("messageSelector", 1, null);
	}
	
	/**
	* Sets the JMS Selector string for this destination.  
	* A JMS message selector allows a client to specify, by header field references and properties, 
	* messages in which it is interested.  Only messages whose header and property values 
	* match the selector are sent.
	*
	* @param selector The JMS Selector string for this destination.
	* @see #getMessageSelector
	*/
	public void setMessageSelector(String selector)
	{
		m_params.setParameter("messageSelector", 1, selector);
	}
	
	/**
	* Returns true if the associated topic subscriber should receive durable 
	* subscription message events when an event occurs at different instances 
	* of the service container, otherwise false. By default this value is true.
	*
	* @return true if the associated topic subscriber should receive durable 
	* subscription message events when an event occurs at different instances 
	* of the service container, otherwise false. By default this value is true.
	* @see #setConcurrentDurable
	*/
	public boolean getConcurrentDurable()
	{
		// A missing parameter reads as "true", so concurrent durable subscription is on unless it
		// is set to false.
		String conDurSub = m_params.getParameter("concurrentDurableSubscriber", 1, "true");
		// Boolean.valueOf treats any text other than "true" (case ignored) as false, so a
		// misspelled value turns the feature off.
		return Boolean.valueOf(conDurSub).booleanValue();
	}
	
	/**
	* Sets whether the associated topic subscriber should receive durable 
	* subscription message events when an event occurs at different instances 
	* of the service container, otherwise false. By default this value is true.
	*
	* @param concurrentDurable whether the associated topic subscriber should receive durable 
	* subscription message events when an event occurs at different instances 
	* of the service container, otherwise false. By default this value is true.
	* @see #getConcurrentDurable
	*/
	public void setConcurrentDurable(boolean concurrentDurable)
	{
		// Stored as the text "true" or "false", which getConcurrentDurable parses back.
		m_params.setParameter("concurrentDurableSubscriber", 1, Boolean.toString(concurrentDurable));
	}
	
	/**
	* Returns the name used for Durable Messages.  By default this is
	* null that means that this endpoint will not be used for durable message
	* subscription.
	*
	* @return the name used for Durable Subscriptions
	* @see #setDurableSubscriptionName
	*/
	public String getDurableSubscriptionName()
	{
		// Null means the endpoint does not take part in a durable subscription.
		return m_params.getParameter("durableSubscriberName", 1, null);
	}
	
	/**
	* Sets the name used for Durable Subscriptions.  
	* By default this is null that means that this endpoint will not be used for 
	* durable message subscription.
	*
	* @param durableSubscriptionName the name used for Durable Subscriptions
	* @see #getDurableSubscriptionName
	*/
	public void setDurableSubscriptionName(String durableSubscriptionName)
	{
		m_params.setParameter("durableSubscriberName", 1, durableSubscriptionName);
	}
	
	/**
	* Returns the priority value of the associated JMSEndpoint.
	* 
	* @return the priority value of the associated JMSEndpoint, -1 if the value 
	* has not been set
	* @see #setPriority
	*/
	public int getPriority()
	{
		// Returned when "jmsPriority" is unset or is not an integer, so -1 means "not set".
		int priority = -1;
		try
		{
			// Any failure, including a missing value or non-numeric text, is swallowed and leaves
			// the -1 default.
			priority = Integer.parseInt(m_params.getParameter("jmsPriority", 1));
		}
		catch(Exception e)
		{ ; } // the default
		return priority;
	}
	
	/**
	* Sets the priority value of the associated JMSEndpoint.
	* 
	* @param priority the priority value of the associated JMSEndpoint.
	* @see #getPriority
	*/
	public void setPriority(int priority)
	{
		// No range check is done here; whatever int is passed is stored as text.
		m_params.setParameter("jmsPriority", 1, Integer.toString(priority));
	}
	
	/**
	* Gets the value in milliseconds of the time-to-live for the message.  The default time value 
	* is 0, that means the message should never expire.
	* 
	* @return the value in milliseconds of the time-to-live for the message.  
	* @see #setTimeToLive
	*/
	public long getTimeToLive()
	{
		// 0 is the fallback for a missing or unparsable value, and means the message never
		// expires.
		long timeToLive = 0;
		// A value above Long.MAX_VALUE or with trailing text fails to parse and quietly becomes 0.
		try{ timeToLive = Long.parseLong(m_params.getParameter("timeToLive", 1)); } 
		catch(Exception e)
		{ ; } // keep the default
		return timeToLive;
	}
	
	/**
	* Sets the value in milliseconds of the time-to-live for the message.  The default time value 
	* is 0, that means the message should never expire.
	* 
	* @param timeToLive the value in milliseconds of the time-to-live for the message.  
	* @see #getTimeToLive
	*/
	public void setTimeToLive(long timeToLive)
	{
		m_params.setParameter("timeToLive", 1, Long.toString(timeToLive));
	}
	
	/**
	* Returns the maximum number of messages that can be delivered to a consumer at a single time.
	* The default is 1.
	* 
	* @return the maximum number of messages that can be delivered to a consumer at a single time.  
	* The default is 1.
	* @see #setPrefetchCount
	*/
	public int getPrefetchCount()
	{
		// Falls back to 1 when the parameter is missing or malformed.
		int prefetchCount = 1;
		try
		{
			prefetchCount = Integer.parseInt(m_params.getParameter("prefetchCount", 1));
		}
		catch(Exception e)
		{ ; } // the default
		return prefetchCount;
	}
	
	/**
	* Sets the maximum number of messages that can be delivered to a consumer at a single time.
	* The default is 1.
	* 
	* @param prefetchCount the maximum number of messages that can be delivered to a consumer at a single time.  
	* The default is 1.
	* @see #getPrefetchCount
	*/
	public void setPrefetchCount(int prefetchCount)
	{
		m_params.setParameter("prefetchCount", 1, Integer.toString(prefetchCount));
	}
	
	/**
	* Returns the minimum number of messages that must be added since the last time the 
	* consumer was flow controlled.  The default is 0.
	* 
	* @return the minimum number of messages that must be added since the last time the 
	* consumer was flow controlled.  The default is 0.
	* @see #setPrefetchThreshold
	*/
	public int getPrefetchThreshold()
	{
		// Falls back to 0 when the parameter is missing or malformed.
		int prefetchThreshold = 0;
		try
		{
			prefetchThreshold = Integer.parseInt(m_params.getParameter("prefetchThreshold", 1));
		}
		catch(Exception e)
		{ ; } // the default
		return prefetchThreshold;
	}
	
	
	/**
	* Sets the minimum number of messages that must be added since the last time the 
	* consumer was flow controlled.  The default is 0.
	* 
	* @param prefetchThreshold the minimum number of messages that must be added since the last time the 
	* consumer was flow controlled.  The default is 0.
	* @see #getPrefetchThreshold
	*/
	public void setPrefetchThreshold(int prefetchThreshold)
	{
		m_params.setParameter("prefetchThreshold", 1, Integer.toString(prefetchThreshold));
	}
	
	/**
	 * Shared subscriptions default to true when the parameter is absent; any text other than
	 * "true" reads as false.
	 */
	public boolean getSharedSubscriptions()
	{
		String sharedSubscriptions = m_params.getParameter("sharedSubscriptions", 1, "true");
		return Boolean.valueOf(sharedSubscriptions).booleanValue();
	}
	
	public void setSharedSubscriptions(boolean sharedSubscriptions)
	{
		// Stored as "true" or "false" text, matching the parse in getSharedSubscriptions.
		m_params.setParameter("sharedSubscriptions", 1, Boolean.toString(sharedSubscriptions));
	}
	
	/**
	* Returns the flag, that indicates whether the underlying middleware 
	* should be flowing messages to disk after the endpoint reaches a threshold. 
	* If this value is 0 then this feature is disabled (default value), 
	* if 1, then the endpoint will be flowing to disk, if 2 then the flowing
	* the messages to disk will be halted 
	*
	* @return the flag, that indicates whether the underlying middleware should 
	* be flowing messages to disk
	* @see #setFlowToDisk 
	**/
	public int getFlowToDisk()
	{
		// 0 (disabled) is returned for a missing or unparsable value; other integers outside 0 to
		// 2 are returned as stored.
		int flowToDiskFlag = 0;
		try
		{
			flowToDiskFlag = Integer.parseInt(m_params.getParameter("flowToDisk", 1));
		}
		catch(Exception e)
		{ ; } // the default
		return flowToDiskFlag;
	}
	
	/** 
	* Sets the flag, that indicates whether the underlying middleware should
	* be flowing messages to disk. Valid values are 0 for disabling this feature,
	* 1 for activating the flow to disk and 2 for disabling it after it was 
	* previously activated.
	*
	* @param flowToDisk - flag value indicating whether the underlying middleware should
	* be flowing messages to disk
	*
	* @see #getFlowToDisk 
	**/
	public void setFlowToDisk(int flowToDisk)
	{
		// Values outside 0, 1 and 2 are not rejected here.
		m_params.setParameter("flowToDisk", 1, Integer.toString(flowToDisk));
	}
	
	/**
	* Returns the send timeout in milliseconds
	*
	* @return the send timeout in milliseconds
	*/
	public long getSendTimeout()
	{
		// 3600 * 1000 = 3,600,000 ms, one hour, used when "sendTimeout" is missing or does not
		// parse as a long.
		long sendTimeout = 3600*1000;	// default is one hour
		try
		{
			sendTimeout = Long.parseLong(m_params.getParameter("sendTimeout", 1));
		}
		catch(Exception e)
		{ ; } // the default
		return sendTimeout;
	}
	
	/** 
	* Sets the send timeout in milliseconds
	*
	* @param sendTimeout the send timeout in milliseconds
	*
	* @see #getSendTimeout 
	**/
	public void setSendTimeout(long sendTimeout)
	{
		m_params.setParameter("sendTimeout", 1, Long.toString(sendTimeout));
	}

	/**
	* Returns the flag that indicates whether the associated endpoint is
	* a temporary endpoint. The default is false.
	* 
	* @return the flag that indicates whether the associated endpoint is
	* a temporary endpoint. The default is false.
	* @see #setIsTemporary
	*/
	public boolean getIsTemporary()
	{
		// The parameter name starts with a capital letter, unlike the other names here; a lookup
		// that differs in case will not find it.
		String isTemporary = m_params.getParameter("TemporaryEndpoint", 1, "false");
		return Boolean.valueOf(isTemporary).booleanValue();
	}
	
	
	/**
	* Sets the flag that indicates whether the associated endpoint is
	* a temporary endpoint. The default is false.
	* 
	* @param isTemporary the flag that indicates whether the associated endpoint 
	* is a temporary endpoint.
	* @see #getIsTemporary
	*/
	public void setIsTemporary(boolean isTemporary)
	{
		// Written under the same capitalised name that getIsTemporary reads.
		m_params.setParameter("TemporaryEndpoint", 1, Boolean.toString(isTemporary));
	}
	
}
