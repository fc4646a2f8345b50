package com.bradetec.xq.service.xcbr.xmlstream;

/**
 * The interface a component of an XML document must implement.
 */
public interface XMLComponent
{
  /**
   * Returns true if this component can be printed sucsessfully, otherwise retuns false.
   * 
   * @return   true if this component is valid. 
   */
  public boolean isValid();
}
