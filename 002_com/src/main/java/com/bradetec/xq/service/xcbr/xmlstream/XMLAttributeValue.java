/*
 * Accepts any non-null string, including an empty one, as a valid attribute value.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLAttributeValue
{

  public static boolean isValidXMLAttributeValue(String aName)
  {
    boolean returnValue = false;
    
    if(aName != null)
    {
      returnValue = true;
    }
    return returnValue;
  }  
}
