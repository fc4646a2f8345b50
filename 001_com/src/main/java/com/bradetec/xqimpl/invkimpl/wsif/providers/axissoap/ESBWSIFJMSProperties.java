/*
 * Holds JMS properties for the Axis SOAP provider; both constructors, one copying another property
 * set and one taking a string, pass straight to the base class.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseEsbWsifJmsProperties;

import org.apache.wsif.WSIFException;

public class ESBWSIFJMSProperties extends BaseEsbWsifJmsProperties
{
	public ESBWSIFJMSProperties(BaseEsbWsifJmsProperties in) throws WSIFException
	{
		super(in);
	}

	public ESBWSIFJMSProperties(String in) throws WSIFException
	{
		super(in);
	}
}
