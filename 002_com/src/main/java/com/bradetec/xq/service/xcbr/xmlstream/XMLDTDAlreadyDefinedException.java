/*
 * Subtype of XMLException whose two constructors keep no state; the String argument is discarded.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLDTDAlreadyDefinedException extends XMLException
{
  public XMLDTDAlreadyDefinedException()
  {
  }
  
  public XMLDTDAlreadyDefinedException(String illegalValue)
  {
  }


}
