package com.bradetec.esb.service.common.impl;

import com.bradetec.esb.service.common.util.variables.VariableFactory;
import com.bradetec.xq.XQMessage;

/**
 * Variables <code>${message:header}</code> that stand for a header of the message being
 * processed, which the user of the resolver sets before resolving.
 */
public class MessageVariableResolver implements VariableFactory
{
	public static final String SCHEME = "message";

	private XQMessage m_message = null;

	public String getScheme()
	{
		return SCHEME;
	}

	public void setMessage(XQMessage message)
	{
		m_message = message;
	}

	public Variable createVariable(final String headerName)
	{
		return new Variable()
		{
			public String getValue()
			{
				try
				{
					// Reads the message when the variable is resolved, so an existing variable
					// follows each later setMessage.
					return (m_message == null) ? null : m_message.getStringHeader(headerName);
				}
				catch (Exception e)
				{
					// Any failure reading the header resolves to null, just as having no message
					// does.
					return null;
				}
			}

			public String toString()
			{
				return "${" + SCHEME + ":" + headerName + "}";
			}
		};
	}
}
