/*
 * Contract for any object that writes its XML text to an XMLOutputStream.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public interface OutputXML {
  void print(XMLOutputStream aStream) throws Exception;
}
