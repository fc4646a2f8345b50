/*
 * Unchecked exception for an attribute name that failed validation. It optionally stores the
 * offending name when that name is not null.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLInvalidAttributeNameException extends XMLException {
  private String _invalidValue;

  public XMLInvalidAttributeNameException() {
    super();
  }

  public XMLInvalidAttributeNameException(String aIllegalValue) {
    if (aIllegalValue != null) {
      _invalidValue = aIllegalValue;
    }
  }
}
