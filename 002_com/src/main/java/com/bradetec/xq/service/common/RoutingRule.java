package com.bradetec.xq.service.common;

/**
 * One rule of a content-based routing rules spec: a JavaScript condition and the address a
 * message is routed to when the condition holds. Endpoint codes: 0 endpoint, 1 service,
 * 2 process, 3 reply-to.
 */
public class RoutingRule
{
	/**
	 * Null in the rules the generated rule() function creates, which carry only the address.
	 */
	private String m_conditionExpression;
	private String m_endpointName;
	private String m_internalTypeName;
	/**
	 * CBR takes code 3 as reply-to and ignores the endpoint name.
	 */
	private int m_endpointCode;

	public RoutingRule(String conditionExpression, String endpointName, String internalTypeName, int endpointCode)
	{
		m_conditionExpression = conditionExpression;
		m_endpointName = endpointName;
		m_internalTypeName = internalTypeName;
		m_endpointCode = endpointCode;
	}

	public String getConditionExpression()
	{
		return m_conditionExpression;
	}

	public String getEndpointName()
	{
		return m_endpointName;
	}

	public String getInternalTypeName()
	{
		return m_internalTypeName;
	}

	public int getEndpointCode()
	{
		return m_endpointCode;
	}
}
