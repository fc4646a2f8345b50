/*
 * Null-tolerant wrappers around Commons Lang StringEscapeUtils that escape and unescape XML
 * entities, so a<b becomes a&lt;b; null is returned unchanged.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import org.apache.commons.lang.StringEscapeUtils;

public class XMLString
{
  public static String convertStringToXML(String aValue)
  {
    String returnValue = aValue;
    if(aValue != null)
    {
        returnValue = StringEscapeUtils.escapeXml(aValue);
    }
    return returnValue;
  }

  public static String convertXMLtoString(String aValue)
  {
    String returnValue = aValue;
    if(aValue != null)
    {
        returnValue = StringEscapeUtils.unescapeXml(aValue);
    }
    return returnValue;
  }

}
