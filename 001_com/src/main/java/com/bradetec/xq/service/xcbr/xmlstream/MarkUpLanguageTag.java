/*
 * Abstract base for markup items printed to an XMLOutputStream. It redeclares print without
 * checked exceptions and shares bracket and separator constants with subclasses.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public abstract class MarkUpLanguageTag implements OutputXML {

  static final String MARKUP_START_TAG = "<";
  static final String MARKUP_END_TAG = ">";

  static final String MARKUP_START_END_TAG = "</";

  static final String MARKUP_VALUE_SEPARATOR = " ";

  
  abstract public void print(XMLOutputStream aStream);

}
