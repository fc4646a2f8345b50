/*
 * A name and value pair copied into an XQ message header.
 */
package com.bradetec.xq.service.sim.util;

public interface Header
{
  public String getName();    
  public void   setName(String value);
  
  public String getValue();     
  public void   setValue(String value);     
  
}
