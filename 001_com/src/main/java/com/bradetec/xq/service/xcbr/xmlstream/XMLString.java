/*
 * Escapes and unescapes XML entities through Commons Lang StringEscapeUtils, and returns null
 * input unchanged.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import org.apache.commons.lang3.StringEscapeUtils;

public class XMLString
{
	
	public static String convertStringToXML(String aValue)
	{
		String returnValue = aValue;		
		if (aValue != null)
		{
			// Markup characters become entity references, so a<b becomes a&lt;b.
			returnValue = StringEscapeUtils.escapeXml(aValue);
		}
		return returnValue;
	}

	public static String convertXMLtoString(String aValue)
	{
		String returnValue = aValue;
		if (aValue != null)
		{
			returnValue = StringEscapeUtils.unescapeXml(aValue);
		}
		return returnValue;
	}
}
