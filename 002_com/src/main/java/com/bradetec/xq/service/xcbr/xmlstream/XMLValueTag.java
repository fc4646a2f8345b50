/*
 * Abstract tag holding a value and contained tags; print writes nothing.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public abstract class XMLValueTag extends XMLTag
{
  public void print(XMLOutputStream aStream)
  {
  }
  
  protected XMLTags _containedTags;
  protected String _value;
}
