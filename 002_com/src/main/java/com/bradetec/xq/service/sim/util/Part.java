/*
 * One message part with a content type and ID, whose data is either inline content or a
 * file-reference URL, chosen by useFileReference.
 */
package com.bradetec.xq.service.sim.util;

public interface  Part
{
  public int    getIndex();
  public void   setIndex(int value);  
  public String getContentID();     
  public void   setContentID(String value);
  public String getContentType();     
  public void   setContentType(String value);
  public String getFileReference();     
  public void   setFileReference(String value);
  public boolean   useFileReference();
  public void   setUseFileReference(boolean value);  
  public String getContent();     
  public void   setContent(String value);
 
}
