package com.bradetec.xq.service.xcbr.configuration;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.impl.CBRConfigurationImpl;
import com.bradetec.xq.service.xcbr.schema.RoutingRules;

import java.io.StringReader;

public class CBRConfigurationFactory
{
	/**
	 * @param argConfigurationFileContents the contents of the CBR configuration file
	 * @return CBRConfiguration object
	 * @throws RoutingRuleException thrown when an error occurs during object creation
	 */
	public static CBRConfiguration create(String argConfigurationFileContents) throws RoutingRuleException
	{
		try
		{
			// Strips a wildcard default namespace declaration of the form xmlns="*" closing a tag,
			// so the unmarshaller accepts the document.
			argConfigurationFileContents = argConfigurationFileContents.replaceAll(" xmlns=\"\\*\">", ">");
			
			CBRConfiguration returnValue = null;
			
			// unmarshal into the 'RoutingRules' object
			RoutingRules rules = RoutingRules.unmarshal(new StringReader(argConfigurationFileContents));
			
			// create the configuration object
			returnValue = new CBRConfigurationImpl(rules);
	
			return returnValue;	
		}
		catch (Exception e)
		{
			// A RoutingRuleException passes through unchanged; anything else, including a null
			// argument, is wrapped.
			if (e instanceof RoutingRuleException)
			{
				throw (RoutingRuleException)e;
			}
			else
			{
				throw new RoutingRuleException(e);
			}
		}
	}
}
