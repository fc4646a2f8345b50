/*
 * Unchecked exception for a rejected attribute value. The one-argument constructor stores that
 * value when it is not null.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLInvalidAttributeValueException extends XMLException {
  private String _invalidValue;

  public XMLInvalidAttributeValueException() {
    super();
  }

  public XMLInvalidAttributeValueException(String aIllegalValue) {
    if (aIllegalValue != null) {
      _invalidValue = aIllegalValue;
    }
  }
}
